/*
 * Plain mutable holder for a token, a checksum, a length and an offset. No method checks the
 * values or relates them to each other.
 */
package com.brinotix.mediamanager.datalayer.api.dv.user.resp;

public class ContentChallenge {

    private String mToken;
    private String mChecksum;
    /**
     * Both long fields start at 0, so a challenge whose setters were never called reports length 0
     * at offset 0.
     */
    private long mLength;
    private long mOffset;

    public String getToken() {
        return mToken;
    }

    public void setToken(String token) {
        mToken = token;
    }

    public String getChecksum() {
        return mChecksum;
    }

    public void setChecksum(String checksum) {
        mChecksum = checksum;
    }

    public long getLength() {
        return mLength;
    }

    public void setLength(long length) {
        mLength = length;
    }

    public long getOffset() {
        return mOffset;
    }

    public void setOffset(long offset) {
        mOffset = offset;
    }
}
