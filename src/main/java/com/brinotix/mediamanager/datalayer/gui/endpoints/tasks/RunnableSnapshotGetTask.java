package com.brinotix.mediamanager.datalayer.gui.endpoints.tasks;

import com.brinotix.mediamanager.datalayer.api.dv.user.resp.Snapshot;
import com.brinotix.mediamanager.datalayer.gui.callback.GuiCallback;

/**
 * Defers the snapshot fetch until run(). The constructor takes the snapshot id before the
 * repository name.
 */
public class RunnableSnapshotGetTask implements Runnable {
	private GuiCallback<Snapshot> mCallback = null;
	private String _repositoryName = "";
	private String _snapshotUid = "";


	/**
	 * Constructor
	 * @param callbackEx Callback proceeding the result of the request
	 * @param snapshotUid Snapshot id
	 * @param repo Snapshot repository name
	 */
	public  RunnableSnapshotGetTask(GuiCallback<Snapshot> callbackEx, String snapshotUid, String repo) {
		_snapshotUid = snapshotUid;
		_repositoryName = repo;
		mCallback = callbackEx;
	}

	@Override
	public void run() {
		// The task takes the repository before the snapshot id, the reverse of this constructor's
		// order.
		SnapshotGetTask task = new SnapshotGetTask(mCallback, _repositoryName, _snapshotUid);
		task.execute();
	}

}
