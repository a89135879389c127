/*
 * Wraps a single DetailDescriptionItem so it can be passed as an Android Parcelable or by Java
 * serialization. The parcel holds only that item, written and read as one Java-serialized object,
 * so its fields are not parceled one by one.
 */
package com.brinotix.mediamanager.gui.description.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.brinotix.mediamanager.gui.description.dto.detail.DetailDescriptionItem;

import java.io.Serializable;

public class DetailDescriptionContainer implements Serializable, Parcelable {
	
	/**
	 * Counterpart of writeToParcel: reads the single serialized object back and casts it to
	 * DetailDescriptionItem.
	 */
	public DetailDescriptionContainer(Parcel in){
		mDetailDescriptionItem = (DetailDescriptionItem) in.readSerializable();
	}

	private DetailDescriptionItem mDetailDescriptionItem;

	public DetailDescriptionItem getDetailDescriptionItem() {
		return mDetailDescriptionItem;
	}

	public void setDetailDescriptionItem(
			DetailDescriptionItem detailDescriptionItem) {
		this.mDetailDescriptionItem = detailDescriptionItem;
	}

	public DetailDescriptionContainer() {
	}

	@Override
	public int describeContents() {
		return 0;
	}


	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(mDetailDescriptionItem);			
	}
	
	/**
	 * Android looks up this static field to rebuild the container from a Parcel.
	 */
	public static final Parcelable.Creator<DetailDescriptionContainer> CREATOR
    = new Parcelable.Creator<DetailDescriptionContainer>() {

		public DetailDescriptionContainer createFromParcel(Parcel in) {
			return new DetailDescriptionContainer(in);
		}
		
		public DetailDescriptionContainer[] newArray(int size) {
			return new DetailDescriptionContainer[size];
		}
};

}
