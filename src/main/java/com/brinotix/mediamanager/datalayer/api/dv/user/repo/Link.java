/*
 * Describes one link to a file preview: its path, relation type, MIME type and, when known, size
 * and pixel dimensions. It can travel as a Parcelable or as a Serializable, and the two forms
 * differ. The Parcel form carries only the three strings, while Java serialization also keeps
 * size, height and width.
 */
package com.brinotix.mediamanager.datalayer.api.dv.user.repo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Represents link used to obtain preview of file.
 *
 */
public class Link implements Parcelable,Serializable {

	/**
	 * Fixed serial version so serialized links stay readable by this class while its fields are
	 * unchanged; ParsedImageInfo relies on the serialized form.
	 */
	private static final long serialVersionUID = 2176570485893005006L;
	protected String mPath;
	protected String mRel;
	protected String mContentType;
	private final long mSize;
	private final int mHeight;
	private final int mWidth;
		
	/**
	 * @param relType type of link relationship
	 */
	public Link(String path, String relType, String mime ) {
		mPath = path;
		mRel = relType;
		mContentType = mime;
		// Size and dimensions are final, so each constructor must assign them; the shorter ones
		// use 0 for unknown.
		mSize = 0;
		mHeight = 0;
		mWidth = 0;
	}
	public Link(String path, String relType, String mime, long size ) {
		mPath = path;
		mRel = relType;
		mContentType = mime;
		mSize = size;
		mHeight = 0;
		mWidth = 0;
	}
	
	public Link(String path, String relType, String mime, long size, int height, int width) {
		mPath = path;
		mRel = relType;
		mContentType = mime;
		mSize = size;
		mHeight = height;
		mWidth = width;
	}
	
	/**
	 * Reads the three strings, then sets size, height and width to 0, because the Parcel form does
	 * not carry them.
	 */
	public Link(Parcel in) {
        readFromParcel(in);
        mHeight = 0;
        mWidth = 0;
        mSize = 0;
    }

	public String getPath() {
		return mPath;
	}
	
	public String getContentType() {
		return mContentType;
	}
	
	public String getRel() {
		return mRel;
	}

	public long getSize() {
		return mSize;
	}
	/**
	 * Height and width are stored as int and widened to long on return.
	 */
	public long getHeight() {
		return mHeight;
	}
	public long getWidth() {
		return mWidth;
	}

    @Override
    public int describeContents() {
        return 0;
    }
    
    public static final Parcelable.Creator<Link> CREATOR = new Parcelable.Creator<Link>() {
        @Override
        public Link createFromParcel(Parcel in) {
            return new Link(in);
        }
 
        @Override
        public Link[] newArray(int size) {
             return new Link[size];
        }
     };
    
     /**
      * Reads path, rel and content type in the same order writeToParcel writes them; the two must
      * change together.
      */
     public void readFromParcel(Parcel reply) {
         mPath = reply.readString();
         mRel = reply.readString();
         mContentType = reply.readString();
     }
     
     
    @Override
    public void writeToParcel(Parcel dest, int arg1) {
    	dest.writeString(mPath);
    	dest.writeString(mRel);
    	dest.writeString(mContentType);
    }
}
