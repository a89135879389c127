package com.brinotix.mediamanager.datalayer.gui.endpoints.tasks;

import com.brinotix.mediamanager.controler.workers.FileController;
import com.brinotix.mediamanager.datalayer.api.dv.user.req.dto.query.FileDetailQueryParameters;
import com.brinotix.mediamanager.datalayer.gui.callback.GuiCallback;

/**
 * Class Runnable :Check whether a file exist on the local SDCard.
 * 
 * 
 */
public class RunnableFileExistenceTask implements Runnable {

  /* The callback. */
  GuiCallback<Boolean> mCallback;

  /**
   * Chosen by the caller for local or remote access; it is passed on unchanged.
   */
  FileController mFileController;

  /**
   * Passed to the task, which decides between the local and remote check.
   */
  boolean mIsLocal;

  FileDetailQueryParameters mQuery;

  /**
   * cconstructor of the class.
   * 
   * @param fileDetailQueryParameters the query that the request need.
   * @param callback the callback to get the request result from.
   * @param fileWorker refer to the correct worker for local or remote.
   * @param isLocal true if the request is for local data.
   */
  public RunnableFileExistenceTask(FileController fileWorker,
      FileDetailQueryParameters fileDetailQueryParameters, GuiCallback<Boolean> callback,
      boolean isLocal) {

    mCallback = callback;

    mFileController = fileWorker;
    mIsLocal = isLocal;

    mQuery = fileDetailQueryParameters;
  }

  /**
   * A new task on each run, because an AsyncTask instance is executed only once.
   */
  @Override
  public void run() {

    // create a new Asyntask .
    FileExistenceTask task = new FileExistenceTask(mFileController, mQuery, mCallback, mIsLocal);
    // The existence result is delivered through the Boolean callback, not returned here.
    task.execute();
  }
}
