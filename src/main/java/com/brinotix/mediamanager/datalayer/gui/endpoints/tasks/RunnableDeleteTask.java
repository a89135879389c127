/*
 * Wraps a delete request so it can be handed to anything that runs a Runnable: the constructor
 * stores the file controller, item query and path callback, and run() passes them to a new
 * DeleteAsyncTask and starts it.
 */
package com.brinotix.mediamanager.datalayer.gui.endpoints.tasks;

import com.brinotix.mediamanager.controler.workers.FileController;
import com.brinotix.mediamanager.datalayer.api.dv.user.repo.Path;
import com.brinotix.mediamanager.datalayer.gui.callback.GuiCallback;
import com.brinotix.mediamanager.gui.description.dto.query.ItemQueryDto;

public class RunnableDeleteTask implements Runnable {

  boolean mIsLocal;
  GuiCallback<Path> mCallback;
  FileController mFileController;
  ItemQueryDto mQuery;

  public RunnableDeleteTask(FileController fileWorker, ItemQueryDto query, GuiCallback<Path> callback) {
    mCallback = callback;
    mFileController = fileWorker;
    mQuery = query;
  }

  @Override
  public void run() {
    // A new task is built on every run, from whatever the fields hold at that moment.
    DeleteAsyncTask task = new DeleteAsyncTask(mFileController, mQuery, mCallback);
    task.execute();
  }

}
