package com.brinotix.mediamanager.configuration;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import com.brinotix.mediamanager.util.ApplicationContextHolder;

import java.io.File;

/**
 * The two storages of the device: the external storage (the platform's primary external
 * storage) and the phone storage, a second storage volume that not every device has; the phone
 * storage methods answer null where there is none.
 */
public class Storage {

	public static File getExternalStorageRoot() {
		return Environment.getExternalStorageDirectory();
	}

	public static String getExternalStorageState() {
		return Environment.getExternalStorageState();
	}

	public static File getPhoneStorageRoot() {
		StorageVolume volume = getPhoneStorageVolume();
		// Null when there is no second volume, or when it is not mounted and so has no directory.
		return volume != null ? volume.getDirectory() : null;
	}

	public static String getPhoneStorageState() {
		StorageVolume volume = getPhoneStorageVolume();
		return volume != null ? volume.getState() : null;
	}

	/**
	 * The content URI of the given MediaStore table (e.g. MediaStore.Audio.Media.class) on the
	 * phone storage volume.
	 */
	public static Uri getPhoneStorageUri(Class<?> mediaStoreTable) {
		StorageVolume volume = getPhoneStorageVolume();
		// The MediaStore volume name is needed to build the content URI.
		if (volume == null || volume.getMediaStoreVolumeName() == null) {
			return null;
		}
		try {
			// Reflection, because the table class is passed in; the method is the static
			// getContentUri(String volumeName).
			return (Uri) mediaStoreTable.getMethod("getContentUri", String.class)
					.invoke(null, volume.getMediaStoreVolumeName());
		} catch (Exception e) {
			// Any failure, such as a class without that method, answers null, as a missing volume
			// does.
			return null;
		}
	}

	private static StorageVolume getPhoneStorageVolume() {
		Context context = ApplicationContextHolder.getGlobalApplicationContext();
		// Null before the application context has been recorded.
		if (context == null) {
			return null;
		}
		StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
		if (sm == null) {
			return null;
		}
		// The first non-primary volume counts as phone storage, so with several of them the list
		// order decides.
		for (StorageVolume volume : sm.getStorageVolumes()) {
			if (!volume.isPrimary()) {
				return volume;
			}
		}
		return null;
	}
}
