/*
 * Adds a nested username and password object to the inherited identifier strings; that object
 * stays null until setSimpleParam is called.
 */
package com.brinotix.mediamanager.datalayer.api.sng.community.req;

public class SimpleUserSngAuthQueryParameters extends UserSngAuthQueryParameters{

    private SimpleUserAuthQueryParameters mSimpleParam;


    public SimpleUserAuthQueryParameters getSimpleParam() {
        return mSimpleParam;
    }

    public void setSimpleParam(SimpleUserAuthQueryParameters mSimpleParam) {
        this.mSimpleParam = mSimpleParam;
    }
}
