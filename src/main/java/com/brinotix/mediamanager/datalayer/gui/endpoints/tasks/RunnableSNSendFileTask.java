/*
 * Defers a social network file upload. run() creates an SNSendFileTask from the stored file query
 * and callback and calls execute(). No credentials are stored, so this path does not log in before
 * sending.
 */
package com.brinotix.mediamanager.datalayer.gui.endpoints.tasks;

import com.brinotix.mediamanager.datalayer.api.sng.community.req.FileQueryDetail;
import com.brinotix.mediamanager.datalayer.gui.callback.CommunityCallback;

public class RunnableSNSendFileTask implements Runnable {
	CommunityCallback<Boolean> mCallback;
	FileQueryDetail mQuery;
	
	public RunnableSNSendFileTask(FileQueryDetail fileQueryDetail, CommunityCallback<Boolean> callback) {
		mCallback = callback;
		mQuery = fileQueryDetail;
	}
	
	@Override
	public void run() {
		SNSendFileTask task = new SNSendFileTask(mQuery, mCallback);
		task.execute();
	}

}
