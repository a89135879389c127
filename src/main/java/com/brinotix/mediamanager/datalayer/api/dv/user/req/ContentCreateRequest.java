/*
 * Adds a file name and a byte array of file data to the checksum inherited from ContentRequest.
 * setFilePart stores the array reference it receives rather than a copy.
 */
package com.brinotix.mediamanager.datalayer.api.dv.user.req;

public class ContentCreateRequest extends ContentRequest {

    private byte[] mFilePart;
    private String mFileName;

    public byte[] getFilePart() {
        return mFilePart;
    }

    public void setFilePart(byte[] filePart) {
        this.mFilePart = filePart;
    }

    public String getFileName() {
        return mFileName;
    }

    public void setFileName(String fileName) {
        this.mFileName = fileName;
    }

}
