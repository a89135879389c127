/*
 * Logs in with a phone number and password through WifiRelatedCalls. The number is stored in
 * ApiConfigManager, password authentication is requested, and then a context token is requested. A
 * GuiException from any step is kept and sent to onError; otherwise onSuccess receives true.
 */
package com.brinotix.mediamanager.datalayer.gui.endpoints.tasks;

import com.brinotix.mediamanager.configuration.ApiConfigManager;
import com.brinotix.mediamanager.datalayer.api.exceptions.GuiException;
import com.brinotix.mediamanager.datalayer.gui.callback.GuiCallback;
import com.brinotix.mediamanager.util.AsyncTask;
import com.brinotix.mediamanager.util.Log;
import com.brinotix.mediamanager.util.WifiRelatedCalls;

/**
 * AsyncTask which logs in.
 */
public class LoginForWifiTask extends AsyncTask<Void, Void, Boolean> {

    private static final String LOG_TAG = "mediamanager.datalayer.gui.endpoints.tasks.LoginForWifiTask";
    private GuiException mBackgroundException = null;
    private GuiCallback<Boolean> mCallback = null;
    private String mPassword = "";
    private String mMdn = "";

    public LoginForWifiTask(GuiCallback<Boolean> callback, String mdn,
                            String password)
    {
        mCallback = callback;
        mPassword = password;
        mMdn = mdn;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        Boolean succeeded;
        try {
            WifiRelatedCalls wifiCalls = new WifiRelatedCalls();

            Log.d(LOG_TAG, "isBlocked = " + ApiConfigManager.getInstance().isAccountBlocked()
                    + "");
            // The number is stored before authentication, so it stays set in ApiConfigManager even
            // when the login then fails.
            ApiConfigManager.getInstance().setPhoneNumber(mMdn);
            wifiCalls.requestUserPasswordAuth(mMdn, mPassword);
            // This runs only after the password request returns without a GuiException; a failure
            // there skips the token request.
            wifiCalls.requestContextToken();

            succeeded = true;
        } catch(GuiException e) {
            mBackgroundException = e;
            // null, not false, marks failure, because onPostExecute uses null to choose onError.
            succeeded = null;
        }
        return succeeded;
    }

    @Override
    protected void onPreExecute() {
        mCallback.taskCancel(this);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if(result == null) {
            mCallback.onError(mBackgroundException);
        } else {
            mCallback.onSuccess(result);
        }
    }
}
