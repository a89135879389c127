/*
 * Describes one snapshot with links, a uid, a name, a creation date, a file count and a total
 * size, and transfers these through an Android Parcel. writeToParcel emits a count-prefixed list
 * of links, then uid, name, date (as a Serializable), file count and size. readFromParcel consumes
 * them in exactly that order. Snapshot extends this class and appends its path list after these
 * fields, so this layout is the prefix of a Snapshot's layout.
 */
package com.brinotix.mediamanager.datalayer.api.dv.user.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.brinotix.mediamanager.datalayer.api.dv.user.repo.Link;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SnapshotDescription implements Parcelable {

    protected List<Link>    mLinks;
    protected String        mUid;
    protected String        mName;
    protected Date          mCreationDate;
    protected int           mFileCount;
    protected long          mSnapshotSize;

    public SnapshotDescription() {
    }

    /**
     * Calls the overridable readFromParcel. When a subclass such as Snapshot overrides it, the
     * override runs here, before the subclass's own field initializers.
     */
    public SnapshotDescription(Parcel in) {
        readFromParcel(in);
    }

    public List<Link> getLinks() {
        return mLinks;
    }

    public void setLinks(List<Link> links) {
        this.mLinks = links;
    }

    public String getUid() {
        return mUid;
    }

    public void setUid(String uid) {
        this.mUid = uid;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public Date getCreationDate() {
        return mCreationDate;
    }

    public void setCreationDate(Date date) {
        this.mCreationDate = date;
    }

    public int getFileCount() {
        return mFileCount;
    }

    public void setFileCount(int fileCount) {
        this.mFileCount = fileCount;
    }

    public long getSnapshotSize() {
        return mSnapshotSize;
    }

    public void setSnapshotSize(long snapshotSize) {
        this.mSnapshotSize = snapshotSize;
    }

    /**
     * Used when the recorded class is SnapshotDescription itself. Subclasses declare their own
     * CREATOR so they are rebuilt as their own type.
     */
    public static final Parcelable.Creator<SnapshotDescription> CREATOR
            = new Parcelable.Creator<SnapshotDescription>() {

        @Override
        public SnapshotDescription createFromParcel(Parcel in) {
            return new SnapshotDescription(in);
        }

        @Override
        public SnapshotDescription[] newArray(int size) {
            return new SnapshotDescription[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order must mirror writeToParcel field by field. For example, two links give int 2, two Link
     * parcelables, then uid, name, date, file count and size. A subclass that overrides this must
     * call it first.
     */
    public void readFromParcel(Parcel reply) {
        Link link;
        int size;
        size = reply.readInt();
        // Builds a new list on every read, so any previously set links are replaced rather than
        // appended to.
        mLinks = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            link = reply.readParcelable(Link.class.getClassLoader());
            mLinks.add(link);
        }
        mUid = reply.readString();
        mName = reply.readString();
        // Date is Serializable, so it travels through writeSerializable and readSerializable and
        // is cast back here.
        mCreationDate = (Date) reply.readSerializable();
        mFileCount = reply.readInt();
        mSnapshotSize = reply.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // mLinks must be non-null before writing. An instance whose links were never set throws
        // NullPointerException at size().
        int size = mLinks.size();
        dest.writeInt(size);
        for (Link link : mLinks) {
            dest.writeParcelable(link, 0);
        }

        dest.writeString(mUid);
        dest.writeString(mName);
        dest.writeSerializable(mCreationDate);
        dest.writeInt(mFileCount);
        dest.writeLong(mSnapshotSize);
    }
}
