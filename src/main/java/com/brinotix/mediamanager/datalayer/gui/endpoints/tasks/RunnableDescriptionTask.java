/*
 * Defers a description listing request: the constructor keeps the list callback, file controller
 * and list query, and each run() call builds a new DescriptionTask from those three and starts it
 * with execute().
 */
package com.brinotix.mediamanager.datalayer.gui.endpoints.tasks;

import com.brinotix.mediamanager.controler.workers.FileController;
import com.brinotix.mediamanager.datalayer.gui.callback.AbstractListGuiCallback;
import com.brinotix.mediamanager.gui.description.dto.DescriptionContainer;
import com.brinotix.mediamanager.gui.description.dto.query.ListQueryDto;

public class RunnableDescriptionTask implements Runnable {

  AbstractListGuiCallback<DescriptionContainer> mListCallback;
  FileController mFileController;
  ListQueryDto mQuery;

  /**
   * Takes the callback first, unlike the delete and download runnables, matching the argument
   * order DescriptionTask expects.
   */
  public RunnableDescriptionTask(AbstractListGuiCallback<DescriptionContainer> listCallback,
      FileController fileController, ListQueryDto query) {
    mListCallback = listCallback;
    mFileController = fileController;
    mQuery = query;
  }

  @Override
  public void run() {
    DescriptionTask task = new DescriptionTask(mListCallback, mFileController, mQuery);
    task.execute();
  }
}
