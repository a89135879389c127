package com.brinotix.mediamanager.datalayer.api.sng.community.resp;

/**
 * The author of an SNG feed or entry: name, uri and email.
 */
public class Author {

    /**
     * All three stay null until set, and none can be read back through this class.
     */
    private String mName;
    private String mUri;
    private String mEmail;

    public void setName(String name) {
        mName = name;
    }

    public void setUri(String uri) {
        mUri = uri;
    }

    public void setEmail(String email) {
        mEmail = email;
    }
}
