/*
 * Fetches one snapshot by repository and uid in the background and hands it to a GuiCallback.
 * doInBackground delegates to SnapshotManagerImpl.get; a GuiException is stored and null is
 * returned. onPostExecute sends a non-null snapshot to onSuccess and otherwise calls onError with
 * the stored exception. That exception is null when get itself returned null.
 */
package com.brinotix.mediamanager.datalayer.gui.endpoints.tasks;

import com.brinotix.mediamanager.datalayer.api.dv.snapshot.SnapshotManager;
import com.brinotix.mediamanager.datalayer.api.dv.snapshot.impl.SnapshotManagerImpl;
import com.brinotix.mediamanager.datalayer.api.dv.user.resp.Snapshot;
import com.brinotix.mediamanager.datalayer.api.exceptions.GuiException;
import com.brinotix.mediamanager.datalayer.gui.callback.GuiCallback;
import com.brinotix.mediamanager.util.AsyncTask;

public class SnapshotGetTask extends AsyncTask<Void, Integer, Snapshot>{
	
	private final GuiCallback<Snapshot>  mCallback;
	private GuiException mBackgroundException = null;
	
	private String _repositoryName = "";
	private String _snapshotUid = "";

	public SnapshotGetTask(GuiCallback<Snapshot> callback, String repositoryName, String snapshotUid){
		_snapshotUid = snapshotUid;
		_repositoryName = repositoryName;
		
		mCallback = callback;		
	}

	@Override
	protected void onPreExecute() {
		   mCallback.taskCancel(this);
	}

	@Override
	protected Snapshot doInBackground(Void... params) {
		try {
			SnapshotManager snap = new SnapshotManagerImpl();
			// Repository is passed before uid, the same order as the constructor and the reverse
			// of the delete call in SnapshotDeleteTask.
			Snapshot snapshotRes = snap.get(_repositoryName, _snapshotUid);

			return snapshotRes;

		} catch (GuiException e) {
			mBackgroundException = e;
			return null;
		}
	}
	
	@Override
	protected void onPostExecute(Snapshot result) {
		if (result != null){
			mCallback.onSuccess(result);
		}else{
			mCallback.onError(mBackgroundException);
		}
	}
}
