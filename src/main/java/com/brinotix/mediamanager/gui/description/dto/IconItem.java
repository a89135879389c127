/*
 * Holds what is shown for one icon entry: a drawable, title, length and description strings, a
 * numeric id, a data path, and which context menu to use. It is a plain holder with no parcel or
 * serialization support, and it does not check the values it stores.
 */
package com.brinotix.mediamanager.gui.description.dto;

import android.graphics.drawable.Drawable;

public final class IconItem {
	
	/**
	 * Intended values for setContextMenuType. The field stays 0 until it is set, which matches
	 * neither constant.
	 */
	public static final int CONTEXT_FOLDER = 1;
	public static final int CONTEXT_FILE = 2;

	private Drawable mIcon;
	
	private String mTitle;

	private int mContextMenuType;
	
	private String mLength;
	
	private String mDescription;
	
	/**
	 * Defaults to 0 until setId is called.
	 */
	private long mId;

	private String mDataPath;
	
	public void setDataPath(String a_dataPath) {
		this.mDataPath = a_dataPath;
	}

	public String getDataPath() {
		return mDataPath;
	}

	/**
	 * Sets only the title. Every other field stays null or zero until its setter is called.
	 */
	public IconItem(String title){
		mTitle = title;
	}
	
	/**
	 * @param icon the icon to set
	 */
	public void setIcon(Drawable icon) {
		this.mIcon = icon;
	}

	/**
	 * @return the icon
	 */
	public Drawable getIcon() {
		return mIcon;
	}

	/**
	 * @param contextMenuType the contextMenuType to set
	 */
	public void setContextMenuType(int contextMenuType) {
		this.mContextMenuType = contextMenuType;
	}

	/**
	 * @return the contextMenuType
	 */
	public int getContextMenuType() {
		return mContextMenuType;
	}

	/**
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		this.mTitle = title;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return mTitle;
	}

	public void setLength(String length) {
		this.mLength = length;
	}

	public String getLength() {
		return mLength;
	}

	public void setDescription(String description) {
		this.mDescription = description;
	}

	public String getDescription() {
		return mDescription;
	}

	public void setId(long id) {
		this.mId = id;
	}

	public long getId() {
		return mId;
	}
	
}
