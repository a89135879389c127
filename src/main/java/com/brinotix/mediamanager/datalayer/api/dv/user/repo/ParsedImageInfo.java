/*
 * Pairs a preview Link with an image width and height and can be passed through a Parcel or Java
 * serialization. Its Parcel form writes the two ints and then the whole Link with
 * writeSerializable, so the link's size and dimensions survive. By contrast, Link's own Parcel
 * form drops them.
 */
package com.brinotix.mediamanager.datalayer.api.dv.user.repo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ParsedImageInfo implements Serializable, Parcelable {
    private int mImgWidth;
    private Link mImgLink;
    private int mImgHeight;

    public ParsedImageInfo(String href, String rel, String mime, int w, int h) {  
        // The link is built with the three-string constructor, so its own size, height and width
        // are 0; the image dimensions live only in this object's fields.
        mImgLink    = new Link(href, rel, mime);
        mImgWidth   = w;
        mImgHeight  = h;
    }

    public ParsedImageInfo(Link link, int w, int h) {
        mImgLink    = link;
        mImgWidth   = w;
        mImgHeight  = h;
    }

    /**
     * Reads width, height and then the link, the same order writeToParcel writes them; changing
     * one requires changing the other.
     */
    public ParsedImageInfo(Parcel source) {
        mImgWidth   = source.readInt();
        mImgHeight  = source.readInt();
        mImgLink    = (Link)source.readSerializable();
    }

    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int arg1) {
        dest.writeInt(mImgWidth);
        dest.writeInt(mImgHeight);
        dest.writeSerializable(mImgLink);
    }
    
    public static final Parcelable.Creator<ParsedImageInfo> CREATOR =
            new Parcelable.Creator<ParsedImageInfo>() {

        @Override
        public ParsedImageInfo createFromParcel(Parcel source) {
            return new ParsedImageInfo(source);
        }

        @Override
        public ParsedImageInfo[] newArray(int size) {
            return new ParsedImageInfo[size];
        }
    };

    public int getImgWidth() {
        return mImgWidth;
    }

    public int getImgHeight() {
        return mImgHeight;
    }

    public Link getImgLink() {
        return mImgLink;
    }
}
