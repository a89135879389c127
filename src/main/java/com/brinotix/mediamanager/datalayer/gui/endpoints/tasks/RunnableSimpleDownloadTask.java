/*
 * Defers a download. run() builds a SimpleDownloadClass from the stored query and callback plus a
 * FileControllerImpl, then calls execute() on it.
 */
package com.brinotix.mediamanager.datalayer.gui.endpoints.tasks;

import com.brinotix.mediamanager.controler.workers.FileControllerImpl;
import com.brinotix.mediamanager.datalayer.api.dv.user.repo.Path;
import com.brinotix.mediamanager.datalayer.gui.callback.AbstractDownloadCallback;
import com.brinotix.mediamanager.gui.description.dto.query.DownloadQuery;

public class RunnableSimpleDownloadTask implements Runnable {
	DownloadQuery mQuery;
	AbstractDownloadCallback<Path> mCallback;
	
	public RunnableSimpleDownloadTask(DownloadQuery query, AbstractDownloadCallback<Path> callback) {
		mQuery = query;
		mCallback = callback;
	}
	
	@Override
	public void run() {
		// A new FileControllerImpl is made on each run(), so each download gets its own controller
		// instance.
		SimpleDownloadClass downloadTask = new SimpleDownloadClass(new FileControllerImpl(), mQuery, mCallback);
		downloadTask.execute();
	}

}
