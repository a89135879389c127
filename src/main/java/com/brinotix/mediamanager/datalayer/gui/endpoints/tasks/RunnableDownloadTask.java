/*
 * Defers a download: the constructor stores the file controller, download query and download
 * callback, and run() builds a DownloadTask from them in that order and calls execute() on it.
 */
package com.brinotix.mediamanager.datalayer.gui.endpoints.tasks;

import com.brinotix.mediamanager.controler.workers.FileController;
import com.brinotix.mediamanager.datalayer.api.dv.user.repo.Path;
import com.brinotix.mediamanager.datalayer.gui.callback.DownloadCallback;
import com.brinotix.mediamanager.gui.description.dto.query.DownloadQuery;

public class RunnableDownloadTask implements Runnable {

  FileController mFileWorker;
  DownloadQuery mQuery;
  DownloadCallback<Path> mCallback;

  public RunnableDownloadTask(FileController fileWorker, DownloadQuery query,
      DownloadCallback<Path> callback) {
    mFileWorker = fileWorker;
    mQuery = query;
    mCallback = callback;
  }

  @Override
  public void run() {
    // The fields are package-visible, so this task gets their values as they stand when run() is
    // invoked.
    DownloadTask downloadTask = new DownloadTask(mFileWorker, mQuery, mCallback);
    downloadTask.execute();
  }

}
