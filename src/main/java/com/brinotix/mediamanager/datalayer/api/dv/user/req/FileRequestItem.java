/*
 * Describes a requested file by name, ContentType and server path through plain accessors.
 * FileRequestItemMetadata extends it with size, checksum and repository details.
 */
package com.brinotix.mediamanager.datalayer.api.dv.user.req;

import com.brinotix.mediamanager.datalayer.api.dv.user.repo.ContentType;

public class FileRequestItem {

    private String mFileName;
    private ContentType mContentType;
    private String mPathOnServer;

    public String getFileName() {
        return mFileName;
    }

    public void setFileName(String fileName) {
        this.mFileName = fileName;
    }

    public ContentType getContentType() {
        return mContentType;
    }

    public void setContentType(ContentType contentType) {
        this.mContentType = contentType;
    }

    public String getPathOnServer() {
        return mPathOnServer;
    }

    public void setPathOnServer(String mPathOnServer) {
        this.mPathOnServer = mPathOnServer;
    }

}
