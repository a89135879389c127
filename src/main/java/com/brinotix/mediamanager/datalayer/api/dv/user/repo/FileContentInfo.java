/*
 * Carries what is needed to read one file's content or thumbnail: its name, content type,
 * checksum, an open input stream and the HTTP client that produced it. It is a plain holder, and
 * nothing here opens or closes the stream or the client, so whoever receives it owns their
 * cleanup.
 */
package com.brinotix.mediamanager.datalayer.api.dv.user.repo;

import java.io.InputStream;

import org.apache.http.impl.client.DefaultHttpClient;

/**
 * gives information about file's content. Used to represent thumbnails as well
 * as full file content.
 * 
 */
public class FileContentInfo {

	private String mFilename;
	private ContentType mContentType;
	private String mChecksum;
	private InputStream mStream;
	/**
	 * Defaults to false; it is only true after setPreviewLink(true) is called.
	 */
	private boolean mPreviewLink = false;
	private DefaultHttpClient mHttpClient;

	public FileContentInfo(String itemPath, ContentType contentType) {
		mFilename = itemPath;
		mContentType = contentType;
	}

	public void setHttpClient(DefaultHttpClient httpClient) {
		mHttpClient = httpClient;
	}
	
	public DefaultHttpClient getHttpClient() {
		return mHttpClient;
	}
	
	public InputStream getStream() {
		return mStream;
	}

	public void setStream(InputStream stream) {
		mStream = stream;
	}

	public String getFilename() {
		return mFilename;
	}

	public void setFilename(String itemPath) {
		mFilename = itemPath;
	}

	public ContentType getContentType() {
		return mContentType;
	}

	public void setContentType(ContentType contentType) {
		mContentType = contentType;
	}

	public String getChecksum() {
		return mChecksum;
	}

	public void setChecksum(String checksum) {
		mChecksum = checksum;
	}
	
	public boolean isPreviewLink() {
		return mPreviewLink;
	}
	
	public void setPreviewLink(boolean mIsPreviewLink) {
		this.mPreviewLink = mIsPreviewLink;
	}

}
