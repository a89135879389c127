/*
 * Defers an authentication check for one social network. run() creates a fresh
 * SNisAuthenticatedTask from the stored callback and network id on each call and executes it.
 */
package com.brinotix.mediamanager.datalayer.gui.endpoints.tasks;

import com.brinotix.mediamanager.datalayer.gui.callback.CommunityCallback;

public class RunnableSNisAuthenticatedTask implements Runnable {
	CommunityCallback<Boolean> mCallback = null;
	String mSnsUid = "";

	public RunnableSNisAuthenticatedTask(CommunityCallback<Boolean> callback, String snsUid) {
		mCallback = callback;
		mSnsUid = snsUid;
	}

	@Override
	public void run() {
		SNisAuthenticatedTask task = new SNisAuthenticatedTask(mCallback, mSnsUid);
		task.execute();
	}
}
