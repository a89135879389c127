package com.brinotix.mediamanager.datalayer.api.dv.user.resp;

/**
 * One error from a DV content response: the code attribute of the error node and its message.
 */
public class ContentError {

    /**
     * Both fields stay null until set. Only the code can be read back.
     */
    private String mCode;
    private String mMessage;

    public String getCode() {
        return mCode;
    }

    public void setCode(String code) {
        mCode = code;
    }

    public void setMessage(String message) {
        mMessage = message;
    }
}
