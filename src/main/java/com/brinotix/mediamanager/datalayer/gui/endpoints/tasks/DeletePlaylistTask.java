/*
 * Deletes a playlist in two steps: its entry is evicted from the list cache, keyed by the playlist
 * UID, and then its definition is deleted through PlayListDefinitionManagerImpl. Any GuiException
 * is kept in a field. The outcome becomes a Boolean that onPostExecute turns into onSuccess or
 * onError.
 */
package com.brinotix.mediamanager.datalayer.gui.endpoints.tasks;

import com.brinotix.mediamanager.cache.manager.ListCacheManagerImpl;
import com.brinotix.mediamanager.datalayer.api.dvext.user.impl.PlayListDefinitionManagerImpl;
import com.brinotix.mediamanager.datalayer.api.dvext.user.req.PlayListDefinitionParameters;
import com.brinotix.mediamanager.datalayer.api.exceptions.GuiException;
import com.brinotix.mediamanager.datalayer.gui.callback.GuiCallback;
import com.brinotix.mediamanager.gui.description.dto.query.ItemQueryDto;
import com.brinotix.mediamanager.util.AsyncTask;

/**
 * AsyncTask which deletes playlist.
 *
 */
public class DeletePlaylistTask extends AsyncTask<Void, Integer, Boolean> {


    private GuiException mBackgroundException = null;

    private final PlayListDefinitionParameters mPlayListParams;
    private final GuiCallback<Boolean> mCallback;

    public DeletePlaylistTask(PlayListDefinitionParameters playlistparams,
                              GuiCallback<Boolean> callback)
    {
        mPlayListParams = playlistparams;
        mCallback = callback;
    }

    @Override
    protected void onPreExecute() {
        mCallback.taskCancel(this);
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        Boolean succeeded;
        try {
            ListCacheManagerImpl cacheManager = ListCacheManagerImpl.getIstance();
            // The cache removal is keyed by file name, so the playlist UID is placed in the
            // fileName slot of a fresh query.
            ItemQueryDto query = new ItemQueryDto();
            query.setFileName(mPlayListParams.getSpecificPlaylistUID());
            // Eviction happens before the delete, so if the delete throws, the cache entry is
            // already gone while the definition remains.
            cacheManager.removeByUid(query);
            new PlayListDefinitionManagerImpl().delete(mPlayListParams);
            succeeded = true;
        } catch (GuiException e) {
            mBackgroundException = e;
            succeeded = false;
        }

        return succeeded;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // result is never null here because doInBackground assigns true or false on both paths, so
        // the unboxing cannot fail.
        if(result) {
            mCallback.onSuccess(result);
        } else {
            mCallback.onError(mBackgroundException);
        }

    }
}
