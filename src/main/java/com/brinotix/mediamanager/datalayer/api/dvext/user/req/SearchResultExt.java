package com.brinotix.mediamanager.datalayer.api.dvext.user.req;

import com.brinotix.mediamanager.datalayer.api.dv.user.resp.SearchResult;

import java.io.OutputStream;

/**
 * Search result that also carries thumbnail settings and a stream to write the result to.
 */
public class SearchResultExt extends SearchResult {
    
    private ThumbnailParameters mThumbnailSize;
    private String mThumbnailId;

    
    /**
     * The stream is only stored here; this class never opens or closes it.
     */
    private OutputStream mOutputStream;
    /**
     * @return the thumbnailSize
     */
    public ThumbnailParameters getThumbnailSize() {
        return mThumbnailSize;
    }

    /**
     * @param thumbnailSize the thumbnailSize to set
     */
    public void setThumbnailSize(ThumbnailParameters thumbnailSize) {
        this.mThumbnailSize = thumbnailSize;
    }

    /**
     * @return the thumbnailId
     */
    public String getThumbnailId() {
        return mThumbnailId;
    }

    /**
     * @param thumbnailId the thumbnailId to set
     */
    public void setThumbnailId(String thumbnailId) {
        this.mThumbnailId = thumbnailId;
    }

    /**
     * @return the outputStream
     */
    public OutputStream getOutputStream() {
        return mOutputStream;
    }

    /**
     * @param outputStream the outputStream to set
     */
    public void setOutputStream(OutputStream outputStream) {
        this.mOutputStream = outputStream;
    }


}
