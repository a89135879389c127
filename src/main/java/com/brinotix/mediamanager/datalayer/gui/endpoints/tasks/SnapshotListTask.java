/*
 * Lists the snapshots of one repository in the background and hands the Snapshots result to a
 * GuiCallback. onPreExecute passes the task to the callback's taskCancel before the work starts,
 * and doInBackground calls SnapshotManagerImpl.list. A GuiException is stored and null is
 * returned, so onPostExecute sends it to onError. Any non-null result goes to onSuccess.
 */
package com.brinotix.mediamanager.datalayer.gui.endpoints.tasks;

import com.brinotix.mediamanager.datalayer.api.dv.snapshot.SnapshotManager;
import com.brinotix.mediamanager.datalayer.api.dv.snapshot.impl.SnapshotManagerImpl;
import com.brinotix.mediamanager.datalayer.api.dv.user.resp.Snapshots;
import com.brinotix.mediamanager.datalayer.api.exceptions.GuiException;
import com.brinotix.mediamanager.datalayer.gui.callback.GuiCallback;
import com.brinotix.mediamanager.util.AsyncTask;

public class SnapshotListTask extends AsyncTask<Void, Integer, Snapshots>{
	
	private final GuiCallback<Snapshots>  mCallback;
	private GuiException mBackgroundException = null;
	private String _repositoryName = "";
	
		
	public SnapshotListTask(GuiCallback<Snapshots> callback, String repositoryName){
		_repositoryName = repositoryName;
		mCallback = callback;		
	}

	@Override
	    protected void onPreExecute() {
		   mCallback.taskCancel(this);
	    }

	@Override
    protected Snapshots doInBackground(Void... params) {
			
		try {
			SnapshotManager snap = new SnapshotManagerImpl();
			// A new manager is made on each run, so no manager state carries over between
			// executions.
			Snapshots snapshotsRes = snap.list(_repositoryName);
            return snapshotsRes;
        } catch (GuiException e) {
        	mBackgroundException = e;
            return null;
        }
	}
	
	@Override
    protected void onPostExecute(Snapshots result) {
		if (result != null){
			mCallback.onSuccess(result);
		}else{
			// A null list returned without an exception reaches onError with null.
			mCallback.onError(mBackgroundException);
		}
	}
}
