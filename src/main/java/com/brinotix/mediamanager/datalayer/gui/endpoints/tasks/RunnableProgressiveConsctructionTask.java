/*
 * Adapts a progressive construction request to Runnable. run() builds a
 * ProgressiveConstructionTask from the stored callback, content token and media type, then starts
 * it with execute().
 */
package com.brinotix.mediamanager.datalayer.gui.endpoints.tasks;

import com.brinotix.mediamanager.datalayer.gui.callback.GuiCallback;

public class RunnableProgressiveConsctructionTask implements Runnable {
	private GuiCallback<String> mCallback = null;
	private String mContentToken = "";
	private String mMediaType = "";

	public RunnableProgressiveConsctructionTask(GuiCallback<String> callback, String token, String mediaType) {
		mContentToken = token;
		mCallback = callback;
		mMediaType = mediaType;
	}

	@Override
	public void run() {
		// A new task is built on every run().
		ProgressiveConstructionTask task = new ProgressiveConstructionTask(mCallback, mContentToken, mMediaType);
		task.execute();
	}

}
