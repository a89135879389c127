/*
 * Defers a storage usage query. Each run() builds a new StorageMeterTask around the stored Usage
 * callback and calls execute(), leaving result delivery to that task.
 */
package com.brinotix.mediamanager.datalayer.gui.endpoints.tasks;

import com.brinotix.mediamanager.datalayer.api.dv.user.resp.Usage;
import com.brinotix.mediamanager.datalayer.gui.callback.GuiCallback;

public class RunnableStorageMeterTask implements Runnable {
	private GuiCallback<Usage> mCallback;
	
	public RunnableStorageMeterTask(GuiCallback<Usage> callback) {
		mCallback = callback;
	}
	
	@Override
	public void run() {
		StorageMeterTask storageTask = new StorageMeterTask(mCallback);
		storageTask.execute();
	}
}
