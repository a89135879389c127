/*
 * Signs the user into the social network identified by mSnsUid. doInBackground first validates the
 * credentials and fetches an authentication token when no user uid is configured. It then checks
 * the social network layer, refuses a network already listed in the configured uids, and tries
 * CommunityEndPoint.login up to twice. It returns the login outcome, or null with the GuiException
 * kept in mBackgroundException. onPostExecute uses that exception to choose onNeadAuthorization or
 * onError, and sends any non-null outcome, true or false, to onSuccess.
 */
package com.brinotix.mediamanager.datalayer.gui.endpoints.tasks;

import com.brinotix.mediamanager.configuration.ApiConfigManager;
import com.brinotix.mediamanager.datalayer.api.exceptions.GuiException;
import com.brinotix.mediamanager.datalayer.api.sng.IAuthenticationManager;
import com.brinotix.mediamanager.datalayer.api.sng.community.req.SimpleUserAuthQueryParameters;
import com.brinotix.mediamanager.datalayer.api.sng.community.req.SimpleUserSngAuthQueryParameters;
import com.brinotix.mediamanager.datalayer.api.sng.impl.AuthenticationManagerFactory;
import com.brinotix.mediamanager.datalayer.gui.callback.CommunityCallback;
import com.brinotix.mediamanager.datalayer.gui.endpoints.CommunityEndPoint;
import com.brinotix.mediamanager.datalayer.gui.endpoints.impl.CommunityEndPointImpl;
import com.brinotix.mediamanager.gui.description.dto.query.SocialNetwork;
import com.brinotix.mediamanager.util.AsyncTask;

import java.util.List;

/**
 * SNLoginTask Class
 *
 */
public class SNLoginTask extends AsyncTask<Void, Void, Boolean> {
	/**
	 * Both manager fields are fetched when the task object is constructed, before doInBackground
	 * runs.
	 */
	ApiConfigManager mApiConfig =  ApiConfigManager.getInstance(); 
	IAuthenticationManager	mAuthMan = AuthenticationManagerFactory.getAuthManager(); 
	GuiException mBackgroundException = null;
	CommunityCallback<Boolean> mCallback = null;
	String mLogin = "";
	String mPassword = "";
	String mSnsUid = "";

	public SNLoginTask(CommunityCallback<Boolean> callback, String login, String password, String snsUid) {
		mCallback = callback;
		mLogin = login;
		mPassword = password;
		mSnsUid = snsUid;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		String userUid = "";
		Boolean outcome;
		boolean bRet = false;
		try{
			// Null credentials throw "err_illegalargument". Blank ones, for example a password of
			// "  " that trims to length 0, throw with 403, which onPostExecute routes to
			// onNeadAuthorization when getCode() reads "403".
			if (mLogin==null || mPassword==null) {
				throw new GuiException("err_illegalargument", mSnsUid);
			}

			if (mLogin.trim().length()==0 || mPassword.trim().length()==0) {
				throw new GuiException(403, mSnsUid);
			}

			//Check user is anonymous, get authentication token
			if (mApiConfig.getDvUserUid()==null || mApiConfig.getDvUserUid().length()==0)
				mAuthMan.getAuthenticationToken();

			//Check user is authenticated in the social network layer
			try {
				CommunityEndPointImpl.checkUserAuthenticatedInSN();
			} catch (GuiException guiExc) {
				// The network id is appended to the message before the exception is rethrown to
				// the outer catch.
				guiExc.addToMessage(mSnsUid);
				throw guiExc;
			}

			//Check user already loged in this sns
			List<SocialNetwork> snuids = mApiConfig.getSnUids();
			if (snuids!=null && snuids.size()>0) {
				for (SocialNetwork sn : snuids) {
					// The comparison ignores case and stops at the first match. A matching entry
					// whose uid is null or blank does not count as logged in.
					if (sn.getSnsId().equalsIgnoreCase(mSnsUid)) {
						userUid = sn.getUid();
						break;
					}
				}
			}

			if (userUid!=null && userUid.trim().length()!=0) {
				throw new GuiException("err_already_logged_in", mSnsUid);
			}

			//Try to log in, at most twice
			for (int i=0; i<2 ; i++) {
				SimpleUserSngAuthQueryParameters user = new SimpleUserSngAuthQueryParameters();
				SimpleUserAuthQueryParameters  userParams = new SimpleUserAuthQueryParameters();
				userParams.setUsername(mLogin);
				userParams.setPassword(mPassword);
				user.setSimpleParam(userParams);
				user.setSnsUid(mSnsUid);
				// New endpoint and parameter objects are built for each attempt. Two false results
				// leave bRet false, which is still passed to onSuccess as false.
				CommunityEndPoint cep =  new CommunityEndPointImpl(); 
				bRet = cep.login(user);

				if (bRet)
					break;
			}

			outcome = bRet;


		}catch(GuiException e) {
			mBackgroundException = e;
			outcome = null;
		}
		return outcome;
	}

	/**
	 * Need to be called on the UI
	 */
	@Override
	protected void onPreExecute() {
		mCallback.taskCancel(this);
	}


	@Override
	protected void onPostExecute(Boolean result) {
		// A null result only comes from the catch, so mBackgroundException is always set in this
		// branch.
		if (result == null) {
			if (mBackgroundException.getCode().equals(String.valueOf(403)))
				mCallback.onNeadAuthorization();
			else	
				mCallback.onError(mBackgroundException);
		} else {
			mCallback.onSuccess(result);
		}
	}

}
