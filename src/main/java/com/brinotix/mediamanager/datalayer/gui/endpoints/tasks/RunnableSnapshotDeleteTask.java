package com.brinotix.mediamanager.datalayer.gui.endpoints.tasks;

import com.brinotix.mediamanager.datalayer.gui.callback.GuiCallback;

/**
 * Defers the snapshot delete until run(). The constructor takes the snapshot id before the
 * repository name.
 */
public class RunnableSnapshotDeleteTask implements Runnable {
	private GuiCallback<Boolean> mCallback = null;
	private String _repositoryName = "";
	private String _snapshotUid = "";


	/**
	 * Constructor
	 * @param callbackEx Callback proceeding the result of the request
	 * @param snapshotUid Snapshot id
	 * @param repo Snapshot repository name
	 */
	public  RunnableSnapshotDeleteTask(GuiCallback<Boolean> callbackEx, String snapshotUid, String repo) {
		_snapshotUid = snapshotUid;
		_repositoryName = repo;
		mCallback = callbackEx;
	}

	@Override
	public void run() {
		// The task expects the repository before the snapshot id, the reverse of this constructor,
		// so keep the order when editing either.
		SnapshotDeleteTask task = new SnapshotDeleteTask(mCallback, _repositoryName, _snapshotUid);
		task.execute();
	}

}
