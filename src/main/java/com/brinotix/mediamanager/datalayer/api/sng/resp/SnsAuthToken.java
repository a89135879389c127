/*
 * Pairs an authentication token string with a list of DetailType entries; uploadDefaultFolder
 * reads getToken from one of these to set the SNG user id when authenticating.
 */
package com.brinotix.mediamanager.datalayer.api.sng.resp;

import com.brinotix.mediamanager.datalayer.api.dv.user.repo.DetailType;

import java.util.List;

public class SnsAuthToken {

    private String mToken;
    private List<DetailType> mAuthData;

    public String getToken() {
        return mToken;
    }

    public void setToken(String token) {
        mToken = token;
    }

    public List<DetailType> getAuthData() {
        return mAuthData;
    }

    public void setAuthData(List<DetailType> authData) {
        mAuthData = authData;
    }
}
