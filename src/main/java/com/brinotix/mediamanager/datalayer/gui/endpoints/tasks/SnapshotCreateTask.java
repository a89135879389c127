/*
 * Creates a snapshot in the background from a name, a repository and a list of paths, then passes
 * the resulting SnapshotDescription to a GuiCallback. onPreExecute first passes the task to the
 * callback's taskCancel, and doInBackground delegates to SnapshotManagerImpl.create. A
 * GuiException is stored and null is returned, so onPostExecute calls onError with that exception.
 * Any non-null description goes to onSuccess.
 */
package com.brinotix.mediamanager.datalayer.gui.endpoints.tasks;

import com.brinotix.mediamanager.datalayer.api.dv.snapshot.SnapshotManager;
import com.brinotix.mediamanager.datalayer.api.dv.snapshot.impl.SnapshotManagerImpl;
import com.brinotix.mediamanager.datalayer.api.dv.user.resp.SnapshotDescription;
import com.brinotix.mediamanager.datalayer.api.exceptions.GuiException;
import com.brinotix.mediamanager.datalayer.gui.callback.GuiCallback;
import com.brinotix.mediamanager.util.AsyncTask;

/**
 * The SnapshotCreateTask class is an AsyncTask in Android responsible at create asynchronous snapshot.
 *
 */
public class SnapshotCreateTask extends	AsyncTask<Void, Integer, SnapshotDescription> {

	private final GuiCallback<SnapshotDescription> mCallback;
	private GuiException mBackgroundException = null;
	
	private String _repositoryName = "";
	private String _snapshotName = "";
	/**
	 * The array reference is kept as passed, and the paths are read only when doInBackground runs.
	 */
	private String[] _paths;

	public SnapshotCreateTask(GuiCallback<SnapshotDescription> callback,
			String snapshotName, String[] paths, String repository) {
		_snapshotName = snapshotName;
		_repositoryName = repository;
		_paths = paths;
		mCallback = callback;
	}

	@Override
	protected void onPreExecute() {
		mCallback.taskCancel(this);
	}

	@Override
	protected SnapshotDescription doInBackground(Void... params) {
		try {
			SnapshotManager snapMngr = new SnapshotManagerImpl();
			// The argument order is name, repository, paths, which differs from the constructor's
			// order of name, paths, repository.
			SnapshotDescription ss = snapMngr.create(_snapshotName, _repositoryName, _paths);
			return ss;
			
		} catch (GuiException e) {
			mBackgroundException = e;
			return null;
		}
	}

	@Override
	protected void onPostExecute(SnapshotDescription result) {
		if (result != null) {
			mCallback.onSuccess(result);
		} else {
			// If create returns null without throwing, onError receives null.
			mCallback.onError(mBackgroundException);
		}
	}

}
