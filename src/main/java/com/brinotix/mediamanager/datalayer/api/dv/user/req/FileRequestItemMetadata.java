/*
 * Extends FileRequestItem with size, checksum, a list of content tokens, a repository name and a
 * server path, all through plain accessors.
 */
package com.brinotix.mediamanager.datalayer.api.dv.user.req;

import java.util.List;

public class FileRequestItemMetadata extends FileRequestItem {
    private long mSize;
    private String mChecksum;
    private List<String> mContentTokens;
    private String mRepoName;
    /**
     * This is a field separate from the parent's private field of the same name. The overriding
     * accessors below read and write only this one, so on an instance of this class the parent's
     * copy stays null.
     */
    private String mPathOnServer;

    public long getSize() {
        return mSize;
    }

    public void setSize(long size) {
        this.mSize = size;
    }

    public String getChecksum() {
        return mChecksum;
    }

    public void setChecksum(String checksum) {
        this.mChecksum = checksum;
    }

    public List<String> getContentTokens() {
        return mContentTokens;
    }

    /**
     * Stores the list reference as given, so later changes by the caller show through
     * getContentTokens.
     */
    public void setContentTokens(List<String> contentToken) {
        this.mContentTokens = contentToken;
    }

    public String getRepoName() {
        return mRepoName;
    }

    public void setRepoName(String mRepoName) {
        this.mRepoName = mRepoName;
    }

    public String getPathOnServer() {
        return mPathOnServer;
    }

    public void setPathOnServer(String mPathOnServer) {
        this.mPathOnServer = mPathOnServer;
    }
}
