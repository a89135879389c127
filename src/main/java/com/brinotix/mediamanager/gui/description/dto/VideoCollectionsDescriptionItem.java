/*
 * Describes a video collection, adding a group UID and an element count to the shared description
 * fields. It overrides the superclass count accessors so they use its own field. Two collections
 * count as equal when their group UIDs match. Parceling writes the superclass fields, then the
 * UID, then the count, and the displayed title is the collection name.
 */
package com.brinotix.mediamanager.gui.description.dto;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoCollectionsDescriptionItem  extends DescriptionItem {
		
	private static final long serialVersionUID = 1L;
	private int mNumberOfElements;
	private String mGroupUID; // identifies the group
	
	public static final Parcelable.Creator<VideoCollectionsDescriptionItem> CREATOR = new Parcelable.Creator<VideoCollectionsDescriptionItem>() 
	{
		public VideoCollectionsDescriptionItem createFromParcel(Parcel in) 
		{
			return new VideoCollectionsDescriptionItem(in);
		}

		public VideoCollectionsDescriptionItem[] newArray(int size) 
		{
			return new VideoCollectionsDescriptionItem[size];
		}
	};

	public VideoCollectionsDescriptionItem()
	{
		super();
	
		// Only the no-argument constructor sets this label; the Parcel constructor leaves it to
		// super(in).
		this.mDetailTitle = "Playlist Info";
	}
	
	public VideoCollectionsDescriptionItem(Parcel in) 
	{
		super(in);
		// UID, then count, in the order writeToParcel appends them.
		mGroupUID = in.readString();
		mNumberOfElements = in.readInt();	
	}

	@Override
	public int describeContents() 
	{
		return super.describeContents();
	}

	@Override
	public void writeToParcel(Parcel out, int flags) 
	{
		super.writeToParcel(out, flags);
		out.writeString(mGroupUID);
		out.writeInt(mNumberOfElements);
	}
	
	@Override
	public boolean equals(Object o) 
	{
		boolean equal=false;
		if (o instanceof VideoCollectionsDescriptionItem)
		{
			VideoCollectionsDescriptionItem item = (VideoCollectionsDescriptionItem)o;
			// Only the group UID is compared, and this item's UID must be set before equals is
			// called, because the call is made on it. Other fields are ignored, so two collections
			// with UID "v" and different counts are equal.
			equal = (this.mGroupUID.equals(item.getGroupUID()));
		}
		return equal;
	}
	
	public String getGroupUID() 
	{
		return mGroupUID;
	}
	
	public void setGroupUID(String groupUID) 
	{
		this.mGroupUID=groupUID;
	}

	@Override
	public String getDisplayedTitle() {
		return getCollectionName();
	}
	
	/**
	 * Both count accessors are overridden to use this class's own field, so values parcel through
	 * this class's UID-and-count block.
	 */
	@Override
	public int getNumberOfElements() 
	{
		return mNumberOfElements;
	}

	@Override
	public void setNumberOfElements(int numberOfElements) {
	mNumberOfElements = numberOfElements;
	}

}
