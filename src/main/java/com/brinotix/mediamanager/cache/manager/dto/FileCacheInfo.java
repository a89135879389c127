package com.brinotix.mediamanager.cache.manager.dto;

import java.io.Serializable;

/**
 * Validators of a downloaded file (ETag and Last-Modified) with the file's name, so that a later
 * download can ask the server whether the file changed.
 */
public class FileCacheInfo implements Serializable {

	/**
	 * Both validators start empty, not null, but the setters accept null.
	 */
	private String mEtag = "";
	private String mLastModified = "";
	/**
	 * Null until set; FileCacheManagerImpl stores no info that has a null name.
	 */
	private String mFileName;

	public String getEtag() {
		return mEtag;
	}

	public void setEtag(String etag) {
		mEtag = etag;
	}

	public String getLastModified() {
		return mLastModified;
	}

	public void setLastModified(String lastModified) {
		mLastModified = lastModified;
	}

	public void setFileName(String fileName) {
		mFileName = fileName;
	}

	public String getCacheFileName() {
		return mFileName;
	}
}
