/*
 * Identifies a playlist to delete by its uid, with the inherited sort items and flags. The parcel
 * layout is the base data followed by the uid string, and the Parcel constructor reads them in
 * that order.
 */
package com.brinotix.mediamanager.gui.description.dto.query;

import android.os.Parcel;
import android.os.Parcelable;

public final class DeletePlaylistQuery extends AbstractQuery implements Parcelable {
	
	private String mPlayListUid;
	
	public void setPlayListUid(final String playListUid) {
		this.mPlayListUid = playListUid;
	}

	public String getPlayListUid() {
		return mPlayListUid;
	}

	public DeletePlaylistQuery(final Parcel pSource) {
	    // The base constructor must consume the sort list and the flags first, so that the next
	    // read lands on the uid.
	    super(pSource);
	    
	    mPlayListUid = pSource.readString();
	}

	public DeletePlaylistQuery() {
        super();
    }

	// === PARCELABLE Implementation ===
	
	public static final Parcelable.Creator<DeletePlaylistQuery> CREATOR = new Parcelable.Creator<DeletePlaylistQuery>() {

        public DeletePlaylistQuery createFromParcel(final Parcel pSource) {
            return new DeletePlaylistQuery(pSource);
        }

        public DeletePlaylistQuery[] newArray(final int pSize) {
            return new DeletePlaylistQuery[pSize];
        }

    };
    
    public int describeContents() {
        return 0;
    }
    
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        
        dest.writeString(mPlayListUid);
    }
	
}
