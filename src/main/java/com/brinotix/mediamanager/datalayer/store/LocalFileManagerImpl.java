/*
 * Writes downloaded file content and thumbnails to local storage, with downloads that can be
 * paused and resumed. saveFile copies the network stream into the destination file through a
 * random-access handle. It seeks to the byte count kept in mSum, so a later call continues where
 * an incomplete one stopped, and it resets that count to zero once the expected size is reached.
 * Pausing sets a flag under the instance lock, and the copy loop waits on that lock after each
 * read until resumeDownload clears the flag and notifies. Static counters publish preview-download
 * progress, expected size and error state, and they are shared by every instance.
 */
package com.brinotix.mediamanager.datalayer.store;

import android.content.Context;

import com.brinotix.mediamanager.configuration.ApiConfigManager;
import com.brinotix.mediamanager.configuration.Storage;
import com.brinotix.mediamanager.datalayer.api.dv.user.repo.FileContentInfo;
import com.brinotix.mediamanager.datalayer.api.dv.user.repo.Path;
import com.brinotix.mediamanager.datalayer.gui.callback.DownloadCallback;
import com.brinotix.mediamanager.datalayer.store.exceptions.LocalFileException;
import com.brinotix.mediamanager.util.ApplicationContextHolder;
import com.brinotix.mediamanager.util.DataStorage;
import com.brinotix.mediamanager.util.FileOutputStream;
import com.brinotix.mediamanager.util.Log;
import com.brinotix.mediamanager.util.RandomAccessFile;
import com.brinotix.mediamanager.util.WifiStatusProvider;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;

import org.apache.http.HttpException;
import org.apache.http.conn.ClientConnectionManager;

public class LocalFileManagerImpl implements LocalFileManager {

    /**
     * Static, so the flag is shared by every instance; saveFile clears it at the start of each
     * call and sets it only on security or socket-timeout failures.
     */
    public static boolean mErrorOccuredInStreamingDownload = false;
    /**
     * Absolute path of the destination file chosen by the most recent saveFile call.
     */
    public static String mFileName;
    /**
     * Bytes written so far for a preview download; setSum copies every nonzero count here while a
     * preview link is active.
     */
    public static long mStreamingDownloadSum = 0L;
    public static long mStreamingDownloadAvailable = 0L;
    public static long mCurrentDownloadAvailable = 0L;
    /**
     * Set to 0 here and not otherwise used in this class.
     */
    public static long mAvailable = 0L;
    private static boolean mInterrupted = false;
    public static boolean mResume = false;
    private static FileOutputStream mFileOutputStream = null;
    /**
     * Static reference to the random-access handle that saveFile opens, so
     * closeCurrentlyOpenedFile can close it from outside the copy loop.
     */
    private static RandomAccessFile mRandomAccessFileStream = null;
    /**
     * Bytes of the current file already written; it persists across saveFile calls on this
     * instance so an incomplete download resumes from this offset, and it returns to 0 on
     * completion or cancellation.
     */
    public long mSum = 0L;
    private boolean mPreviewLink;
    private boolean mPaused = false;
    /**
     * Fixed limit of 2, exposed through getMaxAttemptsFailed; the counter itself is only read and
     * set through the synchronized accessors.
     */
    private final int mMaxAttemptsFailed = 2;
    private int mAttemptsFailed = 0;
    private final String TAG = "LocalFileManagerImpl";

    @Override
    public boolean checkExistenceOfFolder(String path) {
        // Reports true for any path without touching the file system.
        return true;
    }

    /**
     * Closes the handle shared with saveFile; if close throws, the reference is kept and the
     * exception is only printed.
     */
    public static void closeCurrentlyOpenedFile() {
        if (mRandomAccessFileStream != null) {
            try {
                mRandomAccessFileStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            mRandomAccessFileStream = null;
        }
    }


    /**
     * Same pattern as closeCurrentlyOpenedFile, applied to the static output stream.
     */
    public static void closeOpenedFile() {
        if (mFileOutputStream != null) {
            try {
                mFileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            mFileOutputStream = null;
        }
    }

    @Override
    public synchronized int getAttemptsFailed() {
        return mAttemptsFailed;
    }

    @Override
    public synchronized void setAttemptsFailed(int attempsFailed) {
        mAttemptsFailed = attempsFailed;
    }

    @Override
    public int getMaxAttemptsFailed() {
        return mMaxAttemptsFailed;
    }

    /**
     * Saves thumbnail bytes.
     *
     * @param thumb          Thumbnail bytes.
     * @param thumbnailName  Thumbnail name.
     * @param thumbnailsPath Thumbnails path.
     * @throws IOException If there is IO Exception.
     */
    @Override
    public void saveThumbnail(byte[] thumb, String thumbnailName, String thumbnailsPath) throws IOException {

        Log.d("cancelingTest", "Saving thumbnails");
        String path = "";

        Log.d(TAG, "> saveThumbnail");

        // Only the picture and movie thumbnail folders are accepted, compared by exact string
        // equality; any other folder raises an IOException with no message.
        if (thumbnailsPath.equals(DataStorage.getPictureThumbnailsFolder())) {
            path = DataStorage.getPictureThumbnailsFolder();
        } else if (thumbnailsPath.equals(DataStorage.getMovieThumbnailsFolder())) {
            path = DataStorage.getMovieThumbnailsFolder();
        } else {
            throw new IOException();
        }

        DataStorage.createDirectories(path);
        // The name is appended directly to the folder string, so no separator is added here.
        File file = new File(path + thumbnailName);

        // An existing file whose length equals the new byte count is treated as already saved and
        // left untouched, even if its content differs.
        if (file.exists() && file.length() == thumb.length) {
        Log.d(TAG, "[saveThumbnail] skipping (length and name the same)");
        } else {
            Log.d(TAG, "[saveThumbnail] create new file");
        file.createNewFile();

        Log.d(TAG, "[saveThumbnail] create outputstream");
            // Opened without append, so any shorter or longer existing file is overwritten from
            // the start.
            FileOutputStream fos = new FileOutputStream(file, false);

        Log.d(TAG, "[saveThumbnail] write to stream");
        try {
                fos.write(thumb);

            Log.d(TAG, "[saveThumbnail] flush stream");
            fos.flush();
        } catch (IOException e) {
            Log.d(TAG, "[saveThumbnail] throwing IOException");
            throw e;
        } finally {
            // Closing in finally releases the stream on both success and write failure; the exit
            // log is written only when a file was written.
            fos.close();
                Log.d(TAG, "< saveThumbnail");
            }
        }
    }

    @Override
    public void waitUntilNotified() {
        try {
            Log.d("download_tmp", "waitUntilNotified, before wait");
            synchronized (this) {
                wait();
            }
            Log.d("download_tmp", "waitUntilNotified, after wait");
        } catch (InterruptedException e) {
            Log.d("download_tmp", "DownloadInterrupted, after wait, InterruptedException");
            e.printStackTrace();
        }

    }

    @Override
    public Path saveFile(final FileContentInfo fileContentInfo, final String path, DownloadCallback<Path> progressCallback)
            throws LocalFileException, HttpException {
        Log.d("download_tmp", ">>saveFile");
        mPreviewLink = fileContentInfo.isPreviewLink();
        // A cancellation requested before the call returns null without creating or touching the
        // file.
        if (progressCallback.isCancelled()) {
            return null;
        }

        setErrorOccuredInStreamingDownload(false);
        if (mPreviewLink) {
            // A preview resumes its published progress from the bytes already written by this
            // instance.
            setStreamingDownloadSum(getSum());
        }
        File file = DataStorage.generateFile(fileContentInfo.getFilename(), path, false);
        mFileName = file.getAbsolutePath();

        Log.d(TAG, "[saveFile] destination path = " + file.getPath());

        // For a preview saved outside the external storage root, the download storage is unlocked
        // before writing.
        if (mPreviewLink && !mFileName.contains(Storage.getExternalStorageRoot().getAbsolutePath())) {
            DataStorage.unlockDownloadStorage();
        }

        if (file.exists()) {
                Log.d(getClass().getCanonicalName(), "file.length " + file.length());
                Log.d(getClass().getCanonicalName(), "fileContentInfo.getContentType().getSize() " + fileContentInfo.getContentType().getSize());

            // Already fully downloaded: report completion without reading the stream.
            if (mSum == fileContentInfo.getContentType().getSize()) {
                long size = fileContentInfo.getContentType().getSize();
                if (mPreviewLink) {
                    setStreamingDownloadSum(size);
                    setStreamingDownloadAvailable(size);
                }
                setCurrentDownloadAvailable(size);
                progressCallback.onProgressChange(size, size);
                mSum = 0L;
                Log.d("download_tmp", "<<saveFile");
                return new Path(file.getAbsolutePath());
            }
        }

        InputStream stream = fileContentInfo.getStream();
        byte[] b;
        FileOutputStream out = null;
        RandomAccessFile raMyFile = null;
        long sum = 0L;
        int bytesRead;
        b = new byte[2048];
        long available;
        try {
                if (!file.exists()) {
                    file.createNewFile();
                }

                available = fileContentInfo.getContentType().getSize();

                // A zero count marks a fresh download, so only then are the expected-size counters
                // published; a resumed download keeps the values set on its first pass.
                if (getSum() == 0L) {
                    setStreamingDownloadAvailable(available);
                    setCurrentDownloadAvailable(available);
                }

                Log.d(getClass().getCanonicalName(), "available " + available);
                // A fresh preview is filled to its full expected size before any real data
                // arrives. The loop writes whole 2048-byte buffers and then the remainder; for
                // 5000 bytes it writes 2048, 2048 and 904. Append is always false here because
                // this branch requires a zero count, so any old content is truncated.
                if (mPreviewLink && getSum() == 0L) {
                    // Preallocate the whole file for a streamed preview.
                    out = new FileOutputStream(file, getSum() > 0 ? true : false);
                    for (long i = 0L; i < available; ) {
                        long k = available - i;
                        if (k >= 2048L) {
                            out.write(b);
                            i += b.length;
                        } else {
                            out.write(b, 0, (int) k);
                            i += k;
                        }
                    }
                    out.close();

                    out = null;
                }

                raMyFile = new RandomAccessFile(file, "rw");
                mRandomAccessFileStream = raMyFile;
                // Seeking to the kept count makes a resumed call overwrite from the first byte not
                // yet received.
                raMyFile.seek(getSum());
                progressCallback.onProgressChange(getSum(), available);

            while (true) {
                try {
                    // A read failure first waits up to about 60 seconds for a data connection,
                    // then rethrows. The outer IOException handler wraps it as a
                    // LocalFileException.
                    bytesRead = stream.read(b);
                } catch (IOException e) {
                    ApplicationContextHolder.getGlobalApplicationContext();
                    waitToRetry();
                    Log.d("download_tmp", "Exception to string: " + e.toString());
                    Log.d("download_tmp", "Message: " + e.getMessage());
                    e.printStackTrace();
                    throw e;
                }

                // The check happens after each read and before the write, so one buffer may
                // already be read when a pause takes effect; an interrupt leaves the wait loop and
                // copying continues.
                synchronized (this) {
                    while (isPaused()) {
                        Log.d("download_tmp", "wait..");
                        try {
                            this.wait();
                        } catch (InterruptedException e) {
                            Log.e(TAG, "interruptedException" + mPaused);
                            break;
                        }
                    }
                }

                // Cancellation closes the handle, deletes the partial file and resets the count,
                // so a later call starts from zero.
                if (progressCallback.isCancelled()) {
                    Log.d("download_tmp", "cancelled, delete file: " + file.getPath());
                    raMyFile.close();
                    file.delete();
                    setSum(0);
                    raMyFile = null;
                    break;
                }
                if (bytesRead >= 0) {
                    // A zero-length read writes nothing and loops again; only a negative value,
                    // end of stream, ends the loop.
                    if (bytesRead > 0) {
                        raMyFile.write(b, 0, bytesRead);
                        sum = getSum() + bytesRead;
                        setSum(sum);
                        progressCallback.onProgressChange(sum, available);
                    }
                } else {
                    Log.i(TAG, "End of Stream Reached " + file.getPath());
                    break;
                }
            }

            progressCallback.onProgressChange(sum, available);
            if (raMyFile != null) {
                raMyFile.close();
            }
            // A stream that ended short keeps the count, so the next call on this instance resumes
            // from that offset. A complete download resets the count to 0 and fixes the preview
            // progress at the full size.
            if (available > getSum()) {
                setSum(getSum());

                Log.d("download_tmp", "part of file is missing, " + "available: " + available + " sum: " + sum);
            } else {
                setSum(0);
                if (mPreviewLink) {
                    mStreamingDownloadSum = available;
                }
                Log.d("download_tmp", "sum 0 file downloaded successfully");
            }
        } catch (SecurityException e) {
            Log.d("SecurityException", e.getMessage());
            setErrorOccuredInStreamingDownload(true);
            throw new LocalFileException("ERROR_002_LCL_FILE", e.getMessage());
        } catch (SocketTimeoutException e) {
            Log.e("SocketTimeoutException", e.getMessage());
            setErrorOccuredInStreamingDownload(true);
            throw new LocalFileException("ERROR_002_LCL_FILE", e.getMessage());

        } catch (IOException e) {

            Log.d("download_tmp I/O Exception", e.getMessage());
            throw new LocalFileException("ERROR_002_LCL_FILE", e.getMessage());
        } finally {
            try {
                Log.d("download_tmp", "LocalFileManager finally block, shutdown");
                try {
                    // The HTTP client's connection manager is shut down whether the copy
                    // succeeded, failed or was cancelled, and any failure there is logged without
                    // stopping the remaining cleanup.
                    if (fileContentInfo.getHttpClient() != null) {
                        ClientConnectionManager mngr = fileContentInfo.getHttpClient().getConnectionManager();
                        if (mngr != null) {
                            mngr.shutdown();
                        }
                    }
                } catch (Exception e) {
                    String message = e.getMessage();
                    if (message != null)
                        Log.d("download_tmp", message);
                    e.printStackTrace();
                }

                Log.d("download_tmp", "LocalFileManager finally block, end of shutdown");

                Log.d("download_tmp", "LocalFileManager finally block, closing net stream");
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                    }
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                    }
                }

                Log.d("download_tmp", "LocalFileManager finally block, net stream closed");

                // Cancellation and normal completion set or close this handle earlier; this close
                // covers exception paths, and an IOException from it is caught by the surrounding
                // handler.
                if (raMyFile != null) {
                    raMyFile.close();
                }
                Log.d("download_tmp", "LocalFileManager end of finally block");
            } catch (IOException e) {
                Log.d("download_tmp", "stream is closed");
            }
        }
        Log.d("download_tmp", "<<saveFile");
        return new Path(file.getAbsolutePath());
    }

    /**
     * Polls connectivity once per second and returns as soon as a data connection is reported or
     * 60 successful sleeps have passed; an interrupted sleep does not count toward the limit.
     */
    private void waitToRetry() {
        Context context = ApplicationContextHolder.getGlobalApplicationContext();
        int maxWaitIterations = 60;
        int iterationsCounter = 0;
        Log.d(TAG, "waitToRetry");
        do {
            try {
                Thread.sleep(1000);
                iterationsCounter++;
            } catch (InterruptedException e) {
                Log.d(TAG, "Thread.sleep() interrupted");
            }
        } while (!WifiStatusProvider.checkDataConnectionEstablished(context) && iterationsCounter < maxWaitIterations);
        Log.d(TAG, "exit waitToRetry=" + iterationsCounter);
    }

    @Override
    public boolean isDownloadPaused() {
        return mPaused;
    }

    @Override
    public void pauseDownload() {
        Log.d("download_tmp", "LocalFileManagerImp::pauseDownload()");
        // Pausing also clears the failed-attempt counter.
        setAttemptsFailed(0);
        synchronized (LocalFileManagerImpl.this) {
            // Only raises the flag; the copy loop notices it after its next read and then waits on
            // this same monitor.
            setPaused(true);
        }
    }

    @Override
    public void resumeDownload() {
        Log.d("download_tmp", "LocalFileManagerImp::resumeDownload()");
        synchronized (LocalFileManagerImpl.this) {
            // notify wakes only one thread waiting on this instance, and it is sent only when a
            // pause was actually set.
            if (isPaused()) {
                setPaused(false);
                notify();
            }
        }
    }

    @Override
    public boolean checkExistenceOfFolders() {
        return true;
    }

    public static boolean checkExistenceOfSdCard() {
        return DataStorage.isSdcardConnected();
    }

    @Override
    public boolean checkFileSize(long size) {
        // The configured limit is multiplied by 1024, and the test is strict. For a limit of 10,
        // the bound is 10240 bytes: a size of 10239 passes and 10240 fails.
        return (size - (ApiConfigManager.getInstance().getUploadMaxSize() * 1024L)) < 0;
    }

    @Override
    public Boolean checkAvailability(long size) {
        return DataStorage.chooseStorageWithAvailableSpace(size);
    }

    @Override
    public boolean fileExists(String sourceFilePath) {
        return new File(sourceFilePath).exists();
    }

    @Override
    public long getSum() {
        return mSum;
    }

    /**
     * A zero is never copied to the streaming counter, so resetting after a completed or cancelled
     * preview leaves its last published progress in place.
     */
    public void setSum(long sum) {
        mSum = sum;

        if (sum != 0 && mPreviewLink) {
            mStreamingDownloadSum = sum;
        }
    }

    public static long getStreamingDownloadSum() {
        return mStreamingDownloadSum;
    }

    private static void setStreamingDownloadSum(long sum) {
        mStreamingDownloadSum = sum;
    }

    /**
     * Public counterpart of setStreamingDownloadSum, letting outside code overwrite the shared
     * preview progress directly.
     */
    public static void setForceStreamingDownloadSum(long sum) {
        mStreamingDownloadSum = sum;
    }

    public static long getStreamingDownloadAvailable() {
        return mStreamingDownloadAvailable;
    }

    private static void setStreamingDownloadAvailable(long streamingDownloadAvailable) {
        mStreamingDownloadAvailable = streamingDownloadAvailable;
    }

    public static long getCurrentDownloadAvailable() {
        return mCurrentDownloadAvailable;
    }

    public static void setCurrentDownloadAvailable(long currentDownloadAvailable) {
        mCurrentDownloadAvailable = currentDownloadAvailable;
    }

    public static boolean getErrorOccuredInStreamingDownload() {
        return mErrorOccuredInStreamingDownload;
    }

    public static void setErrorOccuredInStreamingDownload(boolean errorOccuredInStreamingDownload) {
        mErrorOccuredInStreamingDownload = errorOccuredInStreamingDownload;
    }

    /**
     * Synchronized on the class, not the instance, because the flag is static.
     */
    public static synchronized boolean isInterrupted() {
        return mInterrupted;
    }

    public static synchronized void setInterrupted(boolean interrupted) {
        mInterrupted = interrupted;
    }

    /**
     * Synchronized on the instance, the same monitor that saveFile waits on and resumeDownload
     * notifies.
     */
    public synchronized boolean isPaused() {
        return mPaused;
    }

    public synchronized void setPaused(boolean paused) {
        mPaused = paused;
    }
}
