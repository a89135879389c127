/*
 * Holds the query settings for a playlist-definition listing: type, one playlist UID, start and
 * count, an expired filter, a path, an alternate UID, mTh and mTw, a thumbnail flag, a sort and a
 * GUI callback. Equality and hashing look at only seven of these fields, so two instances that
 * differ only in sort, mTh, mTw, thumbnail flag or callback are treated as the same key.
 */
package com.brinotix.mediamanager.datalayer.api.dvext.user.req;

import com.brinotix.mediamanager.datalayer.conn.dto.SortInfoDto;
import com.brinotix.mediamanager.datalayer.gui.callback.ListGuiCallback;
import com.brinotix.mediamanager.gui.description.dto.DescriptionContainer;
import com.brinotix.mediamanager.util.Log;

import java.io.Serializable;

public class PlayListDefinitionParameters implements Serializable {

    /**
     * The string fields start as "" and the paging values start at 0, so a fresh instance never
     * appends null to the hash text.
     */
    private String mType = "";
    private String mSpecificPlaylistUID = "";
    private Integer mStart = 0;
    
    private Integer mCount = 0;
    private boolean mHideexpired = false;
    private SortInfoDto mSort;

    private String mPath = "";
    private String mAlternateUid="";
    
    /**
     * mTh, mTw and mGetThumbs are left out of equals and hashCode.
     */
    private int mTh = 0;
    private int mTw = 0;
    
    private boolean mGetThumbs = false;
    
    /**
     * Being transient, the callback is skipped by Java serialization and is null after
     * deserialization; it is also left out of equality.
     */
    private transient ListGuiCallback<DescriptionContainer> mCallback; 
    
    /**
     * The separator placed after each field in the hashCode text; despite the name it is "&&".
     */
    private static final String coma = "&&";
    
    public void setCallback(ListGuiCallback<DescriptionContainer> call) {
    	mCallback = call;
    }
    
    public ListGuiCallback<DescriptionContainer> getCallback() {
    	return mCallback;
    }

    /**
     * @param specificPlaylistUID
     *            the specificPlaylistUID to set
     */
    public void setSpecificPlaylistUID(String specificPlaylistUID) {
        mSpecificPlaylistUID = specificPlaylistUID;
    }

    /**
     * @return the specificPlaylistUID
     */
    public String getSpecificPlaylistUID() {
        return mSpecificPlaylistUID;
    }

    /**
     * @return the type
     */
    public String getType() {
        return mType;
    }

    /**
     * @param type
     *            the type to set
     */
    public void setType(String type) {
        this.mType = type;
    }

    /**
     * @return the start
     */
    public Integer getStart() {
        return mStart;
    }

    /**
     * @param start
     *            the start to set
     */
    public void setStart(Integer start) {
        this.mStart = start;
    }

    /**
     * @return the count
     */
    public Integer getCount() {
        return mCount;
    }

    /**
     * @param count
     *            the count to set
     */
    public void setCount(Integer count) {
        this.mCount = count;
    }

    /**
     * @return the hideexpired
     */
    public boolean isHideexpired() {
        return mHideexpired;
    }

    /**
     * @param hideexpired
     *            the hideexpired to set
     */
    public void setHideexpired(boolean hideexpired) {
        this.mHideexpired = hideexpired;
    }

    /**
     * @return the path
     */
    public String getPath() {
        return mPath;
    }

    /**
     * @param path
     *            the path to set
     */
    public void setPath(String path) {
        this.mPath = path;
    }

    /**
     * @return the mAlternateUid
     */
    public String getAlternateUid() {
        return mAlternateUid;
    }

    /**
     * @param mAlternateUid the mAlternateUid to set
     */
    public void setAlternateUid(String mAlternateUid) {
        this.mAlternateUid = mAlternateUid;
    }

    /**
     * Builds one text from the seven compared fields, each followed by "&&", and hashes it. For
     * example, type "audio", count 20 and all other fields at their defaults give
     * "audio&&&&0&&20&&false&&&&&&". A null Integer or String is appended as "null".
     */
    @Override
    public int hashCode(){
    	 StringBuffer sb = new StringBuffer();
    	 sb.append(mType);
    	 sb.append(coma);
         sb.append(mSpecificPlaylistUID);
         sb.append(coma);
         sb.append(mStart);
         sb.append(coma);
         sb.append(mCount);
         sb.append(coma);
         sb.append(mHideexpired);
         sb.append(coma);
         sb.append(mPath);
         sb.append(coma);
         sb.append(mAlternateUid);
         sb.append(coma);
         // String.hashCode of the joined text, so equal texts give equal hashes.
         int hashCode = sb.toString().hashCode();  
         // Logs on every call, including each time a hash-based collection hashes this object.
         Log.d(getClass().getCanonicalName(), hashCode + " hashCode "); 
         return hashCode;
    }
    
    /**
     * Two objects are equal exactly when the fields used by hashCode have the same text. Any null or non-matching
     * type returns false.
     */
    @Override
    public boolean equals(Object o){
    	if (o instanceof PlayListDefinitionParameters){
    		PlayListDefinitionParameters f = (PlayListDefinitionParameters)o;
    		// String.valueOf yields the same text that hashCode appends, so objects equal here
    		// always produce the same hash.
    		if (String.valueOf(mType).equals(String.valueOf(f.mType))
    				&& String.valueOf(mSpecificPlaylistUID).equals(String.valueOf(f.mSpecificPlaylistUID))
    				&& String.valueOf(mStart).equals(String.valueOf(f.mStart))
    				&& String.valueOf(mCount).equals(String.valueOf(f.mCount))
    				&& mHideexpired == f.mHideexpired
    				&& String.valueOf(mPath).equals(String.valueOf(f.mPath))
    				&& String.valueOf(mAlternateUid).equals(String.valueOf(f.mAlternateUid))){
    			// This logs on a match only, and it calls hashCode on both objects, so one
    			// successful comparison writes three log lines.
    			Log.d(getClass().getCanonicalName()," hashCode f.hashCode() == this.hashCode()" + f.hashCode() + " " + hashCode()); 
    			return true;
    		}
    	}
		return false;
    }

    
    
    public int getTh() {
        return mTh;
    }

    public void setTh(int mTh) {
        this.mTh = mTh;
    }

    public int getTw() {
        return mTw;
    }

    public void setTw(int mTw) {
        this.mTw = mTw;
    }

    public boolean isGetThumbs() {
        return mGetThumbs;
    }

    public void setGetThumbs(boolean mGetThumbs) {
        this.mGetThumbs = mGetThumbs;
    }

	public SortInfoDto getSort() {
		return mSort;
	}

	/**
	 * The sort is not part of equals or hashCode.
	 */
	public void setSort(SortInfoDto sort) {
		this.mSort = sort;
		
	}
}
