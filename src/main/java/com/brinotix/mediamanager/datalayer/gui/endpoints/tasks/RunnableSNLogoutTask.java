package com.brinotix.mediamanager.datalayer.gui.endpoints.tasks;

import com.brinotix.mediamanager.datalayer.gui.callback.CommunityCallback;

/**
 * Defers building the logout task until run(). The callback receives the task's result.
 */
public class RunnableSNLogoutTask implements Runnable {
	CommunityCallback<Boolean> mCallback = null;
	String mSnsUid = "";

	/**
	 * Constructor
	 * @param callback Callback proceeding the result of the background task
	 * @param snsUid Social Network id
	 */
	public RunnableSNLogoutTask(CommunityCallback<Boolean> callback,  String snsUid) {
		mCallback = callback;
		mSnsUid = snsUid;
	}

	@Override
	public void run() {
		// A new task is created each run, so the Runnable may be reused.
		SNLogoutTask task = new SNLogoutTask(mCallback, mSnsUid);
		task.execute();
	}

}
