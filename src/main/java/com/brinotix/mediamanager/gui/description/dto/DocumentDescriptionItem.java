/*
 * Describes a document entry and adds a version-created string and a size string to the base item.
 * Its parcel form is the base fields followed by these two strings, and its own CREATOR rebuilds
 * this subclass. It shows its real title and always reports the file type DOCUMENT, whatever the
 * stored value is.
 */
package com.brinotix.mediamanager.gui.description.dto;

import android.os.Parcel;
import android.os.Parcelable;

public class DocumentDescriptionItem extends DescriptionItem {

	private static final long serialVersionUID = 1L;
	public static final Parcelable.Creator<DocumentDescriptionItem> CREATOR
	= new Parcelable.Creator<DocumentDescriptionItem>() {
		public DocumentDescriptionItem createFromParcel(Parcel source) {
			return new DocumentDescriptionItem(source);
		}
		public DocumentDescriptionItem[] newArray(int size) {
			return new DocumentDescriptionItem[size];
		}
	};
	private String mVersionCreated = "";
	/**
	 * The size is kept as text and stays 0 until setSize is called.
	 */
	private String mSize = "0";

	public DocumentDescriptionItem(){
	}

	/**
	 * super reads the base fields first. These two reads must then follow in the same order that
	 * writeToParcel appends them.
	 */
	public DocumentDescriptionItem(Parcel source){
		super(source);
		mVersionCreated = source.readString();
		mSize = source.readString();
	}

	@Override
	public int describeContents() {
		return super.describeContents();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The base fields go first, so the Parcel constructor can delegate to super before reading
		// the two document strings.
		super.writeToParcel(dest, flags);
		dest.writeString(mVersionCreated);
		dest.writeString(mSize);	
	}

	public String getSize() {
		return mSize;
	}

	public void setSize(String mSize) {
		this.mSize = mSize;
	}

	public String getVersionCreated() {
		return mVersionCreated;
	}

	public void setVersionCreated(String mVersionCreated) {
		this.mVersionCreated = mVersionCreated;
	}

	@Override
	public String getDisplayedTitle() {
		return getTitle();
	}

	/**
	 * Ignores the inherited mFileType and returns a constant.
	 */
	@Override
	public String getFileType() {
		return "DOCUMENT";
	}

}
