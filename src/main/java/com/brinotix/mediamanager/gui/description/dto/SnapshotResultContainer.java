/*
 * Wraps one snapshot response object so it can be passed as a Parcelable or a Serializable. The
 * generic constructor stores its argument in whichever of the three typed fields it is an instance
 * of. Callers then read it back through the matching getter, and the getters for the other types
 * return null. Parceling writes all three fields, including null ones, and readFromParcel reads
 * them back in the same order.
 */
package com.brinotix.mediamanager.gui.description.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.brinotix.mediamanager.datalayer.api.dv.user.resp.Snapshot;
import com.brinotix.mediamanager.datalayer.api.dv.user.resp.SnapshotDescription;
import com.brinotix.mediamanager.datalayer.api.dv.user.resp.Snapshots;

import java.io.Serializable;

/**
 * Holds a single snapshot result: a Snapshots, a Snapshot or a SnapshotDescription.
 */
public class SnapshotResultContainer implements Serializable, Parcelable {

	private static final long serialVersionUID = 1L;

	public static final Parcelable.Creator<SnapshotResultContainer> CREATOR = new Parcelable.Creator<SnapshotResultContainer>() 
	{
		public SnapshotResultContainer createFromParcel(Parcel in) 
		{
			return new SnapshotResultContainer(in);
		}

		public SnapshotResultContainer[] newArray(int size) 
		{
			return new SnapshotResultContainer[size];
		}
	};
	private Snapshots _snapshots ;
	private Snapshot _snapshot;
	private SnapshotDescription _snapshotDescription; 
	
	/**
	 * Each field is set only when t is an instance of its type. An argument of any other type, or
	 * null, leaves all three fields null.
	 */
	public <T> SnapshotResultContainer(T t)
	{
		this._snapshots = t instanceof Snapshots ? (Snapshots)t : null;
		this._snapshot  = t instanceof Snapshot ? (Snapshot)t : null;
		this._snapshotDescription = t instanceof SnapshotDescription ? (SnapshotDescription)t : null;
	}
	
	public SnapshotResultContainer(Parcel in)
	{
		readFromParcel(in);
	}
	
	public Snapshots getSnapshots()
	{
		return this._snapshots;
	}

	public Snapshot getSnapshot()
	{
		return this._snapshot;
	}

	public SnapshotDescription getSnapshotDescription ()
	{
		return this._snapshotDescription;
	}

	@Override
	public int describeContents() 
	{
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) 
	{
		// The write order is snapshot, snapshots, description. readFromParcel depends on this
		// order, and writeParcelable also records null fields so that positions stay aligned.
		dest.writeParcelable(_snapshot, flags);
		dest.writeParcelable(_snapshots, flags);
		dest.writeParcelable(_snapshotDescription, flags);
	}
	
	/**
	 * The Parcel constructor calls this. Calling it on an existing object overwrites all three
	 * fields.
	 */
	public void readFromParcel(Parcel in)
	{
		// Each read passes the class loader of the expected type, so the parcelled class can be
		// resolved when the value is not null.
		this._snapshot = in.readParcelable(Snapshot.class.getClassLoader());
		this._snapshots =  in.readParcelable(Snapshots.class.getClassLoader());
		this._snapshotDescription = in.readParcelable(SnapshotDescription.class.getClassLoader());
	}
}
