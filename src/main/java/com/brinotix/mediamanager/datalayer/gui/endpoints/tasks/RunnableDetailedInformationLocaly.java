package com.brinotix.mediamanager.datalayer.gui.endpoints.tasks;

import com.brinotix.mediamanager.datalayer.gui.callback.GuiCallback;
import com.brinotix.mediamanager.datalayer.gui.endpoints.impl.LocalDataEndPointImpl;
import com.brinotix.mediamanager.gui.description.dto.detail.DetailDescriptionItem;
import com.brinotix.mediamanager.gui.description.dto.query.ItemQueryDto;

/**
 * Runnable get the detailed information object from the local database.
 * 
 * 
 */
public class RunnableDetailedInformationLocaly implements Runnable {

  /* item query dto. */
  private ItemQueryDto mItemQuery;

  /* The callback. */
  private GuiCallback<DetailDescriptionItem> mCallback;

  /* Local endPoint instance. */
  private LocalDataEndPointImpl mLocalDataEndpoint;

  /**
   * Constructor of the class.
   * 
   * @param itemQuery Item Query that include SUID.
   * @param callback the callback to get the result from.
   * @param localDataEndpoint the local Data Endpoint.
   */
  public RunnableDetailedInformationLocaly(ItemQueryDto itemQuery,
      GuiCallback<DetailDescriptionItem> callback, LocalDataEndPointImpl localDataEndpoint) {

    // Variable initialized.
    mItemQuery = itemQuery;

    // Callback define.
    mCallback = callback;

    // Local Instance.
    mLocalDataEndpoint = localDataEndpoint;
  }

  /**
   * The endpoint finds the item from the query and delivers the detail object to the callback;
   * this runnable only forwards to it.
   */
  @Override
  public void run() {

    // Get the Detail information.
    mLocalDataEndpoint.getDetailedInformation(mItemQuery, mCallback);
  }
}
