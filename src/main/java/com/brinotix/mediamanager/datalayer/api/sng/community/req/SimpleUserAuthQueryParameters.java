/*
 * Holds a username, a password and a flag for whether credentials are stored. There is no
 * constructor, so the strings start as null and the flag as false until their setters run.
 */
package com.brinotix.mediamanager.datalayer.api.sng.community.req;

public class SimpleUserAuthQueryParameters {

    private String mUsername;
    private boolean mStoreCredentials;
    private String mPassword;

    public String getUsername() {
        return mUsername;
    }

    public void setUsername(String mUsername) {
        this.mUsername = mUsername;
    }

    public boolean isStoreCredentials() {
        return mStoreCredentials;
    }

    public void setStoreCredentials(boolean mStoreCredentials) {
        this.mStoreCredentials = mStoreCredentials;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setPassword(String mPassword) {
        this.mPassword = mPassword;
    }

}
