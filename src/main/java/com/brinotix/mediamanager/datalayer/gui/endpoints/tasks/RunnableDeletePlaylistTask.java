package com.brinotix.mediamanager.datalayer.gui.endpoints.tasks;

import com.brinotix.mediamanager.datalayer.api.dvext.user.req.PlayListDefinitionParameters;
import com.brinotix.mediamanager.datalayer.api.exceptions.GuiException;
import com.brinotix.mediamanager.datalayer.gui.callback.GuiCallback;

/**
 * Runnable function to delete a playlist.
 * 
 * 
 */
public class RunnableDeletePlaylistTask implements Runnable {

  /* The Background exception. */
  private GuiException mBackgroundException = null;

  /* The callback. */
  private final GuiCallback<Boolean> mCallback;

  /* The play list parameters to delete. */
  private final PlayListDefinitionParameters mPlayListParams;


  /**
   * Constructor
   * 
   * @param playlistparams the playlist to delete
   * @param callback the callback to get the result from the request.
   * 
   */
  public RunnableDeletePlaylistTask(PlayListDefinitionParameters playlistparams,
      GuiCallback<Boolean> callback) {
    mCallback = callback;
    mPlayListParams = playlistparams;
  }

  /**
   * Each run builds a new DeletePlaylistTask, so this runnable can be run again, starting a fresh
   * delete each time.
   */
  @Override
  public void run() {
    // The same parameters and callback are passed on unchanged; the task reports the result
    // through the callback.
    DeletePlaylistTask task = new DeletePlaylistTask(mPlayListParams, mCallback);
    task.execute();
  }
}
