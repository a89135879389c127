package com.brinotix.mediamanager.datalayer.api.dvext.user.req;

import com.brinotix.mediamanager.datalayer.api.dv.user.repo.Link;
import com.brinotix.mediamanager.datalayer.api.dv.user.repo.ParsedImageInfo;
import com.brinotix.mediamanager.datalayer.api.dv.user.repo.Path;

import java.util.Date;
import java.util.List;

/**
 * One file entry in a playlist, with the optional media details filled in when available.
 */
public class PlaylistElement {

    private String mFilename;
    private String mMimeType;
    private String mContentPermission;
    
    /**
     * A boxed Long, so null means the size is unknown; unboxing a null value throws.
     */
    private Long mSize;
    private Date mVersionCreated;
    private List<Link> mLinks;
    /**
     * Primitive int, so 0 whenever no order has been set.
     */
    private int mOrder;
    private String mExtension;
    
    /**
     * The string fields that start as "" never return null until a setter stores null.
     */
    private String mRepoName = "";
    private String mRepoPath= "";
    
    /**
     * Starts as a Path built from an empty string, so getPath is non-null by default.
     */
    private Path mPath = new Path("");
    
    private String mId= "";
    
    private String mContentToken = "";
    private String mCid = "";
    
    // extra info
    
    private String mTitle;
    private String mArtist;
    /**
     * Primitive int, so 0 when no year is known.
     */
    private int mYear;
    private String mGenre;
    private String mAlbum;
    private String mTrack;
    /**
     * Defaults to "NONE", whereas mContentPermission itself starts as null.
     */
    private String mContentPermissionDetail = "NONE";
    /**
     * Protected so subclasses can fill it directly; stays null until set.
     */
    protected List<ParsedImageInfo> mImagesInfo;

    
    
    public List<ParsedImageInfo> getImagesInfo() {
        return mImagesInfo;
    }

    public void setImagesInfo(List<ParsedImageInfo> mImagesInfo) {
        this.mImagesInfo = mImagesInfo;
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
     * @return the filename
     */
    public String getFilename() {
        return mFilename;
    }

    /**
     * @param filename
     *            the filename to set
     */
    public void setFilename(String filename) {
        this.mFilename = filename;
    }

    /**
     * @return the mimeType
     */
    public String getMimeType() {
        return mMimeType;
    }

    /**
     * @param mimeType
     *            the mimeType to set
     */
    public void setMimeType(String mimeType) {
        this.mMimeType = mimeType;
    }

    /**
     * @return the contentPermission
     */
    public String getContentPermission() {
        return mContentPermission;
    }

    /**
     * @param contentPermission
     *            the contentPermission to set
     */
    public void setContentPermission(String contentPermission) {
        this.mContentPermission = contentPermission;
    }

    /**
     * @return the size
     */
    public Long getSize() {
        return mSize;
    }

    /**
     * @param size
     *            the size to set
     */
    public void setSize(Long size) {
        this.mSize = size;
    }

    /**
     * @return the versionCreated
     */
    public Date getVersionCreated() {
        return mVersionCreated;
    }

    /**
     * @param versionCreated
     *            the versionCreated to set
     */
    public void setVersionCreated(Date versionCreated) {
        this.mVersionCreated = versionCreated;
    }

    /**
     * @return the order
     */
    public int getOrder() {
        return mOrder;
    }

    /**
     * @param order
     *            the order to set
     */
    public void setOrder(int order) {
        this.mOrder = order;
    }

    /**
     * @return the mExtension
     */
    public String getExtension() {
        return mExtension;
    }

    /**
     * @param mExtension the mExtension to set
     */
    public void setExtension(String mExtension) {
        this.mExtension = mExtension;
    }

    /**
     * @return the mTitle
     */
    public String getTitle() {
        return mTitle;
    }

    /**
     * @param mTitle the mTitle to set
     */
    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    /**
     * @return the mArtist
     */
    public String getArtist() {
        return mArtist;
    }

    /**
     * @param mArtist the mArtist to set
     */
    public void setArtist(String mArtist) {
        this.mArtist = mArtist;
    }

    /**
     * @return the mYear
     */
    public int getYear() {
        return mYear;
    }

    /**
     * @param mYear the mYear to set
     */
    public void setYear(int mYear) {
        this.mYear = mYear;
    }

    /**
     * @return the mGenre
     */
    public String getGenre() {
        return mGenre;
    }

    /**
     * @param mGenre the mGenre to set
     */
    public void setGenre(String mGenre) {
        this.mGenre = mGenre;
    }

    /**
     * @return the mAlbum
     */
    public String getAlbum() {
        return mAlbum;
    }

    /**
     * @param mAlbum the mAlbum to set
     */
    public void setAlbum(String mAlbum) {
        this.mAlbum = mAlbum;
    }

    /**
     * @return the mTrack
     */
    public String getTrack() {
        return mTrack;
    }

    /**
     * @param mTrack the mTrack to set
     */
    public void setTrack(String mTrack) {
        this.mTrack = mTrack;
    }

    /**
     * @return the mRepoName
     */
    public String getRepoName() {
        return mRepoName;
    }

    /**
     * @param mRepoName the mRepoName to set
     */
    public void setRepoName(String mRepoName) {
        this.mRepoName = mRepoName;
    }

    /**
     * @return the mPath
     */
    public Path getPath() {
        return mPath;
    }

    /**
     * @param mPath the mPath to set
     */
    public void setPath(Path mPath) {
        this.mPath = mPath;
    }

    /**
     * @return the mId
     */
    public String getId() {
        return mId;
    }

    /**
     * @param mId the mId to set
     */
    public void setId(String mId) {
        this.mId = mId;
    }

    /**
     * @return the mContentToken
     */
    public String getContentToken() {
        return mContentToken;
    }

    /**
     * @param mContentToken the mContentToken to set
     */
    public void setContentToken(String mContentToken) {
        this.mContentToken = mContentToken;
    }

    /**
     * @return the mCid
     */
    public String getCid() {
        return mCid;
    }

    /**
     * @param mCid the mCid to set
     */
    public void setCid(String mCid) {
        this.mCid = mCid;
    }

	/**
	 * @return the mRepoPath
	 */
	public String getRepoPath() {
		return mRepoPath;
	}

	/**
	 * @param mRepoPath the mRepoPath to set
	 */
	public void setRepoPath(String mRepoPath) {
		this.mRepoPath = mRepoPath;
	}

    /**
     * @return the mContentPermissionDetail
     */
    public String getContentPermissionDetail() {
        return mContentPermissionDetail;
    }

    /**
     * @param mContentPermissionDetail the mContentPermissionDetail to set
     */
    public void setContentPermissionDetail(String mContentPermissionDetail) {
        this.mContentPermissionDetail = mContentPermissionDetail;
    }
}
