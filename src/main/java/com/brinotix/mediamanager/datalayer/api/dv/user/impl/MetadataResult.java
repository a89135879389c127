package com.brinotix.mediamanager.datalayer.api.dv.user.impl;

/**
 * This class is used to manage xml metadata data holder and response
 */
public class MetadataResult {

    /**
     * Both fields start as empty strings, so the getters never return null unless a setter is
     * given null.
     */
    private String mXml;
    private String mChecksum;

    public MetadataResult() {
        mXml = "";
        mChecksum = "";
    }

    public void setXmlData(String xml) {
        mXml = xml;
    }

    public String getXmlData() {
        return mXml;
    }

    public String getChecksum() {
        return mChecksum;
    }

    public void setChecksum(String checksum) {
        mChecksum = checksum;
    }
}
