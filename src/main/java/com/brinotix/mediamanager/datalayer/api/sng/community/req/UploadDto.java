/*
 * Carries the fields of an upload: file identifiers, a login and password, a description, sharing
 * options, a location, three tag lists and a title. The constructor sets each string to "" and
 * each list to an empty ArrayList, so every getter returns a non-null value unless a setter has
 * been given null. Setters keep the given reference as is, and the list getters return the same
 * list the object holds.
 */
package com.brinotix.mediamanager.datalayer.api.sng.community.req;

import java.util.ArrayList;
import java.util.List;

public class UploadDto {

    private String mFileUid;
    private String mFileToSend;
    private String mSNLogin;
    private String mSNPassword;
    private String mDescription;
    private String mSharingOptions;
    /**
     * Latitude and longitude are kept as strings, not numbers, so no parsing or range check
     * happens here; both stay "" until set.
     */
    private String mLocationLat;
    private String mLocationLon;
    private String mSnsUid;
    private String mContentToken;
    private String mSnsId;
    private String mTitle;
    /**
     * The three tag lists are kept apart. Adding to a list returned by getTag, getFTags or
     * getPTags changes this object's contents directly, since no copy is made.
     */
    private List<String> mTag;
    private List<String> mFTags;
    private List<String> mPTags;


    public UploadDto() {
        this.mFileUid = "";
        this.mFileToSend = "";
        this.mSNLogin = "";
        this.mSNPassword = "";
        this.mDescription = "";
        this.mSharingOptions = "";
        this.mLocationLat = "";
        this.mLocationLon = "";
        this.mSnsUid = "";
        this.mContentToken = "";
        this.mSnsId = "";
        this.mTitle = "";
        this.mTag = new ArrayList<String>();
        this.mFTags = new ArrayList<String>();
        this.mPTags = new ArrayList<String>();
    }

    public String getFileUid() {
        return mFileUid;
    }

    public void setFileUid(String mFileUid) {
        this.mFileUid = mFileUid;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String mDescription) {
        this.mDescription = mDescription;
    }

    public List<String> getTag() {
        return mTag;
    }

    /**
     * Stores the caller's list reference, so later changes the caller makes to that list show up
     * here too. Passing null replaces the empty default with null.
     */
    public void setTag(List<String> mTag) {
        this.mTag = mTag;
    }

    public List<String> getFTags() {
        return mFTags;
    }

    public void setFTags(List<String> mFTags) {
        this.mFTags = mFTags;
    }

    public List<String> getPTags() {
        return mPTags;
    }

    public void setPTags(List<String> mPTags) {
        this.mPTags = mPTags;
    }

    public String getLocationLat() {
        return mLocationLat;
    }

    public void setLocationLat(String mLocationLat) {
        this.mLocationLat = mLocationLat;
    }

    public String getLocationLon() {
        return mLocationLon;
    }

    public void setLocationLon(String mLocationLon) {
        this.mLocationLon = mLocationLon;
    }

    public String getSharingOptions() {
        return mSharingOptions;
    }

    public void setSharingOptions(String mSharingOptions) {
        this.mSharingOptions = mSharingOptions;
    }

    public String getSnsUid() {
        return mSnsUid;
    }

    public void setSnsUid(String mSnsUid) {
        this.mSnsUid = mSnsUid;
    }

    public String getContentToken() {
        return mContentToken;
    }

    public void setContentToken(String mContentToken) {
        this.mContentToken = mContentToken;
    }

    public String getFileToSend() {
        return mFileToSend;
    }

    public void setFileToSend(String mFileToSend) {
        this.mFileToSend = mFileToSend;
    }

    public String getSNLogin() {
        return mSNLogin;
    }

    public void setSNLogin(String mSNLogin) {
        this.mSNLogin = mSNLogin;
    }

    public String getSNPassword() {
        return mSNPassword;
    }

    public void setSNPassword(String mSNPassword) {
        this.mSNPassword = mSNPassword;
    }

    public String getSnsId() {
        return mSnsId;
    }

    public void setSnsId(String mSnsId) {
        this.mSnsId = mSnsId;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }
}
