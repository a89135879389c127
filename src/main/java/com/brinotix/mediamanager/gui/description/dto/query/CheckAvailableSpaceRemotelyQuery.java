/*
 * Carries one local path between Android components as a Parcel; the path is the only field
 * written and read, so the parcel holds just that string.
 */
package com.brinotix.mediamanager.gui.description.dto.query;

import android.os.Parcel;
import android.os.Parcelable;

public final class CheckAvailableSpaceRemotelyQuery implements Parcelable {
	
	private String mLocalPath;
	
	public void setLocalPath(final String pLocalPath) {
		mLocalPath = pLocalPath;
	}

	public String getLocalPath() {
		return mLocalPath;
	}
	
	public CheckAvailableSpaceRemotelyQuery(final Parcel pSource) {
	    // Reads the string written by writeToParcel; a null path comes back as null.
	    mLocalPath = pSource.readString();
	}

	public CheckAvailableSpaceRemotelyQuery() {
        super();
    }

    // === PARCELABLE Implementation ===
	
	public static final Parcelable.Creator<CheckAvailableSpaceRemotelyQuery> CREATOR = new Parcelable.Creator<CheckAvailableSpaceRemotelyQuery>() {

        public CheckAvailableSpaceRemotelyQuery createFromParcel(final Parcel pSource) {
            return new CheckAvailableSpaceRemotelyQuery(pSource);
        }

        public CheckAvailableSpaceRemotelyQuery[] newArray(final int pSize) {
            return new CheckAvailableSpaceRemotelyQuery[pSize];
        }

    };
    
    public int describeContents() {
        return 0;
    }
    
    /**
     * The flags are unused because the only content is a string.
     */
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(mLocalPath);
    }
	
}
