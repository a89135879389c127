/*
 * Deletes one snapshot from a repository in the background and reports through a GuiCallback.
 * Success is not read from the manager: a normal return from delete yields true, and a
 * GuiException yields false with the exception stored. onPostExecute passes true to onSuccess and
 * otherwise passes the stored exception to onError.
 */
package com.brinotix.mediamanager.datalayer.gui.endpoints.tasks;

import com.brinotix.mediamanager.datalayer.api.dv.snapshot.SnapshotManager;
import com.brinotix.mediamanager.datalayer.api.dv.snapshot.impl.SnapshotManagerImpl;
import com.brinotix.mediamanager.datalayer.api.exceptions.GuiException;
import com.brinotix.mediamanager.datalayer.gui.callback.GuiCallback;
import com.brinotix.mediamanager.util.AsyncTask;

public class SnapshotDeleteTask extends AsyncTask<Void, Integer, Boolean> {
	
	private final GuiCallback<Boolean>  mCallback;
	private GuiException mBackgroundException = null;
	private String _repositoryName = "";
	private String _snapshotUid =  "";
		
	public SnapshotDeleteTask(GuiCallback<Boolean> callback, String repositoryName, String snapshotUid){
		_snapshotUid = snapshotUid;
		_repositoryName = repositoryName;
		mCallback = callback;		
	}

	@Override
	protected void onPreExecute() {
		   mCallback.taskCancel(this);
	}
	
	@Override
	protected Boolean doInBackground(Void... params) {
		try {
			SnapshotManager snap = new SnapshotManagerImpl();
			// The argument order is snapshot uid then repository, the reverse of the constructor's
			// order.
			snap.delete(_snapshotUid, _repositoryName);
		
			return true;
		} catch (GuiException e) {
			mBackgroundException = e;
			return false;
		}
		
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		// result is never null here, since doInBackground returns only true or false.
		if (result == true){
			mCallback.onSuccess(result);
		}else{
			mCallback.onError(mBackgroundException);
		}
	}
}
