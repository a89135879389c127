/*
 * Asks FileController.checkRemoteAvailability whether the item described by
 * FileDetailQueryParameters may be downloaded and passes the Boolean answer to a GuiCallback. A
 * GuiException thrown by the check is stored in a field and forwarded to onError.
 */
package com.brinotix.mediamanager.datalayer.gui.endpoints.tasks;

import com.brinotix.mediamanager.controler.workers.FileController;
import com.brinotix.mediamanager.datalayer.api.dv.user.req.dto.query.FileDetailQueryParameters;
import com.brinotix.mediamanager.datalayer.api.exceptions.GuiException;
import com.brinotix.mediamanager.datalayer.gui.callback.GuiCallback;
import com.brinotix.mediamanager.util.AsyncTask;

/**
 * AsyncTask which checks if download is allowed.
 */
public class DownloadPermissionTask extends AsyncTask<Void, Integer, Boolean> {

    private GuiException mGuiException = null;
    private final FileController mFileWorker;
    private final boolean mIsFile;
    private final FileDetailQueryParameters mFileDetailQueryParameters;
    private final GuiCallback<Boolean> mCallback;

    public DownloadPermissionTask(FileController fileWorker,
                                  FileDetailQueryParameters fileDetailQueryParameters,
                                  GuiCallback<Boolean> permissionCallback,
                                  boolean isFile)
    {
        mFileWorker = fileWorker;
        mFileDetailQueryParameters = fileDetailQueryParameters;
        mCallback = permissionCallback;
        mIsFile = isFile;
    }

    @Override
    protected void onPreExecute() {
        mCallback.taskCancel(this);
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // null doubles as the failure marker, so an answer of false is still delivered through
        // onSuccess.
        Boolean result = null;
        try {
            result = mFileWorker.checkRemoteAvailability(mFileDetailQueryParameters);
        } catch (GuiException e) {
            mGuiException = e;
        }

        return result;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // There are three outcomes. An answer of either value goes to onSuccess, and a thrown
        // exception goes to onError. A null answer without an exception produces a fresh
        // GuiException with an empty code, so onError never receives null.
        if(result != null) {
            mCallback.onSuccess(result);
        } else if(mGuiException != null){
            mCallback.onError(mGuiException);
        } else {
            mCallback.onError(new GuiException("", "no"));
        }
    }
}
