/*
 * Describes a file whose type has no dedicated item class, adding a size string and a date to the
 * shared description fields. Parceling writes the superclass fields first, then the size, then the
 * date as a serializable. Items of this class report the DOCUMENT file type.
 */
package com.brinotix.mediamanager.gui.description.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class NotSupportedDescriptionItem extends DescriptionItem {
	
	private static final long serialVersionUID = 1L;
	private String mSize;
	private Date mDate;
	
	public static final Parcelable.Creator<NotSupportedDescriptionItem> CREATOR = new Parcelable.Creator<NotSupportedDescriptionItem>() 
	{
		public NotSupportedDescriptionItem createFromParcel(Parcel in) 
		{
			return new NotSupportedDescriptionItem(in);
		}

		public NotSupportedDescriptionItem[] newArray(int size) 
		{
			return new NotSupportedDescriptionItem[size];
		}
	};

	public NotSupportedDescriptionItem()
	{
		super();
	}
	
	/**
	 * Reads the size and then the date, in the same order writeToParcel writes them after the
	 * superclass fields.
	 */
	public NotSupportedDescriptionItem(Parcel in) 
	{
		super(in);
		mSize = in.readString();
		// The cast relies on the serializable at this position being the Date that writeToParcel
		// wrote there.
		mDate = (Date) in.readSerializable();
	}

	public int describeContents() 
	{
		return super.describeContents();
	}

	public void writeToParcel(Parcel out, int flags) 
	{
		super.writeToParcel(out, flags);
		out.writeString(mSize);
		out.writeSerializable(mDate);
	}

	public String getSize() 
	{
		return mSize;
	}
	
	public void setSize(String size) 
	{
		this.mSize=size;
	}
	
	public Date getDate() 
	{
		return mDate;
	}
	
	public void setDate(Date date) 
	{
		this.mDate=date;
	}

	@Override
	public String getDisplayedTitle() {
		return getTitle();
	}

	@Override
	public String getFileType() {
		// Every unsupported item reports DOCUMENT rather than a type of its own.
		return "DOCUMENT";
	}
	

}
