/*
 * Wraps a request for the user's songs on the local data endpoint in a Runnable. The constructor
 * stores the query, callback and endpoint, and run() hands them to getMySongs. The endpoint, not
 * this class, delivers results through the callback.
 */
package com.brinotix.mediamanager.datalayer.gui.endpoints.tasks;

import com.brinotix.mediamanager.datalayer.gui.callback.ListGuiCallback;
import com.brinotix.mediamanager.datalayer.gui.endpoints.impl.LocalDataEndPointImpl;
import com.brinotix.mediamanager.gui.description.dto.DescriptionContainer;
import com.brinotix.mediamanager.gui.description.dto.query.ListQueryDto;

public class RunnableMySongsLocaly implements Runnable {
	private ListQueryDto mQueryDto;
	private ListGuiCallback<DescriptionContainer> mCallback;
	private LocalDataEndPointImpl mLocalDataEndPoint;
	
	
	public RunnableMySongsLocaly(ListQueryDto query, ListGuiCallback<DescriptionContainer> callback, LocalDataEndPointImpl localDataEndpoint) {
		mQueryDto = query;
		mCallback = callback;
		mLocalDataEndPoint = localDataEndpoint;
	}
	
	@Override
	public void run() {
		// Each run() sends the same stored query and callback again.
		mLocalDataEndPoint.getMySongs(mQueryDto, mCallback);
	}
}
