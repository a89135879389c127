package com.brinotix.mediamanager.datalayer.gui.endpoints.tasks;

import com.brinotix.mediamanager.datalayer.gui.callback.ListGuiCallback;
import com.brinotix.mediamanager.datalayer.gui.endpoints.impl.LocalDataEndPointImpl;
import com.brinotix.mediamanager.gui.description.dto.DescriptionContainer;
import com.brinotix.mediamanager.gui.description.dto.query.ListQueryDto;

/**
 * Class used for getting all the movies from collections from the local Database.
 * 
 * 
 */
public class RunnableMoviesFromCollectionLocaly implements Runnable {

  /* The Query in ListQuery form. */
  private ListQueryDto mQueryDto;

  /* The callback. */
  private ListGuiCallback<DescriptionContainer> mCallback;

  /**
   * The endpoint does the local query and delivers results to the callback; this runnable only
   * forwards to it.
   */
  private LocalDataEndPointImpl mLocalDataEndPoint;

  /**
   * Constructor.
   * 
   * @param query the list query dto.
   * @param callback the callback to call up at the end of the task
   * @param localDataEndpoint the localDataEndPoint instance.
   */
  public RunnableMoviesFromCollectionLocaly(ListQueryDto query,
      ListGuiCallback<DescriptionContainer> callback, LocalDataEndPointImpl localDataEndpoint) {

    // Pre-Initialize the Query.
    mQueryDto = query;

    // Get the Callback.
    mCallback = callback;

    // The Local instance.
    mLocalDataEndPoint = localDataEndpoint;
  }

  /**
   * No error handling here; whatever getMoviesFromCollection throws goes to the thread running
   * this runnable.
   */
  @Override
  public void run() {

    // Get the list of movies from a collectoin.
    mLocalDataEndPoint.getMoviesFromCollection(mQueryDto, mCallback);
  }
}
