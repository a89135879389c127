/*
 * Carries one typed payload, a SendDataType plus a string, between Android components through a
 * Parcel. writeToParcel and the Parcel constructor must handle the same two strings in the same
 * order.
 */
package com.brinotix.mediamanager.gui.sendview;

import android.os.Parcel;
import android.os.Parcelable;

public class DataToSend implements Parcelable {
	
	private SendDataType mDataType;
	private String mData;
	
	public DataToSend() {
		// nothing to do
	}

	public DataToSend(Parcel parcel) {
		// The type is written with toString and read back with valueOf, so the two must agree; an
		// unknown name throws IllegalArgumentException.
		mDataType = SendDataType.valueOf(parcel.readString());
		mData = parcel.readString();
	}

	public SendDataType getDataType() {
		return mDataType;
	}
	
	public void setDataTypeAndData(SendDataType type, String data) {
		mDataType = type;
		mData = data;
	}
	
	public String getData() {
		return mData;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Calling toString needs a type, so setDataTypeAndData must run before the object is
		// parcelled.
		dest.writeString(mDataType.toString());
		dest.writeString(mData);
	}
	
	public static final Parcelable.Creator<DataToSend> CREATOR = new Parcelable.Creator<DataToSend>() {
		@Override
		public DataToSend createFromParcel(Parcel parcel) {
			return new DataToSend(parcel);
		}

		@Override
		public DataToSend[] newArray(int size) {
			return new DataToSend[size];
		}
	};

}
