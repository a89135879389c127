/*
 * Base request holding only a checksum string through plain accessors; ContentCreateRequest
 * extends it.
 */
package com.brinotix.mediamanager.datalayer.api.dv.user.req;

public class ContentRequest {

    private String mChecksum;

    public String getChecksum() {
        return mChecksum;
    }

    public void setChecksum(String checksum) {
        this.mChecksum = checksum;
    }

}
