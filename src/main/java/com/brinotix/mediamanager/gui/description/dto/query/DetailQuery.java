/*
 * Describes a request for an item's details: its remote path, folder flag, item type and version
 * id. It serializes them into a Parcel after the AbstractQuery state. The Parcel constructor and
 * writeToParcel must keep the same field order: path, then the folder flag as a one-element
 * boolean array, then the type, then the version id.
 */
package com.brinotix.mediamanager.gui.description.dto.query;

import android.os.Parcel;
import android.os.Parcelable;

public final class DetailQuery extends AbstractQuery implements Parcelable {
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

    private String mRemotePath;
    private boolean mIsFolder;
    /**
     * Starts as an empty string rather than null, so a query built with the no-argument
     * constructor writes an empty string here unless a value is set.
     */
    private String mVersionUid = "";

	/**
	 * Type of the queried item.
	 */
	private String mTypeOfItem = "";

    public DetailQuery() {
    }

    // --[ Parcelable ]--

    public DetailQuery(final Parcel in) {
        super(in);
        mRemotePath = in.readString();
        final boolean[] isFolderArray = in.createBooleanArray();
        // The array length comes from the parcel, so reading slot 0 relies on writeToParcel having
        // written exactly one flag.
        mIsFolder = isFolderArray[0];
        mTypeOfItem = in.readString();
        mVersionUid = in.readString();
    }

    public static final Parcelable.Creator<DetailQuery> CREATOR = new Parcelable.Creator<DetailQuery>() {
        @Override
        public DetailQuery createFromParcel(final Parcel in) {
            return new DetailQuery(in);
        }

        @Override
        public DetailQuery[] newArray(final int size) {
            return new DetailQuery[size];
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
        dest.writeString(mTypeOfItem);
        dest.writeString(mVersionUid);
    }

    public String getVersionUid() {
        return mVersionUid;
    }

    /**
     * The parameter has the same name as the field, so the assignment needs this. to reach the
     * field.
     */
    public void setVersionUid(String mVersionUid) {
        this.mVersionUid = mVersionUid;
    }

    public String getTypeOfItem() {
        return mTypeOfItem;
    }

    public void setTypeOfItem(final String typeOfItem) {
        mTypeOfItem = typeOfItem;
    }
}
