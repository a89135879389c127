/*
 * Produces thumbnail bitmaps for local videos and pictures. The constructor looks up
 * MediaMetadataRetriever, four of its methods and a mode constant once by reflection, and enables
 * video thumbnails only if every lookup succeeds. createVideoThumbnail then builds a fresh
 * retriever per call, sets frame-capture mode and the file path, captures a frame and releases it.
 * It returns null when the lookups failed or any reflective call throws. Picture thumbnails are
 * passed straight to PictureHelper.
 */
package com.brinotix.mediamanager.gui.description.local;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.net.Uri;

import com.brinotix.mediamanager.util.Log;
import com.brinotix.mediamanager.util.PictureHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class LocalThumbnailsFactory {

	private static final String LOG_TAG = "mediamanager.gui.description.local.LocalThumbnailsFactory";
	private static final LocalThumbnailsFactory factory = new LocalThumbnailsFactory();

	private Class<?> mediaMetadataRetriever;
	private Method setModeMethod;
	private Method setDataSourceMethod;
	private Method captureFrameMethod;
	private Method releaseMethod;
	private Field modeCaptureFrameOnlyField;
	/**
	 * Gate for createVideoThumbnail. It stays false if any reflective lookup in the constructor
	 * throws.
	 */
	private boolean canUsemediaMetadataRetriever = false;

	private LocalThumbnailsFactory() {
		// MediaMetadataRetriever is looked up by reflection since it may be missing on the device
		try {
			mediaMetadataRetriever = Class.forName("android.media.MediaMetadataRetriever");
			setModeMethod = mediaMetadataRetriever.getMethod("setMode", new Class<?>[] { Integer.TYPE });
			setDataSourceMethod = mediaMetadataRetriever.getMethod("setDataSource", new Class<?>[] { String.class });
			captureFrameMethod = mediaMetadataRetriever.getMethod("captureFrame", (Class<?>[]) null);
			releaseMethod = mediaMetadataRetriever.getMethod("release", (Class<?>[]) null);
			modeCaptureFrameOnlyField = mediaMetadataRetriever.getField("MODE_CAPTURE_FRAME_ONLY");
			// only if all initializations were successfully
			Log.d(LOG_TAG, "mediaMetadataRetriecer initialized");
			// Set only after the last lookup, so a partial lookup leaves the flag false.
			canUsemediaMetadataRetriever = true;
		} catch (ClassNotFoundException e) {
			canUsemediaMetadataRetriever = false;
		} catch (SecurityException e) {
			canUsemediaMetadataRetriever = false;
		} catch (NoSuchMethodException e) {
			canUsemediaMetadataRetriever = false;
		} catch (NoSuchFieldException e) {
			canUsemediaMetadataRetriever = false;
		} finally {
			Log.d(LOG_TAG, "mediaMetadataRetriever status = " + canUsemediaMetadataRetriever);
		}
	}

	public static LocalThumbnailsFactory getInstance() {
		return factory;
	}

	public Bitmap createVideoThumbnail(String path) {
		Bitmap bitmap = null;
		if (canUsemediaMetadataRetriever) {
			try {
				// Each call builds its own retriever instance, so calls share only the resolved
				// Method and Field objects.
				Constructor<?> mediaMedatadataRetrieverConstructor = this.mediaMetadataRetriever.getConstructor();
				Object mediaMetadataRetrieverObject = mediaMedatadataRetrieverConstructor.newInstance();
				// getInt(null) reads a static field, so no instance is needed for the mode
				// constant.
				setModeMethod.invoke(mediaMetadataRetrieverObject, modeCaptureFrameOnlyField.getInt(null));
				setDataSourceMethod.invoke(mediaMetadataRetrieverObject, path);
				// The captured frame is cast to Bitmap. Each reflective failure below is only
				// logged and leaves the result null.
				bitmap = (Bitmap) captureFrameMethod.invoke(mediaMetadataRetrieverObject, (Object[]) null);
				releaseMethod.invoke(mediaMetadataRetrieverObject, (Object[]) null);
			} catch (SecurityException e) {
				Log.d(LOG_TAG, "Exception was catch when trying to retrieve thumbnail from mediaMetadataRetriever");
			} catch (NoSuchMethodException e) {
				Log.d(LOG_TAG, "NoSuchMethodException was catch when trying to retrieve thumbnail from mediaMetadataRetriever");
			} catch (IllegalArgumentException e) {
				Log.d(LOG_TAG, "IllegalArgumentException was catch when trying to retrieve thumbnail from mediaMetadataRetriever");
			} catch (InstantiationException e) {
				Log.d(LOG_TAG, "InstantiationException was catch when trying to retrieve thumbnail from mediaMetadataRetriever");
			} catch (IllegalAccessException e) {
				Log.d(LOG_TAG, "IllegalAccessException was catch when trying to retrieve thumbnail from mediaMetadataRetriever");
			} catch (InvocationTargetException e) {
				Log.d(LOG_TAG, "InvocationTargetException was catch when trying to retrieve thumbnail from mediaMetadataRetriever");
			}
		}
		return bitmap;
	}

	/**
	 * maxWidth and maxHeight are passed to PictureHelper unchanged.
	 */
	public Bitmap createPictureThumbnail(ContentResolver contentResolver, Uri path, int maxWidth, int maxHeight) {
		return PictureHelper.createPicture(contentResolver, path, maxWidth, maxHeight);
	}
}
