/*
 * Defers a combined social network login and file upload. The constructor stores the credentials,
 * file query and callback. Each run() creates a new SNLoginAndSendFileTask from them and calls
 * execute(), which reports back through the callback.
 */
package com.brinotix.mediamanager.datalayer.gui.endpoints.tasks;

import com.brinotix.mediamanager.datalayer.api.sng.community.req.FileQueryDetail;
import com.brinotix.mediamanager.datalayer.gui.callback.CommunityCallback;

public class RunnableSNLoginAndSendFileTask implements Runnable {
	CommunityCallback<Boolean> mCallback;
	FileQueryDetail mQuery;
	String mLogin;
	String mPassword;
	
	public RunnableSNLoginAndSendFileTask(String login, String password, FileQueryDetail fileQueryDetail,
			CommunityCallback<Boolean> callback) {
		mCallback = callback;
		mQuery = fileQueryDetail;
		mLogin = login;
		mPassword = password;
	}
	
	@Override
	public void run() {
		SNLoginAndSendFileTask task = new SNLoginAndSendFileTask(mLogin, mPassword, mQuery, mCallback);
		task.execute();
	}

}
