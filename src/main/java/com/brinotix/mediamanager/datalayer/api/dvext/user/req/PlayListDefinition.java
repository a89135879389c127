package com.brinotix.mediamanager.datalayer.api.dvext.user.req;

import com.brinotix.mediamanager.datalayer.api.dv.user.repo.Link;
import com.brinotix.mediamanager.datalayer.api.dv.user.repo.Path;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Holds one playlist definition. Every field is null or false until set, except the three file
 * lists, which start empty. No setter copies or checks its argument, so callers share the lists
 * they pass in.
 */
public class PlayListDefinition {
   
    private String mCId;
    private boolean mExpired;
    private Date mCreationDate;
    private String mUid;
    private String mName;
    private String mType;
    private String mMimeTypeRegex;
    /**
     * Reference to the caller's list; stays null until setPath is called.
     */
    private List <Path> mPath;
    private String mEmail;
    private String mMsisdn;
    private List <Link> mLinks;

    // files of playlist
    private List<String> mRepoName = new ArrayList<String>();
    /**
     * Index i of mRepoName, mItemsName and mReposPath is meant to describe the same file, so the
     * three lists should be kept the same length and order.
     */
    private List<String> mItemsName = new ArrayList<String>();
    private List<String> mReposPath = new ArrayList<String>();

    public void setCid(String iCID) {
        this.mCId = iCID;
    }

    public String getCid() {
        return mCId;
    }

    /**
     * @return the expired
     */
    public boolean isExpired() {
        return mExpired;
    }

    /**
     * @param expired
     *            the expired to set
     */
    public void setExpired(boolean expired) {
        this.mExpired = expired;
    }

    /**
     * @return the creationDate
     */
    public Date getCreationDate() {
        return mCreationDate;
    }

    /**
     * @param creationDate
     *            the creationDate to set
     */
    public void setCreationDate(Date creationDate) {
        this.mCreationDate = creationDate;
    }

    /**
     * @return the links
     */
    public List<Link> getLinks() {
        return mLinks;
    }

    /**
     * @param links
     *            the links to set
     */
    public void setLinks(List<Link> links) {
        this.mLinks = links;
    }

    /**
     * @return the uid
     */
    public String getUid() {
        return mUid;
    }

    /**
     * @param uid
     *            the uid to set
     */
    public void setUid(String uid) {
        this.mUid = uid;
    }

    /**
     * @return the name
     */
    public String getName() {
        return mName;
    }

    /**
     * @param name
     *            the name to set
     */
    public void setName(String name) {
        this.mName = name;
    }

    /**
     * @return the type
     */
    public String getType() {
        return mType;
    }

    /**
     * @param type
     *            the type to set
     */
    public void setType(String type) {
        this.mType = type;
    }

    /**
     * @return the mimeTypeRegex
     */
    public String getMimeTypeRegex() {
        return mMimeTypeRegex;
    }

    /**
     * @param mimeTypeRegex
     *            the mimeTypeRegex to set
     */
    public void setMimeTypeRegex(String mimeTypeRegex) {
        this.mMimeTypeRegex = mimeTypeRegex;
    }

    /**
     * @return the path
     */
    public List <Path> getPath() {
        return mPath;
    }

    /**
     * @param path
     *            the path to set
     */
    public void setPath(List <Path> path) {
        this.mPath = path;
    }

    /**
     * @return the email
     */
    public String getEmail() {
        return mEmail;
    }

    /**
     * @param email
     *            the email to set
     */
    public void setEmail(String email) {
        this.mEmail = email;
    }

    /**
     * @return the msisdn
     */
    public String getMsisdn() {
        return mMsisdn;
    }

    /**
     * @param msisdn
     *            the msisdn to set
     */
    public void setMsisdn(String msisdn) {
        this.mMsisdn = msisdn;
    }

    /**
     * @return the mRepoName
     */
    public List<String> getRepoName() {
        return mRepoName;
    }

    /**
     * @param mRepoName the mRepoName to set
     */
    public void setRepoName(List<String> mRepoName) {
        // Replaces the initial empty list; passing null makes toString print "mRepoName=null"
        // instead of a size.
        this.mRepoName = mRepoName;
    }

    /**
     * @return the mItemsName
     */
    public List<String> getItemsName() {
        return mItemsName;
    }

    /**
     * @param mItemsName the mItemsName to set
     */
    public void setItemsName(List<String> mItemsName) {
        this.mItemsName = mItemsName;
    }

    public List<String> getReposPath() {
        return mReposPath;
    }

    public void setReposPath(List<String> mReposPath) {
        this.mReposPath = mReposPath;
    }

    /**
     * Prints sizes rather than contents so logs stay short, for example "mPath.size()=3". Each
     * list is checked for null first, so this never throws.
     */
    @Override
    public String toString() {
        return "PlayListDefinition [mName=" + mName + ", mPath"
                + ((mPath != null) ? ".size()=" + mPath.size() : "=null") + ", mRepoName" + ((mRepoName != null) ? ".size()=" + mRepoName.size() : "=null") + ", mItemsName" + ((mItemsName != null) ? ".size()=" + mItemsName.size() : "=null") + ", mReposPath" + ((mReposPath != null) ? ".size()=" + mReposPath.size() : "=null") + "]";
    }

}
