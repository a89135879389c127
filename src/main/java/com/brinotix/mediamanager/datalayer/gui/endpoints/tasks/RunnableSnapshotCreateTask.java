package com.brinotix.mediamanager.datalayer.gui.endpoints.tasks;

import com.brinotix.mediamanager.datalayer.api.dv.user.resp.SnapshotDescription;
import com.brinotix.mediamanager.datalayer.gui.callback.GuiCallback;

/**
 * Defers the snapshot creation until run(). The snapshot is taken of the one path given.
 */
public class RunnableSnapshotCreateTask implements Runnable {
	private GuiCallback<SnapshotDescription> mCallback = null;
	/**
	 * These defaults are always overwritten by the constructor, even with null.
	 */
	private String _repositoryName = "";
	private String _snapshotName = "";
	private String _path = "";

	/**
	 * Constructor
	 * @param callbackEx Callback proceeding the result of the request
	 * @param snapshotName Snapshot name
	 * @param path Path the snapshot is taken of
	 * @param repo Snapshot repository name
	 */
	public  RunnableSnapshotCreateTask(GuiCallback<SnapshotDescription> callbackEx, String snapshotName, String path, String repo) {
		_snapshotName = snapshotName;
		_path = path;
		_repositoryName = repo;
		mCallback = callbackEx;
	}

	@Override
	public void run() {
		// A new task is created for each run.
		SnapshotCreateTask task = new SnapshotCreateTask(mCallback, _snapshotName, new String[] { _path }, _repositoryName);
		// The Runnable can be posted more than once because no state is kept between runs.
		task.execute();
	}

}
