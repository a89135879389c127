/*
 * Downloads one file through a FileController in the background, retries failed attempts, and
 * watches for storage removal while it runs. onPreExecute registers a broadcast receiver for media
 * eject, unmount and scanner-finished events; onPostExecute and onCancelled unregister it.
 * doInBackground loops on FileController.download and passes each failure to handleException. That
 * method counts consecutive failures on the controller and chooses to retry, wait while paused, or
 * stop with an error code in mCode. When the receiver sees the download's storage disappear, it
 * closes all streams and cancels through the callback.
 */
package com.brinotix.mediamanager.datalayer.gui.endpoints.tasks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.PowerManager;

import com.brinotix.mediamanager.controler.workers.FileController;
import com.brinotix.mediamanager.datalayer.api.dv.user.repo.Path;
import com.brinotix.mediamanager.datalayer.api.exceptions.GuiException;
import com.brinotix.mediamanager.datalayer.gui.callback.AbstractDownloadCallback;
import com.brinotix.mediamanager.gui.description.dto.query.DownloadQuery;
import com.brinotix.mediamanager.gui.sdcardclient.CloseAllStreams;
import com.brinotix.mediamanager.util.ApplicationContextHolder;
import com.brinotix.mediamanager.util.AsyncTask;
import com.brinotix.mediamanager.util.Log;

import org.apache.http.HttpException;

public class SimpleDownloadClass extends AsyncTask<Void, Integer, Path> {

	private static final String LOG_TAG = "datalayer.gui.endpoints.tasks.SimpleDownloadTask";

	private final FileController mFileWorker;
	private final DownloadQuery mQuery;
	private final AbstractDownloadCallback<Path> mCallback;

	/**
	 * Built from mCode and the last failure once retrying stops; read in onPostExecute.
	 */
	private GuiException mBackgroundException = null;

	private PowerManager.WakeLock mWakeLock = null;

	/**
	 * Error code for the final GuiException: the failing exception's own code, "err_httpcode",
	 * "err_sdcard_unmounted" or "err_file_not_supported_by_android".
	 */
	private String mCode = "";

	private static String refreshGuiTextList = "BridaToClient.SdcardBroadcastReceiver.refreshGuiTextList";

	private SDcardBroadcastReceiver mSDCardRemovedReceiver = new SDcardBroadcastReceiver();

	public SimpleDownloadClass(FileController fileWorker, DownloadQuery query,
			AbstractDownloadCallback<Path> callback) {
		Log.d(LOG_TAG, ">SimpleDownloadTask");
		mFileWorker = fileWorker;
		mQuery = query;
		mCallback = callback;
	}

	@Override
	protected void onPreExecute() {
		mCallback.taskCancel(this);

		// Registration is skipped when no application context is available, and unregistration
		// later is skipped the same way.
		Context context = ApplicationContextHolder
				.getGlobalApplicationContext();
		if (context != null) {
			IntentFilter intentfilter = new IntentFilter();
			intentfilter.addAction("android.intent.action.MEDIA_EJECT");
			intentfilter.addAction("android.intent.action.MEDIA_UNMOUNTED");
			intentfilter.addAction("android.intent.action.MEDIA_SCANNER_FINISHED");
			// The file data scheme limits the filter to intents carrying a file URI, which the
			// receiver matches against the local path.
			intentfilter.addDataScheme("file");
			context.registerReceiver(mSDCardRemovedReceiver, intentfilter);

		}

	}

	/**
	 * Returns true when the caller should try the download again. The failure counter lives on the
	 * FileController, so it persists for the whole loop until onPostExecute resets it. Example:
	 * with a maximum of 3, the third consecutive failure sets mCode and returns false. The first
	 * two failures retry, except the unmount message, which stops with err_sdcard_unmounted.
	 */
	public boolean handleException(Exception e) {

		boolean retry = false;
		mFileWorker.setAttemptsFailed(mFileWorker.getAttemptsFailed() + 1);
		// Once the limit is reached, the code comes from a GuiException, or is "err_httpcode" for
		// any other exception such as HttpException.
		if (mFileWorker.getAttemptsFailed() >= mFileWorker
				.getMaxAttemptsFailed()) {
			if (e instanceof GuiException) {
				mCode = ((GuiException) e).getCode();
			} else {
				mCode = "err_httpcode";
			}
			Log.d("download_tmp",
					"handleException, too many consecutive attempts failed");
		} else {
			Log.e("handleException exception:",
					"----------------------------------");
			Log.e("handleException exception:", e.getMessage());

			// This exact message, compared ignoring case, marks an unmount in progress; retry
			// stays false so the loop ends.
			if (e.getMessage()
					.equalsIgnoreCase(
							"Abnormal situation Code ERROR_LCL_FM_001/ Abnormal situation Code null/ MemoryCard unmount in process..."))
				mCode = "err_sdcard_unmounted";
			else {
				if (mFileWorker.isDownloadPaused() == true) {
					Log.d("download_tmp",
							"handleException, download is paused, waiting");
					// Blocks the background thread until the controller is notified, then falls
					// through to set retry.
					mFileWorker.waitUntilNotifiedLocal();
				} else {
					Log.d("download_tmp",
							"handleException, is paused = false");
				}
				retry = true;
			}
		}
		return retry;
	}

	@Override
	protected Path doInBackground(Void... params) {

		boolean tryAgain = true;
		while (tryAgain) {
			try {
				// Success returns at once; any HttpException or GuiException loops until
				// handleException says to stop.
				Path p = mFileWorker.download(mQuery, mCallback);
				return p;
			} catch (HttpException ex) {
				Log.d("download_tmp", "doInBackGround, HttpException");
				tryAgain = handleException(ex);
				if (!tryAgain) {
					mBackgroundException = new GuiException(mCode,
							ex.getMessage(), ex);
				}
			} catch (GuiException e) {
				Log.d("download_tmp", "doInBackGround, GuiException");
				// An unsupported file type stops at once and does not count as a failed attempt.
				if (e.getCode().equals(
						"err_file_not_supported_by_android")) {
					mCode = e.getCode();
					tryAgain = false;
				} else
					tryAgain = handleException(e);

				if (!tryAgain) {
					Log.e("doInBackground  code:", mCode);
					mBackgroundException = new GuiException(mCode,
							e.getMessage(), e);
				}
			}
		}
		Log.d("download_tmp", "tryAgain = false, showing UI exception");
		return null;
	}

	@Override
	protected void onPostExecute(Path result) {

		try {
			// Reset on both outcomes so the next download starts with a fresh count.
			mFileWorker.setAttemptsFailed(0);
			// onError is also called when result is null with no stored exception, in which case
			// it receives null.
			if (mBackgroundException != null || result == null) {
				mCallback.onError(mBackgroundException);
				return;
			} else {
				if (result != null) {
					mCallback.onSuccess(result);
				}
			}
		} finally {
			Context context = ApplicationContextHolder
					.getGlobalApplicationContext();
			if (context != null) {
				context.unregisterReceiver(mSDCardRemovedReceiver);
			}
			// Runs in finally so the receiver is unregistered even if a callback throws.
			mSDCardRemovedReceiver = null;
		}

	}

	private class SDcardBroadcastReceiver extends BroadcastReceiver {

		private final String LOG_TAG = "datalayer.gui.endpoints.tasks.DownloadTask.SDCardBroadcastReceiver";
		private final Object syncObject = new Object();

		/**
		 * Latch so only the first eject or unmount event is handled; it is set back to true when
		 * the media scanner finishes.
		 */
		private boolean SDCardOnReceiveAllowEntry = true;

		public final boolean isAppAlive = true;

		@Override
		public void onReceive(Context context, Intent intent) {
			// The lock serializes eject and unmount handling so the latch check and set happen
			// together.
			synchronized (syncObject) {
				if ("android.intent.action.MEDIA_EJECT".equals(intent
						.getAction())
						|| "android.intent.action.MEDIA_UNMOUNTED"
								.equals(intent.getAction())) {

					if (!SDCardOnReceiveAllowEntry) {
						Log.d(LOG_TAG, "Entry not allowed, returning");
						return;
					}

					SDCardOnReceiveAllowEntry = false;

					Log.d(LOG_TAG, "media out");
					Uri uri = intent.getData();
					String sUri = uri.toString();
					if (sUri != null) {
						// Trims the URI to start at /mnt so it can be matched against the local
						// path. If the URI has no /mnt, the plain path of the URI is used.
						int mntIndex = sUri.indexOf("/mnt");
						sUri = mntIndex >= 0 ? sUri.substring(mntIndex) : uri.getPath();
						Log.d(LOG_TAG, "URI = " + sUri);
					}

					String localfile = mQuery.getLocalPath();
					Log.d(LOG_TAG, "local upload file path = " + localfile);

					// Containment test: a local path such as /mnt/sdcard/Download/a.jpg contains
					// /mnt/sdcard, so removing that card cancels the download.
					if (localfile.contains(sUri)) {
						Log.d(LOG_TAG,
								"onReceive ,Storage for download is removed");
						// Streams are closed before the callback is told to cancel, so the
						// download stops reading removed storage.
						CloseAllStreams.CloseStreams();
						mCallback.cancel();
						mCallback.onCancel();
					}
				}
			}
			if ("android.intent.action.MEDIA_SCANNER_FINISHED".equals(intent
					.getAction())) {
				// A scanner-finished broadcast re-arms the eject and unmount handler.
				SDCardOnReceiveAllowEntry = true;
			}
			Log.d(LOG_TAG, "< onReceive");
		}
	}

	@Override
	protected void onCancelled() {
		// Unregistration sits in finally so it happens even if the superclass method throws.
		try {
			super.onCancelled();
		} finally {
			Context context = ApplicationContextHolder
					.getGlobalApplicationContext();
			if (context != null) {
				context.unregisterReceiver(mSDCardRemovedReceiver);
			}
		}
	}

}
