/*
 * Carries the remote path of an item to delete and whether that item is a folder. It flattens both
 * into an Android Parcel after the AbstractQuery state. The Parcel constructor must read the
 * fields in the same order that writeToParcel writes them.
 */
package com.brinotix.mediamanager.gui.description.dto.query;

import android.os.Parcel;
import android.os.Parcelable;

public final class DeleteQuery extends AbstractQuery implements Parcelable {

    private String    mRemotePath;
    private boolean   mIsFolder;

    public void setRemotePath(final String remotePath) {
        mRemotePath = remotePath;
    }

    public String getRemotePath() {
        return mRemotePath;
    }

    public void setFolder(final boolean isFolder) {
        mIsFolder = isFolder;
    }

    public boolean isFolder() {
        return mIsFolder;
    }

    // --[ Parcelable ]--

    public DeleteQuery(final Parcel in) {
        super(in);
        mRemotePath = in.readString();
        // createBooleanArray reads the length-prefixed array that writeBooleanArray stores, so the
        // single flag travels as a one-element array rather than as a single byte.
        final boolean[] isFolderArray = in.createBooleanArray();
        mIsFolder = isFolderArray[0];
    }

    public DeleteQuery() {
    }

    public static final Parcelable.Creator<DeleteQuery> CREATOR = new Parcelable.Creator<DeleteQuery>() {
        @Override
        public DeleteQuery createFromParcel(final Parcel in) {
            return new DeleteQuery(in);
        }

        @Override
        public DeleteQuery[] newArray(final int size) {
            return new DeleteQuery[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mRemotePath);
        final boolean[] isFolderArray = new boolean[] { mIsFolder };
        dest.writeBooleanArray(isFolderArray);
    }
}
