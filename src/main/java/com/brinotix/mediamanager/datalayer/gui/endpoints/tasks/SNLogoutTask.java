/*
 * Removes the user's link to one social network in the background and reports the result through a
 * CommunityCallback. doInBackground checks the network id and fetches an authentication token when
 * no user uid is stored. It then confirms the user is authenticated in the network, finds the user
 * uid for that network in the configured list, and calls logout up to two times. A GuiException at
 * any step is stored in mBackgroundException and null is returned, which onPostExecute sends to
 * onError; otherwise the Boolean from logout goes to onSuccess.
 */
package com.brinotix.mediamanager.datalayer.gui.endpoints.tasks;

import com.brinotix.mediamanager.configuration.ApiConfigManager;
import com.brinotix.mediamanager.datalayer.api.exceptions.GuiException;
import com.brinotix.mediamanager.datalayer.api.sng.IAuthenticationManager;
import com.brinotix.mediamanager.datalayer.api.sng.impl.AuthenticationManagerFactory;
import com.brinotix.mediamanager.datalayer.gui.callback.CommunityCallback;
import com.brinotix.mediamanager.datalayer.gui.endpoints.CommunityEndPoint;
import com.brinotix.mediamanager.datalayer.gui.endpoints.impl.CommunityEndPointImpl;
import com.brinotix.mediamanager.gui.description.dto.query.SocialNetwork;
import com.brinotix.mediamanager.util.AsyncTask;

import java.util.List;

/**
 * The SNLogoutTask class is an AsyncTask in Android at remove the SN association
 * 
 *
 */
public class SNLogoutTask extends AsyncTask<Void, Void, Boolean>{

	ApiConfigManager mApiConfig = ApiConfigManager.getInstance();
	IAuthenticationManager mAuthMan = AuthenticationManagerFactory.getAuthManager();
	/**
	 * Set only when doInBackground catches a GuiException; onPostExecute reads it when the result
	 * is null.
	 */
	GuiException mBackgroundException = null;
	
	CommunityCallback<Boolean> mCallback = null;
	String mSnsUid = "";
	
	public SNLogoutTask(CommunityCallback<Boolean> cb, String snsUid){
		mCallback = cb;
		mSnsUid = snsUid;
	}
	
	@Override
	protected Boolean doInBackground(Void... arg0) {
		
		boolean bRet = false;
		
		try{

			// A blank id such as "  " fails with code 403 before any network call; mSnsUid must
			// not be null, because trim is called on it.
			if (mSnsUid.trim().length() == 0)
				throw new GuiException(403, mSnsUid);
		   
		   
			// A token is fetched only when the stored uid is null or empty, so a session exists
			// before the authentication check below.
			if (mApiConfig.getDvUserUid() == null || mApiConfig.getDvUserUid().length() == 0)
				mAuthMan.getAuthenticationToken();
		   
			try{
				CommunityEndPointImpl.checkUserAuthenticatedInSN();
			} catch (GuiException guiExc){
				// Appends the network id to the message so the reported error names the network
				// that failed.
				guiExc.addToMessage(mSnsUid);
				throw guiExc;
			}
		   
			String userUid = "";
			List<SocialNetwork> snuids = mApiConfig.getSnUids();
			if (snuids != null && snuids.size() > 0)
				for (SocialNetwork sn : snuids){
					// Network ids are matched ignoring case, and the first match wins.
					if (sn.getSnsId().equalsIgnoreCase(mSnsUid)){		    		
						userUid = sn.getUid();
						break;
					}
				}

			// No matching entry, or an empty uid, means there is nothing to log out of, so this
			// fails with err_already_logged_out.
			if (userUid == null || userUid.length() == 0)
				throw new GuiException("err_already_logged_out", mSnsUid);
		   
			// try the logout twice before giving up
			for (int i=0; i<2; i++){
				// A new endpoint is created for each attempt; if both attempts return false, false
				// is returned rather than an error.
				CommunityEndPoint cep = new CommunityEndPointImpl();
				bRet = cep.logout(mSnsUid);
			    if(bRet)
			    	return bRet;
			}
			
			return bRet;
		} catch (GuiException e) {
			mBackgroundException = e;
		    // Null, not false, marks failure so onPostExecute can tell an exception apart from a
		    // logout that returned false.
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
			mCallback.onError(mBackgroundException);
			return;
		}
		mCallback.onSuccess(result);		
	}

}
