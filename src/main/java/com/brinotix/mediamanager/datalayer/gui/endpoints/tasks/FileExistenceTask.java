/*
 * Checks whether the item described by FileDetailQueryParameters exists, either locally or
 * remotely as chosen at construction, and passes the Boolean result to a GuiCallback. Any
 * GuiException is swallowed in doInBackground and becomes a generic error in onPostExecute.
 */
package com.brinotix.mediamanager.datalayer.gui.endpoints.tasks;

import com.brinotix.mediamanager.controler.workers.FileController;
import com.brinotix.mediamanager.datalayer.api.dv.user.req.dto.query.FileDetailQueryParameters;
import com.brinotix.mediamanager.datalayer.api.exceptions.GuiException;
import com.brinotix.mediamanager.datalayer.gui.callback.GuiCallback;
import com.brinotix.mediamanager.util.AsyncTask;

public class FileExistenceTask extends AsyncTask<Void, Integer, Boolean> {

    private final FileController mFileWorker;
    private final boolean mLocalFile;
    private final FileDetailQueryParameters mFileDetailParameter;
    private final GuiCallback<Boolean> mCallback;
    /**
     * Used only for local checks and not set by the constructor. setTypeOfItem must be called
     * before the task runs, or the local check receives null.
     */
    private String mTypeOfItem;

    public FileExistenceTask(FileController fileWorker,
                             FileDetailQueryParameters fileDetailQueryParameters,
                             GuiCallback<Boolean> callback, boolean isLocal)
    {
        mFileWorker = fileWorker;
        mFileDetailParameter = fileDetailQueryParameters;
        mCallback = callback;
        mLocalFile = isLocal;
    }

    @Override
    protected void onPreExecute() {
        mCallback.taskCancel(this);
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        Boolean result;
        try {
            if(mLocalFile) {
                result = mFileWorker.fileExists(mFileDetailParameter, mTypeOfItem);
            } else {
                result = mFileWorker.fileExistsRemotely(mFileDetailParameter);
            }
        } catch (GuiException e) {
            // The exception itself is dropped, and null tells onPostExecute to report a failure.
            result = null;
        }
        return result;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if(result != null) {
            mCallback.onSuccess(result);
        } else {
            // A GuiException with an empty code stands in for the dropped one, so callers cannot
            // tell which failure occurred.
            mCallback.onError(new GuiException("", "no"));
        }
    }

    public void setTypeOfItem(String typeOfItem) {
        mTypeOfItem = typeOfItem;
    }
}
