/*
 * Mutable holder for a content token, a checksum and a size, with no validation. Nothing here ties
 * the checksum or the size to the token.
 */
package com.brinotix.mediamanager.datalayer.api.dv.user.resp;

public class ContentResponse {
    private String mContentToken;
    private String mChecksum;
    /**
     * The size starts at 0 until setSize is called.
     */
    private long mSize;

    public String getContentToken() {
        return mContentToken;
    }

    public void setContentToken(String contentToken) {
        mContentToken = contentToken;
    }

    public String getChecksum() {
        return mChecksum;
    }

    public void setChecksum(String checksum) {
        mChecksum = checksum;
    }

    public long getSize() {
        return mSize;
    }

    public void setSize(long size) {
        mSize = size;
    }
}
