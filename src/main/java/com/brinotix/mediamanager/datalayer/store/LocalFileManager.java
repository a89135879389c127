/*
 * Declares what a local store must offer for downloads: saving file content and thumbnails under a
 * path, checking that files and folders exist and that space is available, pausing and resuming a
 * download, and counting failed attempts against a maximum. Only signatures are given, so all
 * behaviour comes from the implementing class.
 */
package com.brinotix.mediamanager.datalayer.store;

import com.brinotix.mediamanager.datalayer.api.dv.user.repo.FileContentInfo;
import com.brinotix.mediamanager.datalayer.api.dv.user.repo.Path;
import com.brinotix.mediamanager.datalayer.gui.callback.DownloadCallback;
import com.brinotix.mediamanager.datalayer.store.exceptions.LocalFileException;

import java.io.IOException;

import org.apache.http.HttpException;

public interface LocalFileManager {
	public boolean fileExists(String filePath);
    /**
     * Takes a callback typed on Path, the same type it returns, and may throw either a local
     * storage exception or an HTTP exception.
     */
    public Path saveFile(FileContentInfo fci, String filePath, DownloadCallback<Path> downloadCallback) throws LocalFileException, HttpException;
    public void saveThumbnail(byte[] thumbnailData, String thumbnailName, String path) throws IOException;
    public int getAttemptsFailed();
    public void waitUntilNotified();
    public void setAttemptsFailed(int attempts);
    public void resumeDownload();
    public void pauseDownload();
    public boolean isDownloadPaused();
    public boolean checkExistenceOfFolder(String folderName);
    public boolean checkExistenceOfFolders();
    public Boolean checkAvailability(long sizeToCheck);
    public long getSum();
    public int getMaxAttemptsFailed();
    public boolean checkFileSize(long size);
}
