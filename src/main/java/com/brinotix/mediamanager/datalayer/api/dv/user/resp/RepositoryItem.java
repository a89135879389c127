package com.brinotix.mediamanager.datalayer.api.dv.user.resp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user's repository on DV: its name and when it was last modified. Parcelable, because
 * repositoryList sends the list to the client.
 */
public class RepositoryItem implements Parcelable {

    private String mName;
    private String mLastModified;

    public RepositoryItem() {
    }

    public RepositoryItem(Parcel in) {
        readFromParcel(in);
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setLastModified(String lastModified) {
        mLastModified = lastModified;
    }

    /**
     * The platform finds this field by the name CREATOR. The list cannot be unparcelled without
     * it.
     */
    public static final Parcelable.Creator<RepositoryItem> CREATOR
            = new Parcelable.Creator<RepositoryItem>() {

        @Override
        public RepositoryItem createFromParcel(Parcel in) {
            return new RepositoryItem(in);
        }

        @Override
        public RepositoryItem[] newArray(int size) {
            return new RepositoryItem[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero, because the parcel carries only strings and no file descriptors.
        return 0;
    }

    /**
     * The read order must match writeToParcel: name, then last modified.
     */
    public void readFromParcel(Parcel reply) {
        // Either field may be null. readString returns the null that writeString wrote.
        mName = reply.readString();
        mLastModified = reply.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        dest.writeString(mLastModified);
    }
}
