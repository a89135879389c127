/*
 * Deletes the file described by an ItemQueryDto through FileController.deleteFile and reports the
 * outcome to a GuiCallback. onPreExecute registers the task with the callback, and doInBackground
 * runs the delete and keeps any GuiException in a field instead of throwing it. onPostExecute then
 * picks the callback branch from the returned Path.
 */
package com.brinotix.mediamanager.datalayer.gui.endpoints.tasks;

import com.brinotix.mediamanager.controler.workers.FileController;
import com.brinotix.mediamanager.datalayer.api.dv.user.repo.Path;
import com.brinotix.mediamanager.datalayer.api.exceptions.GuiException;
import com.brinotix.mediamanager.datalayer.gui.callback.GuiCallback;
import com.brinotix.mediamanager.gui.description.dto.query.ItemQueryDto;
import com.brinotix.mediamanager.util.AsyncTask;

/**
 * AsyncTask which deletes a file.
 */
public class DeleteAsyncTask extends AsyncTask<Void, Integer, Path> {

    private final FileController mFileWorker;
    /**
     * Set only when deleteFile throws, then read by onPostExecute to pass to onError.
     */
    private GuiException mBackgroundException = null;

    private final ItemQueryDto mQuery;
    private final GuiCallback<Path> mCallback;

    public DeleteAsyncTask(FileController fileWorker, ItemQueryDto query,
                           GuiCallback<Path> callback)
    {
        mFileWorker = fileWorker;
        mQuery = query;
        mCallback = callback;
    }

    @Override
    protected void onPreExecute() {
        mCallback.taskCancel(this);
    }

    @Override
    protected Path doInBackground(Void... params) {
        Path pathToDeleted = null;
        try {
            mCallback.taskCancel(null);
            pathToDeleted = mFileWorker.deleteFile(mQuery);
        } catch (GuiException e) {
            mBackgroundException = e;

        }

        return pathToDeleted;
    }

    @Override
    protected void onPostExecute(Path result) {
        // A null Path is the failure signal. If deleteFile returns null without throwing, onError
        // receives the still-null exception.
        if(result == null) {
            mCallback.onError(mBackgroundException);
        } else {
            mCallback.onSuccess(result);
        }


    }
}
