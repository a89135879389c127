/*
 * Describes a picture album for display, adding a group UID and an element count to the shared
 * description fields. Two albums count as equal when their group UIDs match. Parceling writes the
 * superclass fields, then the UID, then the count. The displayed title is the collection name.
 */
package com.brinotix.mediamanager.gui.description.dto;

import android.os.Parcel;
import android.os.Parcelable;

public class PictureAlbumsDescriptionItem extends DescriptionItem {
	
	private static final long serialVersionUID = 1L;
	private int mNumberOfElements;
	private String mGroupUID; // identifies the group
	
	public static final Parcelable.Creator<PictureAlbumsDescriptionItem> CREATOR = new Parcelable.Creator<PictureAlbumsDescriptionItem>() 
	{
		public PictureAlbumsDescriptionItem createFromParcel(Parcel in) 
		{
			return new PictureAlbumsDescriptionItem(in);
		}

		public PictureAlbumsDescriptionItem[] newArray(int size) 
		{
			return new PictureAlbumsDescriptionItem[size];
		}
	};

	public PictureAlbumsDescriptionItem()
	{
		super();
		// Only the no-argument constructor assigns this label; the Parcel constructor does not set
		// it.
		this.mDetailTitle = "Picture Album Info";
	}
	
	public PictureAlbumsDescriptionItem(Parcel in) 
	{
		super(in);
		// UID first, then count, matching the order in writeToParcel.
		mGroupUID = in.readString();
		mNumberOfElements = in.readInt();
	}

	public int describeContents() 
	{
		return super.describeContents();
	}

	public void writeToParcel(Parcel out, int flags) 
	{
		super.writeToParcel(out, flags);
		out.writeString(mGroupUID);
		out.writeInt(mNumberOfElements);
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
	public boolean equals(Object o) 
	{
		boolean equal = false;
		if (o instanceof PictureAlbumsDescriptionItem)
		{
			PictureAlbumsDescriptionItem item = (PictureAlbumsDescriptionItem)o;
			// Equality looks at the group UID alone, ignoring the count and the superclass fields.
			// Two albums with UID "a" and counts 3 and 7 compare equal. This item's UID must be
			// set before comparing, because equals is called on it directly.
			equal = (this.mGroupUID.equals(item.getGroupUID()));
		}
		return equal;
	}

	public int getNumberOfElements() 
	{
		return mNumberOfElements;
	}
	
	@Override
	public String getDisplayedTitle() {
		// Albums show their collection name, while single pictures show their title.
		return getCollectionName();
	}

	public void setNumberOfElements(int numberOfElements) {
		mNumberOfElements = numberOfElements;
	}

}
