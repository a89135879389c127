package com.brinotix.mediamanager.cache.manager;

import com.brinotix.mediamanager.util.DataStorage;
import com.brinotix.mediamanager.util.Log;

import java.io.File;
import java.util.List;
import java.util.TimerTask;

/**
 * Single run of the list cache cleaning, scheduled by ListCacheManagerImpl: deletes the
 * thumbnail files the list cache no longer uses, expires the cached lists when none was saved
 * since the previous run, and schedules the next run.
 */
public class CacheCleanerTask extends TimerTask {

	private static final String LOG_TAG = "mediamanager.cache.manager.CacheCleanerTask";

	/** True from a run until the next saved list: the lists cached then are idle. */
	private static boolean sIdle = false;

	/**
	 * Marks the cache as in use, called whenever a list is saved.
	 */
	public static synchronized void clear() {
		// Takes the class lock that run uses, so a save is not lost between run's read and its
		// write.
		sIdle = false;
	}

	@Override
	public void run() {
		ListCacheManagerImpl cache = ListCacheManagerImpl.getIstance();
		List<String> thumbnails = cache.getThumbnails2Delete();
		// The lock is held across deleting and clearing, so no name added meanwhile is cleared
		// undeleted.
		synchronized (thumbnails) {
			for (String name : thumbnails) {
				if (name != null && name.length() > 0) {
					// A name may belong to either folder; deleting a missing file only returns
					// false.
					new File(DataStorage.getPictureThumbnailsFolder() + name).delete();
					new File(DataStorage.getMovieThumbnailsFolder() + name).delete();
				}
			}
			thumbnails.clear();
		}
		boolean expire;
		// Read and set in one step: run one sets idle, and if no list is saved before run two, run
		// two clears the cache.
		synchronized (CacheCleanerTask.class) {
			expire = sIdle;
			sIdle = true;
		}
		if (expire) {
			Log.d(LOG_TAG, "lists idle since the last run, clearing the list cache");
			cache.clearCache();
		} else {
			cache.serialize();
		}
		// Each run schedules the next one.
		cache.scheduleTask();
	}
}
