/*
 * Describes a song for display, adding a length string and an image path to the shared description
 * fields. Parceling writes the superclass fields, then the length, then the image path. Both extra
 * fields start as empty strings. The item reports the SONG file type and shows its title.
 */
package com.brinotix.mediamanager.gui.description.dto;

import android.os.Parcel;
import android.os.Parcelable;

public class SongDescriptionItem  extends DescriptionItem {

	private static final long serialVersionUID = 1L;
	private String mLengthTime = "";
	private String mImagePath = "";
	
	public static final Parcelable.Creator<SongDescriptionItem> CREATOR = new Parcelable.Creator<SongDescriptionItem>() 
	{
		public SongDescriptionItem createFromParcel(Parcel in) 
		{
			return new SongDescriptionItem(in);
		}

		public SongDescriptionItem[] newArray(int size) 
		{
			return new SongDescriptionItem[size];
		}
	};

	public SongDescriptionItem()
	{
		super();
	}
	
	/**
	 * Length first, then image path, mirroring writeToParcel after the superclass fields.
	 */
	public SongDescriptionItem(Parcel in) 
	{
		super(in);
		mLengthTime = in.readString();
		mImagePath = in.readString();
	}

	public int describeContents() {
		return super.describeContents();
	}

	public void writeToParcel(Parcel out, int flags) 
	{
		super.writeToParcel(out, flags);
		out.writeString(mLengthTime);
		out.writeString(mImagePath);
	}
	
	
	/**
	 * Getter and setter for the inherited mIsDrm flag.
	 */
	public boolean getIsDrmProtected() 
	{
		return mIsDrm;
	}
	
	public void setIsDrmProtected(boolean mIsDrm) 
	{
		this.mIsDrm = mIsDrm;
	}

	public String getLenghtTime() {
		return mLengthTime;
	}

	@Override
	public String getFileType() {
		return "SONG";
	}

	public void setLengthTime(String lengthTime) 
	{
		mLengthTime=lengthTime;
	}

	@Override
	public String getTitle() 
	{
		// Returns the mTitle field directly instead of delegating to the superclass getter, so
		// getDisplayedTitle shows the raw stored title.
		return this.mTitle;
	}
	
	@Override
	public String getDisplayedTitle() {
		return getTitle();
	}

	public void setImagePath(String imagePath)
	{
		mImagePath=imagePath;
	}
	
	public String getImagePath()
	{
		return mImagePath;
	}
}
