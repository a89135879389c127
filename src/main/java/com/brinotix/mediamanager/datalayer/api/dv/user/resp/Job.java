package com.brinotix.mediamanager.datalayer.api.dv.user.resp;

/**
 * A server-side job, such as an asynchronous upload finalize: its uid, its status ("scheduled",
 * "running", "success" or a failure) and the link to poll it at.
 */
public class Job {

    private String mUid;
    /**
     * Plain text, null until set. Callers compare it with the status words, as there is no enum.
     */
    private String mStatus;
    private String mLink;

    public void setUid(String uid) {
        mUid = uid;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String status) {
        mStatus = status;
    }

    public String getLink() {
        return mLink;
    }

    public void setLink(String link) {
        mLink = link;
    }
}
