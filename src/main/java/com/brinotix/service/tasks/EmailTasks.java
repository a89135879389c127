/*
 * Runs email-related profile requests on background threads and reports each outcome to the client
 * through its callback. setEmailAddress sends an update definition carrying only the email to the
 * settings manager, while checkEmailAddressSet reads the user profile and returns the stored
 * address. Each call starts a new thread and returns at once, so the result arrives later through
 * returnResponseResult. Data-layer failures are put into the response instead of being thrown.
 */
package com.brinotix.service.tasks;

import android.os.RemoteException;

import com.brinotix.mediamanager.datalayer.api.dv.user.impl.ProfileManagerImpl;
import com.brinotix.mediamanager.datalayer.api.dv.user.resp.User;
import com.brinotix.mediamanager.datalayer.api.dvext.user.SettingsManager;
import com.brinotix.mediamanager.datalayer.api.dvext.user.impl.SettingsManagerImpl;
import com.brinotix.mediamanager.datalayer.api.dvext.user.req.UpdateDefinition;
import com.brinotix.mediamanager.datalayer.api.exceptions.GuiException;
import com.brinotix.mediamanager.gui.description.dto.query.ResponseResult;
import com.brinotix.mediamanager.util.Log;
import com.brinotix.service.interfaces.BridaToClientInterface;

public class EmailTasks {
	
	private final String TAG = "EmailTasks";
	
	public void setEmailAddress( String emailAddress, BridaToClientInterface callback) throws RemoteException {
		
		class ThreadEmail extends Thread {
			BridaToClientInterface   mCallback;
			
			String mEmail;
			
			public ThreadEmail( String emailAddress, BridaToClientInterface callback) {
				mEmail = emailAddress;
				mCallback = callback;
			}
			
			/**
			 * Result code 0 is set only when the update succeeds. A GuiException is copied into
			 * the result with setResponse, and the callback runs in both cases.
			 */
			public void run() {
				ResponseResult result = new ResponseResult();
				UpdateDefinition updateDefinition = new UpdateDefinition();
				updateDefinition.setEmail(mEmail);
				
				SettingsManager settingManager = new SettingsManagerImpl();
				
				try {
					settingManager.update(updateDefinition);
					result.setResponseResult(0);
				} catch ( GuiException e) {
					result.setResponse( e);
					e.printStackTrace();
				}
				
				// run cannot throw RemoteException, so a failure to reach the client is only
				// printed here.
				try {
					mCallback.returnResponseResult( result);
				} catch ( RemoteException e) {
					e.printStackTrace();
				}
			}
		}
		ThreadEmail thread = new ThreadEmail( emailAddress, callback);
		thread.start();
		
	}
	

	public void checkEmailAddressSet( BridaToClientInterface callback) throws RemoteException {
		
		class ThreadEmail extends Thread {
			BridaToClientInterface   mCallback;
			
			public ThreadEmail( BridaToClientInterface callback) {
				mCallback = callback;
			}
			
			public void run() {
				ResponseResult result = new ResponseResult();
				ProfileManagerImpl profileManager = new ProfileManagerImpl();
				User user;
				
				try {
					user = profileManager.get();
					// A null or empty email yields code 4 with no message. Otherwise the result is
					// code 0 with the address as its message.
					if(user.getEmail() != null && user.getEmail().length() > 0) {
						result.setResponseMessage(user.getEmail());
						result.setResponseResult(0);
					}
					else {
						result.setResponseResult(4);
					}
				} catch ( GuiException e) {
					result.setResponse( e);
					e.printStackTrace();
				}
				
				try {
					mCallback.returnResponseResult( result);
				} catch ( RemoteException e) {
					Log.d(TAG, e.getMessage());
				}
			}
		}
		ThreadEmail thread = new ThreadEmail( callback);
		thread.start();
		
	}
}
