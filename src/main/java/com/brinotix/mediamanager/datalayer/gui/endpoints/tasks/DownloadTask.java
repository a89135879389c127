/*
 * Runs one file download through FileController.download, retrying failed attempts and watching
 * storage and network state while it runs. onPreExecute may take a partial wake lock and registers
 * two broadcast receivers; onPostExecute and onCancelled both release the lock and unregister
 * them. Failures go through handleException, which counts consecutive failures on the shared
 * FileController, may wait while the download is paused, and sets mCode. mCode is later wrapped
 * into the GuiException given to onError. The receivers cancel queued downloads when the target
 * storage is removed and pause or resume the controller as connectivity changes.
 */
package com.brinotix.mediamanager.datalayer.gui.endpoints.tasks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.PowerManager;

import com.brinotix.mediamanager.controler.workers.FileController;
import com.brinotix.mediamanager.datalayer.api.dv.user.repo.Path;
import com.brinotix.mediamanager.datalayer.api.exceptions.GuiException;
import com.brinotix.mediamanager.datalayer.gui.callback.DownloadCallback;
import com.brinotix.mediamanager.gui.description.dto.query.DownloadQuery;
import com.brinotix.mediamanager.gui.sdcardclient.CloseAllStreams;
import com.brinotix.mediamanager.util.ApplicationContextHolder;
import com.brinotix.mediamanager.util.AsyncTask;
import com.brinotix.mediamanager.util.Log;
import com.brinotix.service.queues.DownloadQueue;

import org.apache.http.HttpException;

/**
 * AsyncTask which performs file download
 */
public class DownloadTask extends AsyncTask<Void, Integer, Path> {

    private static final String LOG_TAG = "datalayer.gui.endpoints.tasks.DownloadTask";
    private static String refreshGuiTextList = "BridaToClient.SdcardBroadcastReceiver.refreshGuiTextList";
    private final FileController mFileWorker;
    private GuiException mBackgroundException = null;
    private final DownloadQuery mQuery;
    private final DownloadCallback<Path> mCallback;
    private PowerManager.WakeLock mWakeLock = null;
    /**
     * Error code for the final GuiException. It stays empty until handleException or the
     * unsupported-file branch sets it.
     */
    private String mCode = "";
    /**
     * The same receiver instances registered in onPreExecute are unregistered in the cleanup
     * paths.
     */
    private SDcardBroadcastReceiver mSDCardRemovedReceiver = new SDcardBroadcastReceiver();
    /**
     * This receiver reads the global application context while it is constructed, so that context
     * must already exist when a DownloadTask is created.
     */
    private ConnectivityStateReceiver mConnectivityReceiver = new ConnectivityStateReceiver();

    public DownloadTask(FileController fileWorker,
                        DownloadQuery query,
                        DownloadCallback<Path> callback) {
        Log.d(LOG_TAG, ">DownloadTask");
        mFileWorker = fileWorker;
        mQuery = query;
        mCallback = callback;
    }

    @Override
    protected void onPreExecute() {
        mCallback.taskCancel(this);

        Context context = ApplicationContextHolder.getGlobalApplicationContext();
        // Without a context nothing is acquired or registered, and the cleanup paths skip
        // unregistering under the same check.
        if (context != null) {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            mWakeLock = null;
            if (mQuery.isUseWakeLock()) {
                // A partial wake lock keeps the CPU running with the screen off. It is held only
                // when the query asks for it and is released by releseWakeLock.
                mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Download");
                mWakeLock.acquire();
            }

            // IntentFilter is always not null. Do not set compiler warning
            // suppression
            IntentFilter intentfilter = new IntentFilter();
            intentfilter.addAction(Intent.ACTION_MEDIA_EJECT);
            intentfilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
            intentfilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
            // Media broadcasts carry a file URI, and a filter with no data scheme matches only
            // intents without data, so these actions arrive only because the scheme is added.
            intentfilter.addDataScheme("file");

            context.registerReceiver(mSDCardRemovedReceiver, intentfilter);
            // Connectivity broadcasts carry no data, so they get their own filter; adding them to
            // the file-scheme filter would stop them matching.
            context.registerReceiver(mConnectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    /**
     * Decides whether a failed attempt is retried. Once the raised counter exceeds the maximum
     * (for example a fourth failure with a maximum of 3), no retry happens, and mCode takes the
     * exception's code or err_httpcode. Below the limit the attempt is retried, unless the message
     * matches the card-unmount text, which ends the download with err_sdcard_unmounted.
     */
    public boolean handleException(final Exception e) {
        boolean retry = false;
        // The counter lives on the shared FileController and is zeroed only in onPostExecute.
        mFileWorker.setAttemptsFailed(mFileWorker.getAttemptsFailed() + 1);
        if (mFileWorker.getAttemptsFailed() > mFileWorker.getMaxAttemptsFailed()) {
            if (e instanceof GuiException) {

                mCode = ((GuiException) e).getCode();
            } else {

                mCode = "err_httpcode";
            }

            Log.d("download_tmp", "handleException, too many consecutive attempts failed");

            // do not ever retry after maxAttemptsFailed consecutive attempts have failed
        } else {

            Log.e("handleException exception:", "----------------------------------");
            Log.e("handleException exception:", e.getMessage());
            // Matching is exact apart from case, so any change to that message text turns this
            // case into an ordinary retry.
            if (e.getMessage().equalsIgnoreCase("Abnormal situation Code ERROR_LCL_FM_001/ Abnormal situation Code null/ MemoryCard unmount in process...")) {

                mCode = "err_sdcard_unmounted";
            } else {

                if (mFileWorker.isDownloadPaused()) {

                    Log.d("download_tmp", "handleException, download is paused, waiting");
                    // When paused, waitUntilNotifiedLocal is called before true is returned, so
                    // the next attempt follows that wait instead of running straight away.
                    mFileWorker.waitUntilNotifiedLocal();
                } else {

                    Log.d("download_tmp", "handleException, is paused = false");
                }

                retry = true;
            }
        }

        return retry;
    }

    @Override
    protected Path doInBackground(Void... params) {
        Path path = null;
        boolean tryAgain = true;

        // A task started while the controller is paused makes no attempt and returns null with no
        // exception, so onPostExecute calls neither callback.
        if (!mFileWorker.isDownloadPaused()) {
            while (tryAgain) {
                try {
                    // Success leaves the loop by returning directly. path is never assigned, so
                    // the final return is always null.
                    return mFileWorker.download(mQuery, mCallback);
                } catch (HttpException ex) {
                    Log.d("download_tmp", "doInBackGround, HttpException");
                    tryAgain = handleException(ex);
                    if (!tryAgain) {

                        mBackgroundException = new GuiException(mCode, ex.getMessage(), ex);
                    }
                } catch (GuiException ex) {

                    Log.d("download_tmp", "doInBackGround, GuiException");
                    // An unsupported file type ends the loop at once, without counting a failure.
                    if (ex.getCode().equals("err_file_not_supported_by_android")) {

                        mCode = ex.getCode();
                        tryAgain = false;
                    } else {

                        tryAgain = handleException(ex);
                    }

                    if (!tryAgain) {
                        Log.e("doInBackground  code:", mCode);

                        mBackgroundException = new GuiException(mCode, ex.getMessage(), ex);
                    }
                }
            }
            Log.d("download_tmp", "tryAgain = false, showing UI exception");
        }
        return path;

    }

    @Override
    protected void onPostExecute(Path result) {
        try {
            mFileWorker.setAttemptsFailed(0);
            // An error takes precedence. A null result without an error, as in the paused-start
            // case, reports nothing.
            if (mBackgroundException != null) {

                mCallback.onError(mBackgroundException);
            } else {
                if (result != null) {
                    mCallback.onSuccess(result);
                }
            }

        } finally {

            // This sits in finally so the wake lock and receivers are released even if a callback
            // throws.
            releseWakeLock();
            Context context = ApplicationContextHolder.getGlobalApplicationContext();
            if (context != null) {
                context.unregisterReceiver(mSDCardRemovedReceiver);
                context.unregisterReceiver(mConnectivityReceiver);
            }
        }
    }

    @Override
    protected void onCancelled() {
        try {
            super.onCancelled();
        } finally {

            releseWakeLock();

            Context context = ApplicationContextHolder.getGlobalApplicationContext();
            if (context != null) {
                context.unregisterReceiver(mSDCardRemovedReceiver);
                context.unregisterReceiver(mConnectivityReceiver);
            }
        }
    }

    private void releseWakeLock() {
        // The null check and the reset mean a second call after the lock is gone does nothing.
        if (mWakeLock != null) {
            mWakeLock.release();
            mWakeLock = null;
        }
    }

    private class SDcardBroadcastReceiver extends BroadcastReceiver {

        private final String LOG_TAG = "datalayer.gui.endpoints.tasks.DownloadTask.SDCardBroadcastReceiver";
        private final Object syncObject = new Object();
        /**
         * Gate that lets only the first eject or unmount act. Later ones are ignored until a
         * media-scanner-finished broadcast sets it back to true.
         */
        private boolean SDCardOnReceiveAllowEntry = true;
        public final boolean isAppAlive = true;

        @Override
        public void onReceive(final Context context, final Intent intent) {

            synchronized (syncObject) {
                if (Intent.ACTION_MEDIA_EJECT.equals(intent.getAction())
                        || Intent.ACTION_MEDIA_UNMOUNTED.equals(intent.getAction())) {
                    if (!SDCardOnReceiveAllowEntry) {

                        Log.d(LOG_TAG, "Entry not allowed, returning");
                        return;
                    }

                    SDCardOnReceiveAllowEntry = false;
                    Log.d(LOG_TAG, "media out");

                    Uri uri = intent.getData();
                    String sUri = uri.toString();
                    if (sUri != null) {
                        // The URI is cut to start at "/mnt" so it can be matched against the local
                        // download path; a URI without "/mnt" uses its path instead.
                        int mntIndex = sUri.indexOf("/mnt");
                        sUri = mntIndex >= 0 ? sUri.substring(mntIndex) : uri.getPath();
                        Log.d(LOG_TAG, "URI = " + sUri);
                    }

                    String localfile = mQuery.getLocalPath();
                    Log.d(LOG_TAG, "local upload file path = " + localfile);
                    // This is a substring match: when the local download path contains the removed
                    // mount path, open streams are closed and every queued download is cancelled.
                    if (localfile.contains(sUri)) {
                        Log.d(LOG_TAG, "onReceive ,Storage for download is removed");

                        CloseAllStreams.CloseStreams();
                        DownloadQueue.getInstance().cancelAll();
                    }

                    Log.d(LOG_TAG, "onReceive after isExternalStorageLocked");
                }
            }
            if (Intent.ACTION_MEDIA_SCANNER_FINISHED.equals(intent.getAction())) {

                SDCardOnReceiveAllowEntry = true;
            }
            Log.d(LOG_TAG, "< onReceive");
        }

    }

    class ConnectivityStateReceiver extends BroadcastReceiver {

        private final String LOG_TAG = "datalayer.gui.endpoints.tasks.DownloadTask.ConnectivityStateReceiver";
        private final Object syncObject = new Object();
        private final ConnectivityManager cm = (ConnectivityManager) ApplicationContextHolder.getGlobalApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        @Override
        public void onReceive(final Context context, final Intent intent) {
            String action = intent.getAction();
            Log.d(LOG_TAG, "> onReceive(" + action + ")");
            synchronized (syncObject) {
                if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                    Log.d(LOG_TAG, (networkInfo == null ? "networkInfo=null" :
                            "networkInfo.getType() = " + networkInfo.getType() +
                                    ", networkInfo.getState() = " + networkInfo.getState()));

                    // An active network that is missing or not connected pauses the controller,
                    // which handleException then waits on. Reconnecting resumes only a paused
                    // download whose query allows auto-resume.
                    if (networkInfo == null || !networkInfo.isConnected()) {
                        mFileWorker.pauseDownload();
                    } else if (mFileWorker.isDownloadPaused() && mQuery.isAutoResume()) {
                        mFileWorker.resumeDownload();
                    }
                }
            }
            Log.d(LOG_TAG, "< onReceive()");
        }

    }
}
