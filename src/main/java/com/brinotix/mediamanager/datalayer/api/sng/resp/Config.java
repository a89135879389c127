package com.brinotix.mediamanager.datalayer.api.sng.resp;

import com.brinotix.mediamanager.util.Converter;

import java.io.Serializable;
import java.util.HashMap;

public class Config implements Serializable {

    private int mBrowseAllFiles;
    private int mDownloadMaxSize;
    private int mUploadMaxSize;
    private int mMyVideos;
    private int mMyPictures;
    private int mMyMusic;
    private int mMyDocuments;
    private int mRecentlyUploaded;
    private String mTestIP;
    private String mTestMDN;
    private String mDv;
    private String mDvext;
    private String mSng;
    private String mSpg;
    /**
     * Starts as an empty string, unlike the other endpoint fields, which stay null until set, so
     * getMedia returns "" before setMedia is called.
     */
    private String mMedia = "";
    private String mVideoTranscodeRecipe;
    /**
     * Client platform and identifier also default to empty strings rather than null.
     */
    private String mClientPlatform = "";
    private String mClientIdentifier = "";
    /**
     * Limits per social network name; the add methods keep one limit per name.
     */
    private HashMap<String, Integer> mSocialNetworkImageLimits = new HashMap<String, Integer>();
    private HashMap<String, Integer> mSocialNetworkVideoLimits = new HashMap<String, Integer>();

    /**
     * Any earlier limit for the same network is removed and the new one stored, so the last call
     * wins. For example, adding 5 and then 10 for one network leaves 10.
     */
    public void addSocialNetworkImageLimit(String socialNetwork, int limit) {
        if (mSocialNetworkImageLimits.containsKey(socialNetwork)) {
            mSocialNetworkImageLimits.remove(socialNetwork);
        }
        mSocialNetworkImageLimits.put(socialNetwork, new Integer(limit));
    }

    public void addSocialNetworkVideoLimit(String socialNetwork, int limit) {
        if (mSocialNetworkVideoLimits.containsKey(socialNetwork)) {
            mSocialNetworkVideoLimits.remove(socialNetwork);
        }
        mSocialNetworkVideoLimits.put(socialNetwork, new Integer(limit));
    }

    /**
     * Returns the field itself, so changes a caller makes to the map are seen by this Config; the
     * video getter below does the same.
     */
    public HashMap<String, Integer> getSocialNetworkImageLimits() {
        return mSocialNetworkImageLimits;
    }

    public HashMap<String, Integer> getSocialNetworkVideoLimits() {
        return mSocialNetworkVideoLimits;
    }

    public String getTestIP() {
        return mTestIP;
    }

    public void setTestIP(String testIP) {
        this.mTestIP = testIP;
    }

    public String getTestMDN() {
        return mTestMDN;
    }

    public void setTestMDN(String mTestMDN) {
        this.mTestMDN = mTestMDN;
    }

    public String getDv() {
        return mDv;
    }

    public void setDv(String dv) {
        //ensure there is always one trailing slash so code concatenating paths works
        if (!dv.endsWith("/")) {
            dv = dv + "/";
        }

        //prefix with http:// when no scheme is given
        mDv = (dv.startsWith("http") ? dv : "http://" + dv);
    }

    public String getDvext() {
        return mDvext;
    }

    /**
     * Same slash-then-scheme normalization as setDv.
     */
    public void setDvext(String dvext) {
        //ensure there is always one trailing slash so code concatenating paths works
        if (!dvext.endsWith("/")) {
            dvext = dvext + "/";
        }

        //prefix with http:// when no scheme is given
        mDvext = (dvext.startsWith("http") ? dvext : "http://" + dvext);
    }

    public String getSng() {
        return mSng;
    }

    /**
     * Same slash-then-scheme normalization as setDv.
     */
    public void setSng(String sng) {
        //ensure there is always one trailing slash so code concatenating paths works
        if (!sng.endsWith("/")) {
            sng = sng + "/";
        }

        //prefix with http:// when no scheme is given
        mSng = (sng.startsWith("http") ? sng : "http://" + sng);
    }

    public String getSpg() {
        return mSpg;
    }

    public void setSpg(String spg) {
        //prefix with http:// when no scheme is given
        mSpg = (spg.startsWith("http") ? spg : "http://" + spg);
    }

    public int getMyVideos() {
        return mMyVideos;
    }

    /**
     * Integer.parseInt throws NumberFormatException for null or non-numeric text, leaving the
     * previous count in place and passing the exception to the caller. The other folder-count and
     * recently-uploaded setters behave the same way.
     */
    public void setMyVideos(String myVideos) {
        this.mMyVideos = Integer.parseInt(myVideos);
    }

    public int getMyMusic() {
        return mMyMusic;
    }

    public void setMyMusic(String myMusic) {
        this.mMyMusic = Integer.parseInt(myMusic);
    }

    public int getMyDocuments() {
        return mMyDocuments;
    }

    public void setMyDocuments(String myDocuments) {
        this.mMyDocuments = Integer.parseInt(myDocuments);
    }

    public int getMyPictures() {
        return mMyPictures;
    }

    public void setMyPictures(String myPictures) {
        this.mMyPictures = Integer.parseInt(myPictures);
    }

    public int getRecentlyUploaded() {
        return mRecentlyUploaded;
    }

    public void setRecentlyUploaded(String recentlyUploaded) {
        this.mRecentlyUploaded = Integer.parseInt(recentlyUploaded);
    }

    public int getDownloadMaxSize() {
        return mDownloadMaxSize;
    }

    /**
     * The size limits take ints directly, unlike the string-parsed counts above.
     */
    public void setDownloadMaxSize(int maxSize) {
        this.mDownloadMaxSize = maxSize;
    }

    public int getUploadMaxSize() {
        return mUploadMaxSize;
    }

    public void setUploadMaxSize(int maxSize) {
        this.mUploadMaxSize = maxSize;
    }

    public int getBrowseAllFiles() {
        return mBrowseAllFiles;
    }

    /**
     * Parsed through Converter.stringToInt rather than Integer.parseInt, unlike the folder-count
     * setters.
     */
    public void setBrowseAllFiles(String browseAllFiles) {
        this.mBrowseAllFiles = Converter.stringToInt(browseAllFiles);
    }

    public String getMedia() {
        return mMedia;
    }

    /**
     * Same slash-then-scheme normalization as setDv.
     */
    public void setMedia(String media) {
        //ensure there is always one trailing slash so code concatenating paths works
        if (!media.endsWith("/")) {
            media = media + "/";
        }

        //prefix with http:// when no scheme is given
        mMedia = (media.startsWith("http") ? media : "http://" + media);
    }

    public void setVideoTranscodeRecipe(String videoTranscodedRecipe) {
        this.mVideoTranscodeRecipe = videoTranscodedRecipe;
    }

    public String getVideoTranscodeRecipe() {
        return mVideoTranscodeRecipe;
    }

    public String getClientPlatform() {
        return mClientPlatform;
    }

    public void setClientPlatform(String clientPlatform) {
        this.mClientPlatform = clientPlatform;
    }

    public String getClientIdentifier() {
        return mClientIdentifier;
    }

    public void setClientIdentifier(String clientIdentifier) {
        this.mClientIdentifier = clientIdentifier;
    }
}
