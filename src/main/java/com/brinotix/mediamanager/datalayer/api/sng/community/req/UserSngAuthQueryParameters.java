/*
 * Holds three identifier strings and is extended by SimpleUserSngAuthQueryParameters. There is no
 * constructor, so each identifier is null until its setter runs.
 */
package com.brinotix.mediamanager.datalayer.api.sng.community.req;

public class UserSngAuthQueryParameters {

    private String mSngUserId;
    private String mSnsUserUid;
    private String mSnsUid;

    public String getSnsUserUid() {
        return mSnsUserUid;
    }

    public void setSnsUserUid(String snsUserUid) {
        mSnsUserUid = snsUserUid;
    }

    public String getSngUserId() {
        return mSngUserId;
    }

    public void setSngUserId(String sngUserId) {
        mSngUserId = sngUserId;
    }

    public String getSnsUid() {
        return mSnsUid;
    }

    public void setSnsUid(String mSnsUid) {
        this.mSnsUid = mSnsUid;
    }
}
