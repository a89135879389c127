/*
 * Describes a movie for display, adding a thumbnail folder path to the shared description fields
 * and reporting the MOVIE file type. Parceling writes and reads the superclass fields first and
 * then the thumbnail path. The thumbnail path starts as an empty string, not null.
 */
package com.brinotix.mediamanager.gui.description.dto;

import android.os.Parcel;
import android.os.Parcelable;

public class MovieDescriptionItem  extends DescriptionItem {
	
	private static final long serialVersionUID = 1L;
	private String mThumbNailFolderPath = "";
	
	public static final Parcelable.Creator<MovieDescriptionItem> CREATOR = new Parcelable.Creator<MovieDescriptionItem>() 
	{
		public MovieDescriptionItem createFromParcel(Parcel in) 
		{
			return new MovieDescriptionItem(in);
		}

		public MovieDescriptionItem[] newArray(int size) 
		{
			return new MovieDescriptionItem[size];
		}
	};

	public MovieDescriptionItem()
	{
		super();
	}
	
	/**
	 * Reads the superclass fields first and then the thumbnail path. This order must mirror
	 * writeToParcel, or every later field would be read from the wrong position.
	 */
	public MovieDescriptionItem(Parcel in) 
	{
		super(in);
		mThumbNailFolderPath = in.readString();
	}

	public int describeContents() 
	{
		return super.describeContents();
	}

	public void writeToParcel(Parcel out, int flags) 
	{
		super.writeToParcel(out, flags);
		// Appended after the superclass data so that the Parcel constructor reads it last.
		out.writeString(mThumbNailFolderPath);
	}
	
	public void setThumbNailFolderPath(String thumbNailPath)
	{
		this.mThumbNailFolderPath = thumbNailPath;
	}

	public String getThumbNailFolderPath()
	{
		return this.mThumbNailFolderPath;
	}
	
	/**
	 * Exposes the inherited mIsDrm flag under a DRM-specific getter and setter pair.
	 */
	public boolean getIsDrmProtected() 
	{
		return mIsDrm;
	}
	
	public void setIsDrmProtected(boolean mIsDrm) 
	{
		this.mIsDrm = mIsDrm;
	}

	@Override
	public String getFileType() {
		return "MOVIE";
	}
	
	@Override
	public String getDisplayedTitle() {
		return getTitle();
	}
	

}
