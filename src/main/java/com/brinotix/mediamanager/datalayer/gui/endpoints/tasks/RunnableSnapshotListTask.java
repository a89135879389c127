package com.brinotix.mediamanager.datalayer.gui.endpoints.tasks;

import com.brinotix.mediamanager.datalayer.api.dv.user.resp.Snapshots;
import com.brinotix.mediamanager.datalayer.gui.callback.GuiCallback;

/**
 * Defers listing the snapshots of one repository until run(). The callback receives the Snapshots
 * result.
 */
public class RunnableSnapshotListTask implements Runnable {
	private GuiCallback<Snapshots> mCallback = null;
	private String _repositoryName = "";

	/**
	 * Constructor
	 * @param callbackEx Callback proceeding the result of the request
	 * @param repo Snapshot repository name
	 */
	public  RunnableSnapshotListTask(GuiCallback<Snapshots> callbackEx, String repo) {
		_repositoryName = repo;
		mCallback = callbackEx;
	}

	@Override
	public void run() {
		// A new task is created for each run.
		SnapshotListTask task = new SnapshotListTask(mCallback, _repositoryName);
		task.execute();
	}

}
