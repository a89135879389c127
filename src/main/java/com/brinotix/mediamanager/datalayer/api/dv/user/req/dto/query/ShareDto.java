/*
 * Holds the values for one share: description, repository, expiration date, a list of DataToSend
 * items, an msidn string, password, message, path, playlist uid and message subject, each with a
 * getter and setter. Every string starts empty rather than null, and the send list starts as a new
 * empty ArrayList. Readers therefore see non-null values until a setter stores null. The fields
 * other than the send list have package access, so classes in this package can also reach them
 * without the accessors.
 */
package com.brinotix.mediamanager.datalayer.api.dv.user.req.dto.query;

import com.brinotix.mediamanager.gui.sendview.DataToSend;

import java.util.ArrayList;
import java.util.List;

public class ShareDto {
    String mDescription = "";
    String mRepository = "";
    String mExpirationDate = "";
    private List<DataToSend> mSendList = new ArrayList<DataToSend>();
    String mMsidn = "";
    String mPassword = "";
    String mMessage = "";
    String mPath = "";
    String mPlaylistUid = "";
    String mMessageSubject = "";

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String mDescription) {
        this.mDescription = mDescription;
    }

    public String getRepository() {
        return mRepository;
    }

    public void setRepository(String mRepository) {
        this.mRepository = mRepository;
    }

    public String getExpirationDate() {
        return mExpirationDate;
    }

    public void setExpirationDate(String mExpirationDate) {
        this.mExpirationDate = mExpirationDate;
    }

    public String getMsidn() {
        return mMsidn;
    }

    public void setMsidn(String mMsidn) {
        this.mMsidn = mMsidn;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setPassword(String mPassword) {
        this.mPassword = mPassword;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String mMessage) {
        this.mMessage = mMessage;
    }

    public String getPath() {
        return mPath;
    }

    public void setPath(String mPath) {
        this.mPath = mPath;
    }

    public List<DataToSend> getSendList() {
        return mSendList;
    }

    /**
     * Replaces the list reference; the caller's list is stored as given, not copied.
     */
    public void setSendList(List<DataToSend> mSendList) {
        this.mSendList = mSendList;
    }

    public String getPlaylistUid() {
        return mPlaylistUid;
    }

    public void setPlaylistUid(String mPlaylistUid) {
        this.mPlaylistUid = mPlaylistUid;
    }

    public String getMessageSubject() {
        return mMessageSubject;
    }

    public void setMessageSubject(String mMessageSubject) {
        this.mMessageSubject = mMessageSubject;
    }

}
