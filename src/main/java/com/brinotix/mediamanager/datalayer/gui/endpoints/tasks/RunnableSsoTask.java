/*
 * A Runnable whose run() only calls loginToSso() on the SsoUtils passed to its constructor.
 */
package com.brinotix.mediamanager.datalayer.gui.endpoints.tasks;

import com.brinotix.mediamanager.sso.SsoUtils;

public class RunnableSsoTask implements Runnable {
	private SsoUtils mSsoUtils;
	
	public RunnableSsoTask(SsoUtils ssoUtils) {
		mSsoUtils = ssoUtils;
	}
	
	@Override
	public void run() {
		mSsoUtils.loginToSso();
	}
}
