package com.brinotix.mediamanager.cache.manager;

import com.brinotix.mediamanager.cache.manager.dto.FileCacheInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the cache information of downloaded files by file name.
 */
public class FileCacheManagerImpl {

	private static final FileCacheManagerImpl mInstance = new FileCacheManagerImpl();

	/**
	 * Concurrent map, so inserts from several threads are allowed; it rejects null keys and
	 * values, which insert checks first.
	 */
	private final Map<String, FileCacheInfo> mFiles = new ConcurrentHashMap<String, FileCacheInfo>();

	public static FileCacheManagerImpl getInstance() {
		return mInstance;
	}

	/**
	 * Stores the information when the request uses the cache and names a file.
	 */
	public void insert(FileCacheInfo info, boolean useCache) {
		// A later insert with the same file name replaces the earlier one.
		if (useCache && info != null && info.getCacheFileName() != null) {
			mFiles.put(info.getCacheFileName(), info);
		}
	}
}
