/*
 * Posts a RunnableSsoTask built from the given SsoUtils to the handler supplied at construction,
 * so the login runs on that handler's thread and this call returns without a result.
 */
package com.brinotix.service.tasks;

import android.os.Handler;

import com.brinotix.mediamanager.datalayer.gui.endpoints.tasks.RunnableSsoTask;
import com.brinotix.mediamanager.sso.SsoUtils;

public class SsoTask {
	
	private static final String LOG_TAG = "SSOTasks";
	private Handler mHandler = null;
	
	public SsoTask(Handler handler)
	{
		mHandler = handler; 
	}
	
	public void doSsoLogin(SsoUtils ssoUtils)
	{
		RunnableSsoTask task = new RunnableSsoTask(ssoUtils);
		mHandler.post(task);
	}

}
