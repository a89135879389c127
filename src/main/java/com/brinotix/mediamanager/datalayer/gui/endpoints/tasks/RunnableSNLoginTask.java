/*
 * Defers a social network login. run() builds a new SNLoginTask from the stored callback, login,
 * password and network id, in the constructor's argument order, and calls execute(). Results come
 * back through the callback.
 */
package com.brinotix.mediamanager.datalayer.gui.endpoints.tasks;

import com.brinotix.mediamanager.datalayer.gui.callback.CommunityCallback;

public class RunnableSNLoginTask implements Runnable {
	CommunityCallback<Boolean> mCallback = null;
	String mLogin = "";
	String mPassword = "";
	String mSnsUid = "";

	public RunnableSNLoginTask(CommunityCallback<Boolean> callback, String login, String password, String snsUid) {
		mCallback = callback;
		mLogin = login;
		mPassword = password;
		mSnsUid = snsUid;
	}

	@Override
	public void run() {
		SNLoginTask task = new SNLoginTask(mCallback, mLogin, mPassword, mSnsUid);
		task.execute();
	}
}
