package com.brinotix.mediamanager.datalayer.gui.endpoints.tasks;

import com.brinotix.mediamanager.datalayer.gui.callback.ListGuiCallback;
import com.brinotix.mediamanager.datalayer.gui.endpoints.impl.LocalDataEndPointImpl;
import com.brinotix.mediamanager.gui.description.dto.DescriptionContainer;
import com.brinotix.mediamanager.gui.description.dto.query.ListQueryDto;

/**
 * Class used for getting all Albums from the local Database.
 * 
 * 
 */
public class RunnableAllAlbumsLocaly implements Runnable {

  /* The query object. */
  private ListQueryDto mQueryDto;

  /* The callback. */
  private ListGuiCallback<DescriptionContainer> mCallback;

  /**
   * The endpoint does the local query and delivers results to the callback; this runnable only
   * forwards to it.
   */
  private LocalDataEndPointImpl mLocalDataEndPoint;

  /**
   * Class pre-initialization
   * 
   * @param query the query object, pass to the local request.
   * @param callback the callback to be executed.
   * @param localDataEndpoint the localDataEndpoint instance.
   */
  public RunnableAllAlbumsLocaly(ListQueryDto query, ListGuiCallback<DescriptionContainer> callback,
      LocalDataEndPointImpl localDataEndpoint) {

    // Pre-Initialize the Query.
    mQueryDto = query;

    // Get the Callback.
    mCallback = callback;

    // The Local instance.
    mLocalDataEndPoint = localDataEndpoint;
  }

  /**
   * No error handling here; whatever getAllAlbums throws goes to the thread running this runnable.
   */
  @Override
  public void run() {

    // Get the list of albums.
    mLocalDataEndPoint.getAllAlbums(mQueryDto, mCallback);
  }
}
