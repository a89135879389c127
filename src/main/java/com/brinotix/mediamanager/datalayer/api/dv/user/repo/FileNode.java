/*
 * Mutable record for a file or folder as seen during synchronization. It holds its name, parent
 * path, size, three attribute maps, change flags and list, links, image infos and two separate
 * identifiers. Collections are stored by reference as passed to the setters, so later changes to a
 * caller's map or list show through here. The only derived value is the extension, computed lazily
 * from the name.
 */
package com.brinotix.mediamanager.datalayer.api.dv.user.repo;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Represents a file or a folder with all its metadata.
 * 
 */
public class FileNode {
	
	protected String mName;
	protected Path mParentPath;
	protected long mSize;
	protected Map<String, String> mSystemAttributes;
	protected Map<String, String> mClientAttributes;
	protected Map<String, String> mFileAttributes;
	protected Date mLastModified;
	protected List<Change> mChanges;
	/**
	 * Change flags default to false and are only changed through their setters; nothing in this
	 * class sets them from the changes list.
	 */
	protected boolean mAttributesChanged;
	protected boolean mDeleted;
	protected String mChecksum;
	protected String mContentToken;
	protected boolean mContentChanged;
	protected List<Link> mLinks;
	protected String mExtension;
	protected String mContents;
	/**
	 * Kept separate from mId, with its own accessor pair; the two are never derived from each
	 * other.
	 */
	private String cId;
	private String mId;
	protected List<ParsedImageInfo> mImagesInfo;

	public List<Link> getLinks() {
		return mLinks;
	}

	public void setLinks(List<Link> links) {
		this.mLinks = links;
	}

	public String getContents() {
		return mContents;
	}

	public void setContents(String contents) {
		this.mContents = contents;
	}

	public FileNode() {
	}

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		mName = name;
	}

	public Path getParentPath() {
		return mParentPath;
	}

	public void setParentPath(Path parentPath) {
		mParentPath = parentPath;
	}

	public long getSize() {
		return mSize;
	}

	public void setSize(long size) {
		mSize = size;
	}

	public Map<String, String> getSystemAttributes() {
		return mSystemAttributes;
	}

	public void setSystemAttributes(Map<String, String> systemAttributes) {
		mSystemAttributes = systemAttributes;
	}

	public Map<String, String> getClientAttributes() {
		return mClientAttributes;
	}

	public void setClientAttributes(Map<String, String> clientAttributes) {
		mClientAttributes = clientAttributes;
	}

	public List<Change> getChanges() {
		return mChanges;
	}

	public void setChanges(List<Change> changes) {
		mChanges = changes;
	}

	public boolean isAttributesChanged() {
		return mAttributesChanged;
	}

	public void setAttributesChanged(boolean attributesChanged) {
		mAttributesChanged = attributesChanged;
	}

	public boolean isDeleted() {
		return mDeleted;
	}

	public void setDeleted(boolean deleted) {
		mDeleted = deleted;
	}

	public String getChecksum() {
		return mChecksum;
	}

	public void setChecksum(String checksum) {
		mChecksum = checksum;
	}

	public String getContentToken() {
		return mContentToken;
	}

	public void setContentToken(String contentToken) {
		mContentToken = contentToken;
	}

	public boolean isContentChanged() {
		return mContentChanged;
	}

	public void setContentChanged(boolean contentChanged) {
		mContentChanged = contentChanged;
	}

	public String getExtension() {
		// Computed once on first call and cached, so a later setName does not change it;
		// setExtension overrides the cache directly.
		if (mExtension == null) {
			int dotIndex = mName.lastIndexOf(".");
			// Takes the text after the last dot only when the dot is not the first character:
			// "photo.jpg" gives "jpg", "archive.tar.gz" gives "gz", while ".hidden" and "README"
			// give "".
			if (dotIndex > 0)
				mExtension = mName.substring(dotIndex + 1);
			else
				mExtension = "";
		}
		return mExtension;
	}

	public void setExtension(String extension) {
		mExtension = extension;
	}

	public void setId(String id) {
		this.mId = id;
	}

	public String getId() {
		return mId;
	}

	public void setCid(String cid) {
		this.cId = cid;
	}

	public String getCid() {
		return this.cId;
	}
	
    // capture date is not stored
    public void setCaptureDate(Date stringDateToDate) {
    }
    
    /**
     * Get last modified date of the file/item
     */
    public Date getLastModified() {
        return this.mLastModified;
    }

    /**
     * Set last modified date of the file/item
     */
    public void setLastModified(Date lastModified) {
        this.mLastModified = lastModified;
    }
    
    public void setFileAttributes(Map<String, String> fileAttributes) {
        this.mFileAttributes = fileAttributes;
    }
    
    public Map<String, String> getFileAttributes() {
    	return this.mFileAttributes;
    }

    public List<ParsedImageInfo> getImagesInfo() {
        return mImagesInfo;
    }

    public void setImagesInfo(List<ParsedImageInfo> mImagesInfo) {
        this.mImagesInfo = mImagesInfo;
    }

}
