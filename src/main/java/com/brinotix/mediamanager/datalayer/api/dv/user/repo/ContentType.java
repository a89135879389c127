package com.brinotix.mediamanager.datalayer.api.dv.user.repo;

import java.io.Serializable;

/**
 * Mime type of a file together with its size in bytes. Serializable, because DescriptionItem
 * writes it into its parcel as a whole.
 */
public class ContentType implements Serializable {

    /**
     * Parcels carry the serialized form, so field changes must stay compatible with this fixed
     * version.
     */
    private static final long serialVersionUID = 1L;
    private String mType;
    /**
     * Size in bytes, as given to the constructor; it has no setter.
     */
    private long mSize;

    public ContentType(String type, long size) {
        mType = type;
        mSize = size;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public long getSize() {
        return mSize;
    }
}
