/*
 * Asks in the background whether the user is authenticated in a given social network and reports
 * the Boolean through a CommunityCallback. Before the check it fetches an authentication token
 * when ApiConfigManager holds no user uid. A caught GuiException is stored and null is returned.
 * onPostExecute sends a 403 code to onNeadAuthorization and other exceptions to onError; any
 * non-null answer, true or false, goes to onSuccess.
 */
package com.brinotix.mediamanager.datalayer.gui.endpoints.tasks;

import com.brinotix.mediamanager.configuration.ApiConfigManager;
import com.brinotix.mediamanager.datalayer.api.exceptions.GuiException;
import com.brinotix.mediamanager.datalayer.api.sng.IAuthenticationManager;
import com.brinotix.mediamanager.datalayer.api.sng.impl.AuthenticationManagerFactory;
import com.brinotix.mediamanager.datalayer.gui.callback.CommunityCallback;
import com.brinotix.mediamanager.datalayer.gui.endpoints.CommunityEndPoint;
import com.brinotix.mediamanager.datalayer.gui.endpoints.impl.CommunityEndPointImpl;
import com.brinotix.mediamanager.util.AsyncTask;

/**
 * The SNisAuthenticatedTask class is an AsyncTask in Android for check if SN is authenticated
 * 
 *
 */
public class SNisAuthenticatedTask extends AsyncTask<Void, Void, Boolean>{

	ApiConfigManager mApiConfig = ApiConfigManager.getInstance();
	IAuthenticationManager mAuthMan = AuthenticationManagerFactory.getAuthManager();
	GuiException mBackgroundException = null;
	
	CommunityCallback<Boolean> mCallback = null;
	String mSnsUid = "";
	
	public SNisAuthenticatedTask(CommunityCallback<Boolean> cb, String snsUid){
		mCallback = cb;
		mSnsUid = snsUid;
	}
	
	@Override
    protected Boolean doInBackground(Void... arg0) {

    	try{
			// The token is fetched only when the stored uid is null or empty, so a session exists
			// before the endpoint is asked.
			if (mApiConfig.getDvUserUid() == null || mApiConfig.getDvUserUid().length() == 0)
				mAuthMan.getAuthenticationToken();
		
			CommunityEndPoint cep = new CommunityEndPointImpl();
			// The endpoint's Boolean is returned as is; both true and false reach onSuccess, and
			// only null takes the error path.
			Boolean bRet = cep.isAuthenticatedInSN(mSnsUid);
			return bRet;
			
    	} catch (GuiException e) {
    		mBackgroundException = e;
    		return null;
    	}
    }

	@Override
	protected void onPreExecute() {
		mCallback.taskCancel(this);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		if (result == null){
			// 403 is turned into the string "403" so it can be compared with the exception's
			// string code.
			if (mBackgroundException.getCode().equals(String.valueOf(403)))
				mCallback.onNeadAuthorization();
			else
				mCallback.onError(mBackgroundException);
			return;
		}
		mCallback.onSuccess(result);		
	}

}
