/*
 * Describes a folder entry or a go-back entry, chosen by a mode constant. It has its own
 * mParentPath, which hides the base field. setParentPath and getParentPath here use the subclass
 * field, while the inherited setParenPath writes the base field. Its parcel form is the base
 * fields followed by this parent path and the mode.
 */
package com.brinotix.mediamanager.gui.description.dto;

import android.os.Parcel;
import android.os.Parcelable;

public class FolderDescriptionItem extends DescriptionItem {

	private static final long serialVersionUID = 1L;
	
	public static final Parcelable.Creator<FolderDescriptionItem> CREATOR
    = new Parcelable.Creator<FolderDescriptionItem>() {
		public FolderDescriptionItem createFromParcel(Parcel source) {
			return new FolderDescriptionItem(source);
		}
		public FolderDescriptionItem[] newArray(int size) {
			return new FolderDescriptionItem[size];
		}
	};
	
	public static final int MODE_FOLDER = 1;
	public static final int MODE_GOBACK = 2;
	
	private int mMode;
	
	/**
	 * Hides the base field of the same name and starts null rather than empty.
	 */
	private String mParentPath;
	
	/**
	 * Leaves the mode at 0, which matches neither constant, and the parent path null.
	 */
	public FolderDescriptionItem(){
		  
	}
	/**
	 * Reads in the order writeToParcel appends, after super has read the base fields.
	 */
	public FolderDescriptionItem(Parcel source){
		super(source);
		
		mParentPath = source.readString();			
		mMode = source.readInt();	
	}
	
	@Override
	public int describeContents() {
		return super.describeContents();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		
		dest.writeString(mParentPath);			
		dest.writeInt(mMode);	
		
	}



	public void setMode(int mode) {
		mMode = mode;
	}

	public int getMode() {
		return mMode;
	}

	/**
	 * Sets only the mode. The parent path stays null until setParentPath is called.
	 */
	public FolderDescriptionItem(int mode){
		setMode(mode);
	}

	public void setParentPath(String parentPath) {
		mParentPath = parentPath;
	}
	
	@Override
	public String getDisplayedTitle(){
		return getTitle();
	}
	
	@Override
	public String getParentPath(){
		return mParentPath;
	}
}
