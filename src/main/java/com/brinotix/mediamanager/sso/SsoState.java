/*
 * Holds the outcome of a single sign-on attempt with its token and phone number; the token expires
 * 30 seconds after it was last set, checked lazily on each read.
 */
package com.brinotix.mediamanager.sso;

import com.brinotix.mediamanager.configuration.ApiConfigManager;
import com.brinotix.mediamanager.util.Log;

public class SsoState {
    private static final String LOG_TAG = "brinotix.SsoState";
    /**
     * Stays NOT_4G_DEVICE until setResult or loadState changes it.
     */
    private SsoResult mResult = SsoResult.NOT_4G_DEVICE;
    private String mToken = null;
    private String mMsisdn = null;

    /**
     * Set at construction and by every setToken call, even a null one; getToken measures age from
     * it.
     */
    private long _date = System.currentTimeMillis();

	public void setResult(SsoResult result){
		mResult = result;
	}
	public SsoResult getResult(){
		return mResult;
	}

    public void setToken(String token) {
        _date = System.currentTimeMillis();
        mToken = token;
    }

    public String getToken() {
        // Set at t=0 and read at 30001 ms, the token is cleared for good, so later reads return
        // null until setToken runs again.
        if ((System.currentTimeMillis() - _date) > 30000L) {
            Log.v(LOG_TAG, "SSO token older than 30 secs, resetting to null");
            mToken = null;
        }
        return mToken;
    }
	
	public void setMsisdn(String msisdn){
		mMsisdn = msisdn;
	}
	public String getMsisdn(){
		return mMsisdn;
	}

    public void loadState() {
        setMsisdn(ApiConfigManager.getInstance().getPhoneNumber());
        // On non-LTE devices the result keeps its earlier value.
        if (ApiConfigManager.isLteDevice()) {
            Log.v(LOG_TAG, "loadState - Previous SSO token found");
            mResult = SsoResult.TOKEN_AVAILABLE;
        }
    }


	public static enum SsoResult{NOT_4G_DEVICE, OBSERVING, TOKEN_AVAILABLE, MISSING_SSO, SECURITY_ERROR};
	
}
