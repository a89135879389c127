/*
 * Holds one page of description items together with its paging data: the total count, the start
 * and end indices, and flags for whether the page is first and/or last. It moves between
 * components by Java serialization or as an Android Parcel. writeToParcel and the Parcel
 * constructor must handle the same fields in the same order: total, start, end, a two-element
 * boolean array, then the item list. Setters log the old and new values and narrow long arguments
 * to int.
 */
package com.brinotix.mediamanager.gui.description.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.brinotix.mediamanager.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DescriptionContainer implements Serializable, Parcelable  {
	/** LOG tag */
	private static final String LOG_TAG = "DescriptionContainer";
	/** Number of total items **/
	private int mTotalCount;
	/** Items for the current container */
	private List<DescriptionItem> mResultList = new ArrayList<DescriptionItem>();
	/** Start number of element next to this container */
	private int mStartItem;
	/** Last number of element next to this container */
	private int mEndItem;
	/**
	 * Both flags default to true, so a container that is never configured describes a single page
	 * that is both first and last.
	 */
	private boolean mFinalContainer = true;
	private boolean mFirstContainer = true;

	/**
	 * Keeps the defaults: zero counts, an empty list and both flags true.
	 */
	public DescriptionContainer() {
	}
	

	/**
	 * Reads in exactly the order writeToParcel writes. Changing one side without the other shifts
	 * every value read after the change.
	 */
	public DescriptionContainer(Parcel source){
		mTotalCount = source.readInt();
		
		mStartItem = source.readInt();
		mEndItem = source.readInt();
		
		// Index 0 is the final flag and index 1 the first flag, matching the array built in
		// writeToParcel.
		boolean[] boolArray = source.createBooleanArray();
		this.mFinalContainer = boolArray[0];
		this.mFirstContainer = boolArray[1];
		
		// A fresh list is created because readList adds into the list it is given. The
		// DescriptionItem class loader is used to resolve the parceled item classes.
		mResultList = new ArrayList<DescriptionItem>();
		source.readList(mResultList, DescriptionItem.class.getClassLoader());
	}
	
	public boolean isFirstContainer() {
		return mFirstContainer;
	}



	public void setFirstContainer(boolean firstContainer) {
		Log.d(LOG_TAG, "setFirstContainer, OLD mFirstContainer=" + mFirstContainer + ", NEW firstContainer=" + firstContainer);
		
		mFirstContainer = firstContainer;
	}



	public boolean isFinalContainer() {
		return mFinalContainer;
	}



	public void setFinalContainer(boolean finalContainer) {
		Log.d(LOG_TAG, "setFinalContainer, OLD mFinalContainer=" + mFinalContainer + ", NEW finalContainer=" + finalContainer);
		
		mFinalContainer = finalContainer;
	}



	/**
	 * Returns the held list itself, so callers that modify it change this container.
	 */
	public List<DescriptionItem> getResultList() {
		return mResultList;
	}



	/**
	 * The long is cast to int, so values outside the int range wrap; for example 2147483648
	 * becomes -2147483648. setEndItem and setTotalCount narrow the same way.
	 */
	public void setStartItem(long startItem) {
		Log.d(LOG_TAG, "setStartItem, OLD mStartItem=" + mStartItem + ", NEW startItem=" + startItem);
		
		mStartItem = (int) startItem;
	}

	public void setEndItem(long endItem) {
		Log.d(LOG_TAG, "setEndItem, OLD mEndItem=" + mEndItem + ", NEW endItem=" + endItem);
		
		mEndItem = (int) endItem;
	}

	public int getStartItem() {
		return mStartItem;
	}

	public int getEndItem() {
		return mEndItem;
	}

	/**
	 * @param resultList	The item group in the DescriptionContainer.
	 */
	public void setResultList(List<DescriptionItem> resultList) {
		// Logs only the sizes, or =null, and stores whatever list is passed, including null.
		// toString then also reports =null.
		Log.d(LOG_TAG, "setResultList, OLD mResultList" + (mResultList != null ? ".size()=" + mResultList.size() : "=null")
				      + ", NEW resultList" + (resultList != null ? ".size()=" + resultList.size() : "=null"));
		
		mResultList = resultList;
	}


	public int getTotalCount() {
		return mTotalCount;
	}

	public void setTotalCount(long totalCount) {
		Log.d(LOG_TAG, "setTotalCount, OLD mTotalCount=" + mTotalCount + ", NEW totalCount=" + totalCount);
		
		this.mTotalCount = (int) totalCount;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
		dest.writeInt(mTotalCount);

		dest.writeInt(mStartItem);
		dest.writeInt(mEndItem);
		
		// Order must match the Parcel constructor: the final flag first, the first flag second.
		boolean[] boolArray = {mFinalContainer, mFirstContainer};
		dest.writeBooleanArray(boolArray);
		
		dest.writeList(mResultList);
	}

	/**
	 * Android looks up this static field to rebuild instances from a Parcel. newArray supplies
	 * typed arrays of the requested size.
	 */
	public static final Parcelable.Creator<DescriptionContainer> CREATOR
	            = new Parcelable.Creator<DescriptionContainer>() {

	        public DescriptionContainer createFromParcel(Parcel in) {
	            return new DescriptionContainer(in);
	        }

	        public DescriptionContainer[] newArray(int size) {
	            return new DescriptionContainer[size];
	        }
	    };

	@Override
	public String toString() {
		// Reports the list size instead of the items, so a log line stays one short entry.
		StringBuilder strb = new StringBuilder();
		strb.append("DescriptionContainer [");
		
		strb.append("mTotalCount=");
		strb.append(mTotalCount);
		strb.append(", mResultList");
		strb.append(mResultList != null ? ".size()=" + mResultList.size() : "=null");
		strb.append(", mStartItem=");
		strb.append(mStartItem);
		strb.append(", mEndItem=");
		strb.append(mEndItem);
		strb.append(", mFinalContainer=");
		strb.append(mFinalContainer);
		strb.append(", mFirstContainer=");
		strb.append(mFirstContainer);
		
		strb.append("]");
		
		return strb.toString();
	}
	
	
}
