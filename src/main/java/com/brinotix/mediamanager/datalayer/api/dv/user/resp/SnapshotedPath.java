/*
 * One snapshotted path with its key, size and links, transferable through an Android Parcel.
 * Unlike SnapshotDescription, the scalar fields are written first and the count-prefixed link list
 * last, and readFromParcel follows that same order.
 */
package com.brinotix.mediamanager.datalayer.api.dv.user.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.brinotix.mediamanager.datalayer.api.dv.user.repo.Link;

import java.util.ArrayList;
import java.util.List;

public class SnapshotedPath implements Parcelable {

    protected List<Link> mLinks;
    protected String mPath;
    protected String mKey;
    protected long mSize;

    public SnapshotedPath() {
    }

    /**
     * Fills every field from the parcel through readFromParcel. The parcel must be positioned at
     * data written by writeToParcel.
     */
    public SnapshotedPath(Parcel in) {
        readFromParcel(in);
    }

    public String getPath() {
        return mPath;
    }

    public void setPath(String path) {
        this.mPath = path;
    }

    public String getKey() {
        return mKey;
    }

    public void setKey(String key) {
        this.mKey = key;
    }

    public long getSize() {
        return mSize;
    }

    public void setSize(long size) {
        this.mSize = size;
    }

    public List<Link> getLinks() {
        return mLinks;
    }

    public void setLinks(List<Link> links) {
        this.mLinks = links;
    }

    public static final Parcelable.Creator<SnapshotedPath> CREATOR
            = new Parcelable.Creator<SnapshotedPath>() {

        @Override
        public SnapshotedPath createFromParcel(Parcel in) {
            return new SnapshotedPath(in);
        }

        @Override
        public SnapshotedPath[] newArray(int size) {
            return new SnapshotedPath[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Path, key and size come before the links, matching writeToParcel. Swapping this order would
     * read the link count out of the string data.
     */
    public void readFromParcel(Parcel reply) {
        mPath = reply.readString();
        mKey = reply.readString();
        mSize = reply.readLong();

        Link link;
        // Each link is resolved with the Link class loader, and the list is rebuilt rather than
        // appended to.
        int size = reply.readInt();
        mLinks = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            link = reply.readParcelable(Link.class.getClassLoader());
            mLinks.add(link);
        }

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mPath);
        dest.writeString(mKey);
        dest.writeLong(mSize);

        // mLinks must be set before writing. A path whose links were never assigned throws
        // NullPointerException here.
        int size = mLinks.size();
        dest.writeInt(size);
        for (Link link : mLinks) {
            dest.writeParcelable(link, 0);
        }
    }
}
