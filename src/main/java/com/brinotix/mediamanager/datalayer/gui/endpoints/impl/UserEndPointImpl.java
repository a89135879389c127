/*
 * Authenticates the user for the GUI: a background task reads the single sign-on state, asks
 * SingleSignOn to log in when no token is ready, and on success gets a token from the
 * authentication manager, creates the default repository and loads social networks before calling
 * onSuccess. Every outcome reaches the caller only through the callback, which is called from
 * doInBackground, not from onPostExecute.
 */
package com.brinotix.mediamanager.datalayer.gui.endpoints.impl;

import android.content.Context;

import com.brinotix.mediamanager.datalayer.api.dv.user.impl.RepositoryManagerImpl;
import com.brinotix.mediamanager.datalayer.api.exceptions.GuiException;
import com.brinotix.mediamanager.datalayer.api.sng.IAuthenticationManager;
import com.brinotix.mediamanager.datalayer.api.sng.impl.AuthenticationManagerFactory;
import com.brinotix.mediamanager.datalayer.api.sng.resp.SnsAuthToken;
import com.brinotix.mediamanager.datalayer.gui.callback.GuiCallback;
import com.brinotix.mediamanager.datalayer.gui.endpoints.UserEndPoint;
import com.brinotix.mediamanager.sso.SingleSignOn;
import com.brinotix.mediamanager.sso.SsoState;
import com.brinotix.mediamanager.sso.SsoState.SsoResult;
import com.brinotix.mediamanager.util.ApplicationContextHolder;
import com.brinotix.mediamanager.util.AsyncTask;
import com.brinotix.mediamanager.util.WifiStatusProvider;

public class UserEndPointImpl implements UserEndPoint
{
	/**
	 * Obtained once from the factory in the constructor and used for every token request of this
	 * instance.
	 */
	private final IAuthenticationManager mAuthMan;
	
	
	public UserEndPointImpl()
	{   
		mAuthMan = AuthenticationManagerFactory.getAuthManager();
	} 
	
	@Override
	public void authUserToLifeServer(final GuiCallback<SnsAuthToken> _pCallback)
	{
		AsyncTask<Void, Void, Void> task = new AsyncTask<Void , Void , Void>()
		{
			@Override
			protected void onPreExecute()
			{
				super.onPreExecute();
				_pCallback.taskCancel(this);
			}
			
			@Override
			protected Void doInBackground(Void... params)
			{
				SsoState ss;
				Context context = ApplicationContextHolder.getGlobalApplicationContext();
				
				ss = SingleSignOn.getSsoState();
				ss.getResult();
				
				SsoResult ssoResult = ss.getResult();
				
				// When SSO is missing or still observed and no mobile network is available, SSO
				// login is skipped: a token whose value is null gives
				// err_wifi_login_screen_required, and any other token goes straight to doAuth.
				if ((ssoResult == SsoResult.MISSING_SSO || ssoResult == SsoResult.OBSERVING)
						&& !WifiStatusProvider.getInstance().isMobileAvailable())
				{
					
					try
					{
						SnsAuthToken token = mAuthMan.getAuthenticationToken();
						if (token.getToken() == null)
						{
							GuiException ex = new GuiException("err_wifi_login_screen_required");
							_pCallback.onError(ex);
						} else
						{
							doAuth(_pCallback);
						}
					} catch (GuiException ex)
					{
						_pCallback.onError(ex);
					}
					return null;
				}

				// Otherwise login runs unless a token is already available, and the resulting
				// state chooses between the three error codes and doAuth.
				if (ssoResult != SsoResult.TOKEN_AVAILABLE)
				{
					ss = SingleSignOn.login(context, _pCallback);
				}
				ssoResult = ss.getResult();
				if (ssoResult == SsoResult.OBSERVING)
				{
					GuiException ex = new GuiException(306, "info_sso_observing_for_sso_token");
					_pCallback.onError(ex);
				} else if (ssoResult == SsoResult.MISSING_SSO)
				{
					GuiException ex = new GuiException(305, "err_sso_missing_sso");
					_pCallback.onError(ex);
				} else if (ssoResult == SsoResult.SECURITY_ERROR)
				{
					GuiException ex = new GuiException(303, "err_sso_service_unavailable");
					_pCallback.onError(ex);
				} else
				{
					doAuth(_pCallback);
				}
				return null;
			}

			private void doAuth(final GuiCallback<SnsAuthToken> _pCallback)
			{
				try
				{
					SnsAuthToken token = mAuthMan.getAuthenticationToken();
					
					RepositoryManagerImpl repoManager = new RepositoryManagerImpl();
					if (token != null)
					{
						try
						{
							// A failure to create the default repository is only printed, so
							// authentication can still succeed; a failure to get the token goes to
							// onError.
							repoManager.createDefaultRepo();
						} catch (GuiException e)
						{
							e.printStackTrace();
						}
					}
					
					if (token != null)
					{
						CommunityEndPointImpl.getAllSocialNetworks();
						_pCallback.onSuccess(token);
					}

				} catch (GuiException ex)
				{
					_pCallback.onError(ex);
				}
			}

		};
		task.execute();
	}
	
}
