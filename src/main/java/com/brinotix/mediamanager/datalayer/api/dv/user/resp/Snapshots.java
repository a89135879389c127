/*
 * A list of snapshot descriptions plus a list of links, transferable through an Android Parcel.
 * Each list is written as a count followed by that many parcelables, descriptions first and links
 * second, and readFromParcel reads them back in that order. Each description is written with
 * writeParcelable, which records its runtime class, so a Snapshot stored in the list comes back as
 * a Snapshot.
 */
package com.brinotix.mediamanager.datalayer.api.dv.user.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.brinotix.mediamanager.datalayer.api.dv.user.repo.Link;

import java.util.ArrayList;
import java.util.List;

public class Snapshots implements Parcelable {

    protected List<SnapshotDescription> mSnapshotDescriptions;
    protected List<Link> mLinks;

    public Snapshots() {
    }

    public Snapshots(Parcel in) {
        readFromParcel(in);
    }

    public List<SnapshotDescription> getSnapshotDescriptions() {
        return mSnapshotDescriptions;
    }

    public void setSnapshotDescriptions(List<SnapshotDescription> snapshotDescriptions) {
        this.mSnapshotDescriptions = snapshotDescriptions;
    }

    public List<Link> getLinks() {
        return mLinks;
    }

    public void setLinks(List<Link> links) {
        this.mLinks = links;
    }

    public static final Parcelable.Creator<Snapshots> CREATOR
            = new Parcelable.Creator<Snapshots>() {

        @Override
        public Snapshots createFromParcel(Parcel in) {
            return new Snapshots(in);
        }

        @Override
        public Snapshots[] newArray(int size) {
            return new Snapshots[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The two lists are read in the order they were written. For example, counts 2 and 1 mean two
     * descriptions, then an int 1, then one Link.
     */
    public void readFromParcel(Parcel reply) {
        SnapshotDescription snapshotDescription;
        int size;
        size = reply.readInt();
        mSnapshotDescriptions = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            // Uses the SnapshotDescription class loader to resolve the recorded class name, then
            // that class's CREATOR, so subclasses keep their type.
            snapshotDescription = reply.readParcelable(SnapshotDescription.class.getClassLoader());
            mSnapshotDescriptions.add(snapshotDescription);
        }

        Link link;
        // Reuses size for the second count, which is read only after the whole description list
        // has been consumed.
        size = reply.readInt();
        mLinks = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            link = reply.readParcelable(Link.class.getClassLoader());
            mLinks.add(link);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Both lists must be non-null before writing. A null list throws NullPointerException at
        // its size() call.
        int size = mSnapshotDescriptions.size();
        dest.writeInt(size);
        for (SnapshotDescription snapshotDescription : mSnapshotDescriptions) {
            dest.writeParcelable(snapshotDescription, 0);
        }

        size = mLinks.size();
        dest.writeInt(size);
        for (Link link : mLinks) {
            dest.writeParcelable(link, 0);
        }
    }
}
