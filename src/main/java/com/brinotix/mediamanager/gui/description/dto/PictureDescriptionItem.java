/*
 * Describes a single picture, adding a version string, a picture number, a thumbnail folder path,
 * an orientation and sort information to the shared description fields. Parceling writes the
 * superclass fields first and then these five fields in a fixed order, which the Parcel
 * constructor reads back in the same order. Items of this class report the PICTURE file type.
 */
package com.brinotix.mediamanager.gui.description.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.brinotix.mediamanager.datalayer.conn.dto.SortInfoDto;

public class PictureDescriptionItem extends DescriptionItem { 

	private static final long serialVersionUID = 1L;
	
	@SuppressWarnings("unused")
	private static final String LOG_TAG = "PictureDescriptionItem";

	/**
	 * String fields start as empty strings, so a new item has no null strings of its own.
	 */
	private String mVersionCreated = "";
	private int mPictureNumber;
	private String mThumbNailFolderPath = "";
	private String mOrientation = "";
	private SortInfoDto mSortInfoDto;
	
	public static final Parcelable.Creator<PictureDescriptionItem> CREATOR = new Parcelable.Creator<PictureDescriptionItem>() 
	{
		public PictureDescriptionItem createFromParcel(Parcel in) 
		{
			return new PictureDescriptionItem(in);
		}

		public PictureDescriptionItem[] newArray(int size) 
		{
			return new PictureDescriptionItem[size];
		}
	};

	public PictureDescriptionItem()
	{
		super();
		mVersionCreated = "";
		mPictureNumber = 0;
		// A fresh SortInfoDto here means getSortInfo on a newly built item returns an object, not
		// null. setSortInfo can later replace it with any value.
		mSortInfoDto = new SortInfoDto();
		mThumbNailFolderPath = "";
		mOrientation = "";
	}
	
	/**
	 * The read order is version, number, sort info, thumbnail path, orientation. It must match
	 * writeToParcel exactly, because Parcel fields carry no names.
	 */
	public PictureDescriptionItem(Parcel in) 
	{
		super(in);
		mVersionCreated = in.readString();
		mPictureNumber = in.readInt();
		// Sort info travels through Java serialization, so SortInfoDto has to stay Serializable
		// for the cast and the round trip to work.
		mSortInfoDto = (SortInfoDto) in.readSerializable();
		mThumbNailFolderPath = in.readString();
		mOrientation = in.readString();
	}

	public int describeContents() 
	{
		return super.describeContents();
	}

	public void writeToParcel(Parcel out, int flags) 
	{
		super.writeToParcel(out, flags);
		out.writeString(mVersionCreated);
		out.writeInt(mPictureNumber);
		out.writeSerializable(mSortInfoDto);
		out.writeString(mThumbNailFolderPath);
		out.writeString(mOrientation);
	}
	public String getOrientation()
	{
		return this.mOrientation;
	}
	
	public void setOrientation(String orientation)
	{
		this.mOrientation = orientation; 
	}
	
	public void setThumbNailFolderPath(String thumbNailPath)
	{
		this.mThumbNailFolderPath = thumbNailPath;
	}

	public String getThumbNailFolderPath()
	{
		return this.mThumbNailFolderPath;
	}
	
	public void setSortInfo(SortInfoDto sortInfoDto)
	{
		mSortInfoDto = sortInfoDto;
	}
	
	public SortInfoDto getSortInfo()
	{
		return mSortInfoDto;
	}
	
	public void setPictureNumber(int numberPicture)
	{
		mPictureNumber = numberPicture;
	}
	
	@Override
	public String getDisplayedTitle() {
		return getTitle();
	}
	
	public int getPictureNumber() 
	{
		return mPictureNumber;
	}

	public String getVersionCreated() 
	{
		return mVersionCreated;
	}
	
	public void setVersionCreated(String versionCreated) 
	{
		this.mVersionCreated=versionCreated;
	}

	/**
	 * Fixed type tag shared by every picture item.
	 */
	@Override
	public String getFileType() {
		return "PICTURE";
	}

}
