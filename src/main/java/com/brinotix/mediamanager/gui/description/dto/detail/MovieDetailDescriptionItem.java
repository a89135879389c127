package com.brinotix.mediamanager.gui.description.dto.detail;

import com.brinotix.mediamanager.gui.description.dto.ContentPermission;

import java.util.Date;

public class MovieDetailDescriptionItem extends DetailDescriptionItem {
	private String mDuration;
	private boolean mCopyrighted;
	private String mResolution;
	private Date mDate;
	/**
	 * Starts with an empty permission so getContentPermission is non-null until a setter replaces
	 * it.
	 */
	private ContentPermission mContentPermission = new ContentPermission();


	public MovieDetailDescriptionItem () {
		super ();
	}
	
	/*
	 * GETTER && SETTER
	 */
	/**
	 * @return the date
	 */
	public Date getDate() {
		return mDate;
	}
	/**
	 * @param pDate the date to set
	 */
	public void setDate(final Date pDate) {
		// Also pushes the date to the attached description item when one is present.
		mDate = pDate;
		if (mDescriptionItem != null) {
			mDescriptionItem.setCreationDate(pDate);
		}
	}
	/**
	 * @return the duration
	 */
	public String getDuration() {
		return mDuration;
	}
	/**
	 * @param pDuration the duration to set
	 */
	public void setDuration(final String pDuration) {
		mDuration = pDuration;
	}
	/**
	 * @return the copyrighted
	 */
	public boolean getCopyrighted() {
		return mCopyrighted;
	}
	/**
	 * @param pCopyrighted the copyrighted to set
	 */
	public void setCopyrighted(final boolean pCopyrighted) {
		mCopyrighted = pCopyrighted;
	}
	/**
	 * @return the resolution
	 */
	public String getResolution() {
		return mResolution;
	}
	/**
	 * @param pResolution the resolution to set
	 */
	public void setResolution(final String pResolution) {
		mResolution = pResolution;
	}
    public void setContentPermission(final ContentPermission pContentPermission) {
        mContentPermission = pContentPermission;
    }

    public ContentPermission getContentPermission() {
        return mContentPermission;
    }

}
