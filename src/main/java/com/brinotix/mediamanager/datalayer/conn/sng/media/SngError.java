package com.brinotix.mediamanager.datalayer.conn.sng.media;

/**
 * An error reported by SNG: its code, message and any data sent with it.
 */
public class SngError {

    private String mCode;
    private String mMessage;
    /**
     * Stays null when the error carries no data, and it cannot be read back here.
     */
    private String mData;

    public String getCode() {
        return mCode;
    }

    public void setCode(String code) {
        mCode = code;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    public void setData(String data) {
        mData = data;
    }
}
