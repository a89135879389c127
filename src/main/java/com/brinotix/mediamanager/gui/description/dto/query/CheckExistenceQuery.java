/*
 * Carries one remote path between Android components as a Parcel; writeToParcel writes that string
 * and the Parcel constructor reads it back.
 */
package com.brinotix.mediamanager.gui.description.dto.query;

import android.os.Parcel;
import android.os.Parcelable;

public final class CheckExistenceQuery implements Parcelable {
	
	private String mRemotePath;
	
	public void setRemotePath(final String pRemotePath) {
		mRemotePath = pRemotePath;
	}

	public String getRemotePath() {
		return mRemotePath;
	}
	
	public CheckExistenceQuery(final Parcel pSource) {
	    // A null path is written and read back as null.
	    mRemotePath = pSource.readString();
	}

	public CheckExistenceQuery() {
        super();
    }

    // === PARCELABLE Implementation ===
	
	public static final Parcelable.Creator<CheckExistenceQuery> CREATOR = new Parcelable.Creator<CheckExistenceQuery>() {

        public CheckExistenceQuery createFromParcel(final Parcel pSource) {
            return new CheckExistenceQuery(pSource);
        }

        public CheckExistenceQuery[] newArray(final int pSize) {
            return new CheckExistenceQuery[pSize];
        }

    };
    
    public int describeContents() {
        return 0;
    }
    
    /**
     * Must stay in step with the Parcel constructor, which reads exactly one string.
     */
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(mRemotePath);
    }
	
}
