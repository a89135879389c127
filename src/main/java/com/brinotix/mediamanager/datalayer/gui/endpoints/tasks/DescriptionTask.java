/*
 * Fetches one page of description items through FileController.getDescriptionsItems, using the
 * paging range carried by a ListQueryDto. The same ListGuiCallback is handed to the controller
 * during the fetch. It then receives either the final container, stamped with the requested start
 * and end items, or the stored GuiException when the fetch threw.
 */
package com.brinotix.mediamanager.datalayer.gui.endpoints.tasks;

import com.brinotix.mediamanager.controler.workers.FileController;
import com.brinotix.mediamanager.datalayer.api.exceptions.GuiException;
import com.brinotix.mediamanager.datalayer.gui.callback.ListGuiCallback;
import com.brinotix.mediamanager.gui.description.dto.DescriptionContainer;
import com.brinotix.mediamanager.gui.description.dto.query.ListQueryDto;
import com.brinotix.mediamanager.util.AsyncTask;
import com.brinotix.mediamanager.util.Log;

/**
 * AsyncTask which gets paged description files.
 */
public class DescriptionTask extends AsyncTask<Void, Integer, DescriptionContainer> {

    private final ListGuiCallback<DescriptionContainer> mCallback;
    private final FileController mFileWorker;
    private GuiException mBackgroundException = null;
    private final ListQueryDto mQuery;

    public DescriptionTask(ListGuiCallback<DescriptionContainer> callback,
                           FileController fileWorker,
                           ListQueryDto query)
    {
        mCallback = callback;
        mFileWorker = fileWorker;
        mQuery = query;
    }

    @Override
    protected void onPreExecute() {
        // Registers this task through taskCancelFirst rather than the taskCancel call that the
        // single-item tasks use.
        mCallback.taskCancelFirst(this);
    }

    @Override
    protected DescriptionContainer doInBackground(Void... params) {
        // Get a description of the files.
        DescriptionContainer descriptionsItems = null;

        try {
            // The callback is passed down together with the query, so the controller has it during
            // the fetch and not only after it.
            descriptionsItems = mFileWorker.getDescriptionsItems(mQuery, mCallback);
            Log.d(getClass().getCanonicalName(), "container.size() " + descriptionsItems.getResultList().size());
        } catch (GuiException ex) {

            mBackgroundException = ex;
        }

        return descriptionsItems;
    }

    @Override
    protected void onPostExecute(DescriptionContainer result) {
        // A null result means no container came back from the fetch, and the exception stored in
        // doInBackground is passed on.
        if(result == null) {
            // If there was a problem, call the onError method.
            mCallback.onError(mBackgroundException);
        } else {
            // Set the requested paging range on the result.
            result.setStartItem(mQuery.getStartItem());
            // The range comes from the query, not from the controller: a query for items 20 to 39
            // yields a container marked 20 to 39, whatever the size of its list.
            result.setEndItem(mQuery.getEndItem());

            mCallback.onSuccess(result);
        }
    }
}
