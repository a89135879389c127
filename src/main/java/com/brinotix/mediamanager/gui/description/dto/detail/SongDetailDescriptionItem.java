/*
 * Song details for a detail view: year, album, genre, duration, artist, title, track, a date and a
 * ContentPermission, added to the base icon, name and description item. The parcel layout is the
 * base fields, then the seven strings, then the date and the permission as Serializable values;
 * writeToParcel and readFromParcel list them in the same order. The Parcel constructor reaches
 * readFromParcel through the base constructor, and getCopyrighted reads the flag from the
 * permission object.
 */
package com.brinotix.mediamanager.gui.description.dto.detail;

import android.os.Parcel;
import android.os.Parcelable;

import com.brinotix.mediamanager.gui.description.dto.ContentPermission;

import java.util.Date;

public class SongDetailDescriptionItem extends DetailDescriptionItem implements Parcelable {
	
    // ===========================================================
    // Constants
    // ===========================================================

	private static final long serialVersionUID = 1L;

	// ===========================================================
    // Fields
    // ===========================================================

	private String mYear;
	private String mAlbum;
	private String mGenre;
	private String mDuration;
	private String mArtist;
	private String mTitle;
	private String mTrack;
	private Date mDate;

	// Set in the constructors; an initializer here would overwrite the value read from the parcel
	private ContentPermission mContentPermission;

	
	/**
	 *************************** Parcelable implementation ***************************
	 */
	
	public static final Parcelable.Creator<SongDetailDescriptionItem> CREATOR = new Parcelable.Creator<SongDetailDescriptionItem>() {

		// Declared here so a parcel written from a song item is rebuilt as a
		// SongDetailDescriptionItem rather than as the base type.
		public SongDetailDescriptionItem createFromParcel(final Parcel pIn) {

			return new SongDetailDescriptionItem(pIn);
		}

		public SongDetailDescriptionItem[] newArray(final int pSize) {

			return new SongDetailDescriptionItem[pSize];
		}

	};

	public SongDetailDescriptionItem(final Parcel pIn) {

		// The base constructor calls the overridden readFromParcel below, so every song field is
		// filled in during this call.
		super(pIn);

	}

	/**
	 ******************************************************************************
	 */
	
	public SongDetailDescriptionItem() {

		super();
		// Only the no-argument path creates a default permission; the parcel path takes the
		// permission from the parcel.
		mContentPermission = new ContentPermission();
	}
	
	public Date getDate() {
		return mDate;
	}

	public void setDate(final Date pDate) {
		mDate = pDate;
		// Keeps the attached description item's creation date in step when one is present.
		if (mDescriptionItem != null) {
			mDescriptionItem.setCreationDate(pDate);
		}
	}
	
	public String getYear() {
		return mYear;
	}

	public void setYear(final String pyear) {
		mYear = pyear;
	}

	public String getAlbum() {
		return mAlbum;
	}

	public void setAlbum(final String palbum) {
		mAlbum = palbum;
	}

	public String getGenre() {
		return mGenre;
	}

	public void setGenre(final String pgenre) {
		mGenre = pgenre;
	}

	public String getDuration() {
		return mDuration;
	}

	public void setDuration(final String pduration) {
		mDuration = pduration;
	}

	public String getArtist() {
		return mArtist;
	}

	public void setArtist(final String partist) {
		mArtist = partist;
	}
	
	public String getTitle() {
        return mTitle;
    }

    public void setTitle(final String pTitle) {
        mTitle = pTitle;
    }

	public String getTrack() {
		return mTrack;
	}

	public void setTrack(final String ptrack) {
		mTrack = ptrack;
	}

	public boolean getCopyrighted() {
	    return mContentPermission.isCopyrigthed();
	}

    public void setContentPermission(final ContentPermission pContentPermission) {
        mContentPermission = pContentPermission;
    }

    public ContentPermission getContentPermission() {
        return mContentPermission;
    }

	// =======================================================================
	// Implementation of Parcelable
	// =======================================================================
	
	 public void writeToParcel(final Parcel pDest, final int pFlags) {
	     super.writeToParcel(pDest, pFlags);
         pDest.writeString(mYear);
         pDest.writeString(mAlbum);
         pDest.writeString(mGenre);
         pDest.writeString(mDuration);
         pDest.writeString(mArtist);
         pDest.writeString(mTitle);
         pDest.writeString(mTrack);
         // writeSerializable takes a Serializable, so ContentPermission must implement it; Date
         // already does.
         pDest.writeSerializable(mDate);
         pDest.writeSerializable(mContentPermission);
     }
	 	 
	 public void readFromParcel(final Parcel pReply) {
	     super.readFromParcel(pReply);
         // The order is important
         mYear = pReply.readString();
         mAlbum = pReply.readString();
         mGenre = pReply.readString();
         mDuration = pReply.readString();
         mArtist = pReply.readString();
         mTitle = pReply.readString();
         mTrack = pReply.readString();
         // These casts match the types written in writeToParcel; changing the type or the order on
         // either side breaks reading.
         mDate = (Date)pReply.readSerializable();
         mContentPermission = (ContentPermission)pReply.readSerializable();
     }
}
