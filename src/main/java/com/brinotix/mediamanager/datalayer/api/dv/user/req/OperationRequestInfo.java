/*
 * Holds a source string and a destination string, each with a getter and setter; both start null.
 */
package com.brinotix.mediamanager.datalayer.api.dv.user.req;

public class OperationRequestInfo {

    private String mSource;
    private String mDestionation;

    public String getSource() {
        return mSource;
    }

    public void setSource(String source) {
        this.mSource = source;
    }

    public String getDestionation() {
        return mDestionation;
    }

    public void setDestionation(String destionation) {
        this.mDestionation = destionation;
    }

}
