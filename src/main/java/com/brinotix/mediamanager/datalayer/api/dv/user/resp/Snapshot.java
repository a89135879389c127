/*
 * A snapshot description that also carries the list of snapshotted paths, and that can be written
 * to and rebuilt from an Android Parcel. The parent's fields are written first and the path list
 * after them, and readFromParcel reads them back in that same order. Each path is written with
 * writeParcelable, which records its class name, so it is restored through SnapshotedPath's
 * CREATOR.
 */
package com.brinotix.mediamanager.datalayer.api.dv.user.resp;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Snapshot extends SnapshotDescription {

    protected List<SnapshotedPath> mSnapshotedPaths;

    public Snapshot() {
    }

    /**
     * The implicit no-argument super constructor runs first. The parcel is then read once, by the
     * override below, which reads the parent's fields before the paths.
     */
    public Snapshot(Parcel in) {
        readFromParcel(in);
    }

    public List<SnapshotedPath> getSnapshotedPaths() {
        return mSnapshotedPaths;
    }

    public void setSnapshotedPaths(List<SnapshotedPath> snapshotedPaths) {
        this.mSnapshotedPaths = snapshotedPaths;
    }

    /**
     * This CREATOR hides the parent's. Because writeParcelable records the runtime class, a
     * Snapshot written that way, even inside a list of descriptions, is rebuilt as a Snapshot.
     */
    public static final Parcelable.Creator<Snapshot> CREATOR
            = new Parcelable.Creator<Snapshot>() {

        @Override
        public Snapshot createFromParcel(Parcel in) {
            return new Snapshot(in);
        }

        @Override
        public Snapshot[] newArray(int size) {
            return new Snapshot[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void readFromParcel(Parcel reply) {
        // Must come before the path count, matching writeToParcel. Reading in any other order
        // would misread every value that follows.
        super.readFromParcel(reply);

        SnapshotedPath snapshotedPath;
        int size;
        // The count written by writeToParcel comes first. For example, a count of 3 is followed by
        // three parcelables read in the loop.
        size = reply.readInt();
        mSnapshotedPaths = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            // The SnapshotedPath class loader lets the recorded class name be resolved when the
            // parcel is read.
            snapshotedPath = reply.readParcelable(SnapshotedPath.class.getClassLoader());
            mSnapshotedPaths.add(snapshotedPath);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        // mSnapshotedPaths must be non-null here. A Snapshot built with the no-argument
        // constructor and never given paths throws NullPointerException at size().
        int size = mSnapshotedPaths.size();
        dest.writeInt(size);
        for (SnapshotedPath snapshotedPath : mSnapshotedPaths) {
            dest.writeParcelable(snapshotedPath, 0);
        }
    }
}
