package com.brinotix.mediamanager.datalayer.api.sng.community.resp;

/**
 * The answer of a social network login through SNG: the session token, the user's uid on the
 * network and how long the token stays valid.
 */
public class SnsAuth {

    private String mToken;
    private String mUid;
    /**
     * Zero until set. Only the uid can be read back.
     */
    private long mTokenValidationTime;

    public void setToken(String token) {
        mToken = token;
    }

    public String getUid() {
        return mUid;
    }

    public void setUid(String uid) {
        mUid = uid;
    }

    public void setTokenValidationTime(long tokenValidationTime) {
        mTokenValidationTime = tokenValidationTime;
    }
}
