/*
 * Wraps a request for the songs of a genre on the local data endpoint in a Runnable. The query,
 * callback and endpoint are stored at construction, and run() hands them to getSongsFromGenre. The
 * endpoint answers through the callback.
 */
package com.brinotix.mediamanager.datalayer.gui.endpoints.tasks;

import com.brinotix.mediamanager.datalayer.gui.callback.ListGuiCallback;
import com.brinotix.mediamanager.datalayer.gui.endpoints.impl.LocalDataEndPointImpl;
import com.brinotix.mediamanager.gui.description.dto.DescriptionContainer;
import com.brinotix.mediamanager.gui.description.dto.query.ListQueryDto;

public class RunnableSongsFromGenreLocaly implements Runnable {
	private ListQueryDto mQueryDto;
	private ListGuiCallback<DescriptionContainer> mCallback;
	private LocalDataEndPointImpl mLocalDataEndPoint;
	
	
	public RunnableSongsFromGenreLocaly(ListQueryDto query, ListGuiCallback<DescriptionContainer> callback, LocalDataEndPointImpl localDataEndpoint) {
		mQueryDto = query;
		mCallback = callback;
		mLocalDataEndPoint = localDataEndpoint;
	}
	
	@Override
	public void run() {
		// Each run() repeats the call with the same stored query.
		mLocalDataEndPoint.getSongsFromGenre(mQueryDto, mCallback);
	}
}
