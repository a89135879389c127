/*
 * Describes a song album or a playlist, a choice fixed at construction, adding a group UID, an
 * element count, an image path and two string lists to the shared fields. The constructor flag
 * picks the detail title and also controls equality. Two playlists match by group UID, and any
 * other pairing falls back to the superclass comparison. Parceling writes the superclass fields,
 * then the flag, UID, count, image path and both lists, and the Parcel constructor reads them in
 * that order.
 */
package com.brinotix.mediamanager.gui.description.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class SongGroupsDescriptionItem  extends DescriptionItem {
	
	private static final long serialVersionUID = 1L;
	/**
	 * Final, so each constructor must assign it exactly once. The Parcel constructor takes it from
	 * the parcel.
	 */
	private final boolean mIsPlaylist; 

	private String mImagePath = null;
	private int mNumberOfElements;
	private String mGroupUID; // identifies the group
	/**
	 * Both lists start empty because the Parcel constructor fills them in place with readList,
	 * which adds to an existing list.
	 */
	private List <String> mReposName = new ArrayList<String>();
	private List <String> mReposPath = new ArrayList<String>();
	
	public static final Parcelable.Creator<SongGroupsDescriptionItem> CREATOR = new Parcelable.Creator<SongGroupsDescriptionItem>() 
	{
		public SongGroupsDescriptionItem createFromParcel(Parcel in) 
		{
			return new SongGroupsDescriptionItem(in);
		}

		public SongGroupsDescriptionItem[] newArray(int size) 
		{
			return new SongGroupsDescriptionItem[size];
		}
	};

	
	public SongGroupsDescriptionItem(Parcel in) 
	{
		super(in);
		// The flag travels as a one-element boolean array, so it is read back from index 0.
		mIsPlaylist = in.createBooleanArray()[0];
		mGroupUID = in.readString();
		mNumberOfElements = in.readInt();
		mImagePath = in.readString();
		// A null class loader is passed here, and the lists are expected to hold only String
		// values.
		in.readList(mReposName, null);
		in.readList(mReposPath, null);
	}
	
	public SongGroupsDescriptionItem(boolean isPlaylist)
	{
		super();
		mIsPlaylist=isPlaylist;
		
		// true gives "Playlist Info" and false gives "Album Info". This title exists only on items
		// built with this constructor.
		if (isPlaylist)
		{
			this.mDetailTitle = "Playlist Info";
		}
		else
		{
			this.mDetailTitle = "Album Info";
		}
		
	}
	
	
	public int describeContents() 
	{
		return super.describeContents();
	}

	public void writeToParcel(Parcel out, int flags) 
	{
		super.writeToParcel(out, flags);
		// Wraps the flag in an array to match createBooleanArray on the read side. The fields that
		// follow keep the same order as the Parcel constructor.
		boolean[] bData = {mIsPlaylist};
		out.writeBooleanArray(bData);
		out.writeString(mGroupUID);
		out.writeInt(mNumberOfElements);
		out.writeString(mImagePath);
		out.writeList(mReposName);
		out.writeList(mReposPath);
	}

	public void setImagePath(String imagePath)
	{
		this.mImagePath = imagePath;
	}

	@Override
	public boolean equals(Object o) 
	{
		boolean equal=false;
		
		if (o instanceof SongGroupsDescriptionItem)
		{
			SongGroupsDescriptionItem item = (SongGroupsDescriptionItem)o;
			
			// Group UIDs decide equality only when both items are playlists. A playlist compared
			// with an album, or two albums, goes to super.equals. Two playlists with UID "p1" are
			// equal even if their counts differ.
			if ((isPlaylists()) && (item.isPlaylists()))
			{
				equal = (this.mGroupUID.equals(item.getGroupUID()));
			}
			else
			{
				//When not both are playlists, fall back to the base comparison.
				equal=super.equals(o);
			}
		}
		
		return equal;
	}
	
	@Override
	public String getDisplayedTitle() {
		return getCollectionName();
	}
	
	public String getImagePath() 
	{
		return mImagePath;
	}
	
	public boolean isPlaylists()
	{
		return mIsPlaylist;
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
	public int getNumberOfElements() 
	{
		return mNumberOfElements;
	}
	public void setNumberOfElements(int numberOfElements) {
		mNumberOfElements = numberOfElements;
	}

	public List <String> getReposName()
	{
		return this.mReposName;
	}
	
	/**
	 * Setters replace the list reference, and getters return the stored list itself, so changes
	 * made through either one affect this item.
	 */
	public void setReposName( List <String>reposName)
	{
		this.mReposName = reposName;
	}

	public List <String> getReposPath()
	{
		return this.mReposPath;
	}
	
	public void setReposPath( List <String>reposPath)
	{
		this.mReposPath = reposPath;
	}
}
