/*
 * Obtains a session token for the silent SSO back end by reading and updating shared
 * ApiConfigManager state: the user uid, the context token and the short-lived token (SLT).
 * getAuthenticationToken chooses a step from which of these are empty and calls
 * SilentSingleSignOn. When silent authentication fails, it falls back to doWifiAuth and
 * WifiRelatedCalls. requestSLT maps numeric server error codes either to a retry after clearData
 * or to a GuiException. getAuthenticationToken and getAuthTokenIfNeeded first wait in initConfig
 * for the configuration to load, and the resulting token is kept for getSnsAuthToken.
 */
package com.brinotix.mediamanager.datalayer.api.sng.impl;

import com.brinotix.mediamanager.configuration.ApiConfigManager;
import com.brinotix.mediamanager.datalayer.api.dv.user.impl.RepositoryManagerImpl;
import com.brinotix.mediamanager.datalayer.api.exceptions.GuiException;
import com.brinotix.mediamanager.datalayer.api.sng.IAuthenticationManager;
import com.brinotix.mediamanager.datalayer.api.sng.resp.SnsAuthToken;
import com.brinotix.mediamanager.datalayer.snc.SncConfiguration;
import com.brinotix.mediamanager.sso.SilentSingleSignOn;
import com.brinotix.mediamanager.util.AuthBase;
import com.brinotix.mediamanager.util.Log;
import com.brinotix.mediamanager.util.WifiRelatedCalls;

import java.net.HttpURLConnection;

/**
 * Authentication back-end class for silent SSO. The factory selects it for builds whose version name ends with "_silent".
 **/
public class AuthenticationManagerSilentImpl implements IAuthenticationManager 
{
    private static final String LOG_TAG = "datalayer.api.sng.impl.AuthenticationManagerSilentImpl";


    
    /**
     * Refreshed from the ApiConfigManager singleton at the start of each entry point, so every
     * read and write here goes to shared singleton state.
     */
    private ApiConfigManager mApiConfig; 
    /**
     * Last token produced; it stays null until an authentication path assigns it, and
     * getSnsAuthToken returns it as is.
     */
    private SnsAuthToken mSnsAuthToken = null;

    public static final String mUserAgent = "Mozilla/5.0 (Linux; U; Android 2.0; en-us; Droid Build/ESD20) AppleWebKit/525.10+ (KHTML, like Gecko) Version/3.0.4 Mobile Safari/523.12.2";
    /**
     * Static, so the default repository is created at most once per class load, across all
     * instances.
     */
    private static boolean repoCheckDone = false;

    public AuthenticationManagerSilentImpl() {
    }




    /**
     * Gets the authentication token, running the full authentication.
     * 
     * @return the authentication token
     */
    @Override
    public SnsAuthToken getAuthenticationToken() throws GuiException {
    	// Passing true skips the stored-uid shortcut and always runs the token acquisition loop.
    	return getAuthenticationToken(true);
    }

    @Override
    public SnsAuthToken getAuthenticationToken(boolean authenticate) throws GuiException {
    	Log.d(LOG_TAG, "> getAuthenticationToken");
    	SnsAuthToken authToken = new SnsAuthToken();
    	mApiConfig = ApiConfigManager.getInstance();
    	initConfig();

    	boolean isLltNull = false, isSltNull = false, isUserUidNull = false;
    	// With authenticate false, a non-empty uid or SLT is enough to return at once without any
    	// network call, and the token handed back is the stored uid.
    	if (authenticate == false) {
    		isUserUidNull = (null == mApiConfig.getDvUserUid() || 0 == mApiConfig.getDvUserUid().length());
    		isSltNull = (null == mApiConfig.getShortLivedToken() || 0 == mApiConfig.getShortLivedToken().length());
    		Log.d(LOG_TAG, "isUserUidNull = " + isUserUidNull);
    		Log.d(LOG_TAG, "isSltNull = " + isSltNull);

    		if (!isUserUidNull || !isSltNull) {
    			Log.d(LOG_TAG, "mApiConfig.getDvUserUid() = " + mApiConfig.getDvUserUid());
    			Log.d(LOG_TAG, "mApiConfig.getShortLivedToken() = <hidden>");
    			// Copies the uid into the generic token, then mirrors that same value into
    			// DvUserUid and SngUserUid so all three agree.
    			mApiConfig.setToken(mApiConfig.getDvUserUid());
    			mApiConfig.setDvUserUid(mApiConfig.getToken());
    			mApiConfig.setSngUserUid(mApiConfig.getToken());
    			authToken.setToken(mApiConfig.getToken());
    			Log.d(LOG_TAG, "< getAuthenticationToken, authToken = " + authToken);
    			return authToken;
    		}
    	}

    	SilentSingleSignOn sso = new SilentSingleSignOn();
        // At most two passes, and only a failed requestSLT continues. Example: pass 0 has a uid
        // and a context token, requestSLT returns false and clearData empties all three values, so
        // pass 1 sees no uid and takes the silent-auth branch.
        for (int i =0; i< 2; i++) {
            isUserUidNull = (null == mApiConfig.getDvUserUid() || 0 == mApiConfig.getDvUserUid().length());
            isLltNull = (null == mApiConfig.getContextToken() || 0 == mApiConfig.getContextToken().length());
            isSltNull = (null == mApiConfig.getShortLivedToken() || 0 == mApiConfig.getShortLivedToken().length());
            Log.d(LOG_TAG, "authentication retry="+i);

            if (!isUserUidNull) {
            	if (!isLltNull) {
            		if(!requestSLT(authToken, sso)) {
            			clearData();
            			continue;
            		}
            	} else {
            		// Uid but no context token and no SLT: silent auth runs, and on success the
            		// loop ends with authToken still unset. If silent auth fails, the Wi-Fi path
            		// takes over.
            		if(isSltNull) {
            			if(!sso.requestSilentAuth()){
            				return doWifiAuth();
            			}
            		} else {
            			// Uid and SLT but no context token: only the context token is fetched, and
            			// null is returned instead of a token.
            			sso.requestContextToken();
            			return null;
            		}
            	}
            } else {
                // No uid at all: silent auth must succeed before the context token is requested,
                // after which the token is read from the configuration.
                if (!sso.requestSilentAuth()) {
                    return doWifiAuth();
                }
                
                sso.requestContextToken();
                authToken.setToken(mApiConfig.getToken());
            }
        break;
        }

        mSnsAuthToken = authToken;
        return authToken;
    }
    /**
     * Emptying all three values makes the next pass of the loop in getAuthenticationToken start
     * from the no-uid branch.
     */
    private void clearData(){
    	mApiConfig.setDvUserUid(null);
    	mApiConfig.setShortLivedToken(null);
    	mApiConfig.setContextToken(null);
    }
	private void initConfig() {
	    SncConfiguration config = SncConfiguration.getInstance();
        // Up to three one-second waits, each followed by a reload attempt, stopping as soon as the
        // configuration reports itself initialized; when it already is, there is no wait. Load
        // errors are ignored so the next round can try again, and an interrupt ends the wait
        // early.
        for (int i = 0; !mApiConfig.isConfigInitialized() && i < 3; i++) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                Log.d(LOG_TAG, "Got Interupted Exception while isConfigInitialized");
                return;
            }
            try {
                config.load();
            } catch (GuiException e1) {
            }
        }
	}

    private SnsAuthToken doWifiAuth() throws GuiException {
        SnsAuthToken authToken = new SnsAuthToken();
        Log.d(LOG_TAG, "> doWifiAuth()");

        mApiConfig = ApiConfigManager.getInstance();
        
        AuthBase wrc = new WifiRelatedCalls();
        boolean isUserUidNull = (null == mApiConfig.getDvUserUid() || 0 == mApiConfig.getDvUserUid().length());
        boolean isLltNull = (null == mApiConfig.getContextToken() || 0 == mApiConfig.getContextToken().length());
        boolean isSltNull = (null == mApiConfig.getShortLivedToken() || 0 == mApiConfig.getShortLivedToken().length());

        // Without a uid the user must log in on the Wi-Fi screen, and nothing here can recover.
        if    (isUserUidNull)                                        throw new GuiException("err_wifi_login_screen_required");
        else if(!isLltNull) {
            for (int i=0; i<2; i++){
                try {
                    // A null SLT empties the context token, but the method still returns the uid
                    // as the token.
                    if (wrc.requestShortLivedToken() == null)
                        mApiConfig.setContextToken("");
                    mApiConfig.setToken(mApiConfig.getDvUserUid());
                    mApiConfig.setDvUserUid(mApiConfig.getToken());
                    mApiConfig.setSngUserUid(mApiConfig.getToken());
                    authToken.setToken(mApiConfig.getToken());
                    return authToken;
                } catch (GuiException e) {

                    int err;
                    
                    // A non-numeric error code cannot reach the switch, so it is rethrown
                    // unchanged as a new GuiException.
                    try{
                    	err = Integer.valueOf(e.getCode());        
                    }catch(Exception ee){
                    	throw new GuiException(e.getCode());
                    }
                    
                    switch(err)
                    	{ // re throw errors
                    	// 4000 maps to an HTTP 401 error, while 4001, 4002, 4004 and 4005 all send
                    	// the user to the Wi-Fi login screen.
                    	case 4000: Log.e(LOG_TAG, "requestShortLivedToken(), responseCode = 4000"); throw new GuiException(HttpURLConnection.HTTP_UNAUTHORIZED); 
                    	case 4001: Log.e(LOG_TAG, "requestShortLivedToken(), responseCode = 4001"); throw new GuiException("err_wifi_login_screen_required");
                    	case 4002: Log.e(LOG_TAG, "requestShortLivedToken(), responseCode = 4002"); throw new GuiException("err_wifi_login_screen_required");
                    	// 4003 is retried once: on the first pass it continues, and on the second
                    	// it becomes an HTTP 401 error. Unlisted codes also reach the next pass,
                    	// and after two passes control falls through to the uid copy below.
                    	case 4003: if (i == 1) throw new GuiException(HttpURLConnection.HTTP_UNAUTHORIZED); continue;
                    	case 4004: Log.e(LOG_TAG, "requestShortLivedToken(), responseCode = 4004"); throw new GuiException("err_wifi_login_screen_required");
                    	case 4005: Log.e(LOG_TAG, "requestShortLivedToken(), responseCode = 4005"); throw new GuiException("err_wifi_login_screen_required");
                	}
                }
            }
        } else {
            
            // No context token: a blocked account or a missing SLT needs a fresh login; otherwise
            // only the context token is requested and null is returned.
            boolean IsLocked = mApiConfig.isAccountBlocked();        
            if(isSltNull || IsLocked)         throw new GuiException("err_wifi_login_screen_required");
            else if(!isSltNull) {
                wrc.requestContextToken();
                return null;
            }
        }

        // Reached only after the retry loop ends without returning, because the other branches
        // always throw or return; it copies the token into both uid fields.
        mApiConfig.setDvUserUid(mApiConfig.getToken());
        mApiConfig.setSngUserUid(mApiConfig.getToken());
        authToken.setToken(mApiConfig.getToken());
        Log.d(LOG_TAG, "< getAuthenticationToken, authToken = " + authToken);
        return authToken;
    }
    
    /**
     * Requests a short lived token through the silent SSO.
     *
     * @return false when the authentication has to be retried
     */
    private boolean requestSLT(SnsAuthToken authToken, SilentSingleSignOn sso) throws GuiException {
        // Every path through the body returns, throws or reaches the break, so the request is made
        // once. Codes outside 4000 to 4005 reach the break and count as success.
        for (int retry = 0; retry < 2; retry++) {
            try {
                if (sso.requestShortLivedToken() == null) {
                    // SLT is null, let's try to authenticate again with cleared token again.
                    Log.d(LOG_TAG, "SLT is null, let's try to autheticate again with cleared token again");
                    return false;
                }
                mApiConfig.setToken(mApiConfig.getDvUserUid());
                mApiConfig.setDvUserUid(mApiConfig.getToken());
                mApiConfig.setSngUserUid(mApiConfig.getToken());
                authToken.setToken(mApiConfig.getToken());
            } catch (GuiException gex) {
                int err;
                
                try{
                	err = Integer.valueOf(gex.getCode());        
                }catch(Exception ee){
                	throw new GuiException(gex.getCode());
                }
                
                // Codes 4001, 4003, 4004 and 4005 clear the stored values and return false, so the
                // caller retries from the no-uid branch. 4000 and 4002 also clear them but end
                // authentication with an error.
                switch(err){
                	case 4000: {
                		Log.e(LOG_TAG, "requestShortLivedToken(), responseCode = 4000");
                		clearData();
                		throw new GuiException(HttpURLConnection.HTTP_UNAUTHORIZED);
                	}
                	case 4001:{
                		Log.e(LOG_TAG, "requestShortLivedToken(), responseCode = 4001");
                		clearData();
                		return false;
                	}
                	case 4002: {
                			clearData();
                			Log.e(LOG_TAG, "requestShortLivedToken(), responseCode = 4002");
                			throw new GuiException("err_wifi_login_screen_required");
                		}
                	
                	case 4003:{
                		clearData();
                		return false;
                	}
                	
                	case 4004:{
                		Log.e(LOG_TAG, "requestShortLivedToken(), responseCode = 4004");
                		clearData();
                		return false;
                	}
                	case 4005:{
                		Log.e(LOG_TAG, "requestShortLivedToken(), responseCode = 4005");
                		clearData();
                		return false;
                	}
                }
            }
            break;
        }
       
        mSnsAuthToken = authToken;
        
        // Creates the default repository after the first successful SLT request only, because
        // repoCheckDone is static.
        if (authToken != null && !repoCheckDone) {
            RepositoryManagerImpl repo = new RepositoryManagerImpl();
            repo.createDefaultRepo();
            repoCheckDone = true;
        }
        return true;
    }

	@Override
	public boolean getAuthTokenIfNeeded() throws GuiException {
		Log.d(LOG_TAG, "> getAuthTokenIfNeeded()");
		boolean ret = false;
    	mApiConfig = ApiConfigManager.getInstance();
		initConfig();

        boolean isUserUidNull = (null == mApiConfig.getDvUserUid() || 0 == mApiConfig.getDvUserUid().length());
        boolean isLltNull = (null == mApiConfig.getContextToken() || 0 == mApiConfig.getContextToken().length());
        boolean isSltNull = (null == mApiConfig.getShortLivedToken() || 0 == mApiConfig.getShortLivedToken().length());

        // An empty SLT, uid or context token forces a full authentication, and the return value
        // tells whether one ran.
        if (isSltNull || isUserUidNull || isLltNull) {
        	Log.d(LOG_TAG, "isSltNull = " + isSltNull + ", isUserUidNull = " + isUserUidNull + ", isLltNull = " + isLltNull);
        	mSnsAuthToken = getAuthenticationToken();
        	ret = true;
		}
        Log.d(LOG_TAG, "< getAuthTokenIfNeeded(): " + ret);
		return ret;
	}
    
    @Override
    /* From IAuthenticationManager */
    public SnsAuthToken getSnsAuthToken() {
            // Returns whatever the last authentication stored, which is null before any has stored
            // a token.
            return mSnsAuthToken;
    }

}
