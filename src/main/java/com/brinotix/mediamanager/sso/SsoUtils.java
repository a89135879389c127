/*
 * Starts a single sign-on login and reports its outcome to a client interface as a ResponseResult.
 * loginToSso registers one shared receiver for ACTION_SSO_STATUS broadcasts, then either asks the
 * user endpoint to authenticate or launches SsoInProgressActivity. The endpoint callback turns
 * success or a GuiException into such a broadcast, carrying the exception as an extra that is null
 * on success. The receiver maps that extra to a result code and message, unregisters itself except
 * while code 306 reports observing, and forwards the result to the client. reactOnClientResumption
 * restarts this listening and unregisterSsoListener ends it.
 */
package com.brinotix.mediamanager.sso;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.RemoteException;

import com.brinotix.mediamanager.datalayer.api.exceptions.GuiException;
import com.brinotix.mediamanager.datalayer.api.sng.resp.SnsAuthToken;
import com.brinotix.mediamanager.datalayer.gui.callback.AbstractGuiCallback;
import com.brinotix.mediamanager.datalayer.gui.callback.GuiCallback;
import com.brinotix.mediamanager.datalayer.gui.endpoints.UserEndPoint;
import com.brinotix.mediamanager.datalayer.gui.endpoints.impl.UserEndPointImpl;
import com.brinotix.mediamanager.gui.description.dto.query.ResponseResult;
import com.brinotix.mediamanager.util.Log;
import com.brinotix.service.interfaces.BridaToClientInterface;

import java.util.Locale;

/**
 * The SSO Utilities
 *
 */
public class SsoUtils {

    private static final String LOG_TAG = "mediamanager.sso.SsoUtils";

    /**
     * Application context used to send the status broadcast, to register and unregister the
     * receiver, and to start the progress activity.
     */
    private Context mAppContext = null;

    /**
     * A single receiver instance is reused, so unregistering it before each registration keeps it
     * registered at most once.
     */
    private final BroadcastReceiver mSsoStatusReceiver = new SsoLogInStatusListener();
    private final BridaToClientInterface mClientCallback;
    private final UserEndPoint mUserEndPoint = new UserEndPointImpl();

    /**
     * Intent extra holding the status as a Serializable exception; a missing or null value is read
     * as success.
     */
    public static final String SSO_STATUS_AS_EXCEPTION_KEY = "sso_status_as_exception_key";
    public static final String ACTION_SSO_STATUS = "com.brinotix.mediamanager.sso.ACTION_SSO_STATUS";

    /**
     * The client callback may be null; every delivery to it checks for that first.
     */
    public SsoUtils(Context context, Handler serviceHandler , BridaToClientInterface clientCallback) {
        Log.d(LOG_TAG, "SsoUtils()");
        mAppContext = context;
        mClientCallback = clientCallback;
    }

    /**
     * Builds the callback passed to authUserToLifeServer. Only a GuiException error is broadcast,
     * as its code and raw message; any other exception is only logged, so the receiver hears
     * nothing for it.
     */
    private GuiCallback<SnsAuthToken> initCallback() {
        GuiCallback<SnsAuthToken> callback = new AbstractGuiCallback<SnsAuthToken>() {

            @Override
            public void onError(Exception e) {
                Log.w(LOG_TAG, "onError(), e=" + e);
                if(e instanceof GuiException) {
                    GuiException guiEx = (GuiException) e;
                    String msg = guiEx.getMessageRaw();
                    String code = guiEx.getCode();
                    Log.w(LOG_TAG, "code=" + code + ", msg=" + msg);
                    sendBroadcastWithException(code, msg);
                }
            }

            @Override
            public void onSuccess(SnsAuthToken response) {
                Log.v(LOG_TAG, "onSuccess()");
                // A null exception is what the receiver treats as a token being available, with
                // result 0.
                sendBroadcastWithException(null);
            }
        };
        return callback;
    }

    /**
     * Rebuilds a GuiException from code and message so the receiver always gets the type it
     * inspects.
     */
    private void sendBroadcastWithException(String code, String msg) {
        Log.v(LOG_TAG, "sendBroadcastWithException, code=" + code + ", msg=" + msg);
        GuiException guiEx = new GuiException(code, msg);
        sendBroadcastWithException(guiEx);
    }

    private void sendBroadcastWithException(Exception e) {
        Intent intent = new Intent(ACTION_SSO_STATUS);
        intent.putExtra(SSO_STATUS_AS_EXCEPTION_KEY, e);
        mAppContext.sendBroadcast(intent);
    }

    public boolean loginToSso() {
        boolean result = false;
        Log.d(LOG_TAG, "loginToSso()");
        if(checkIfNBShortLiveTokenAvailable()) {
            Log.d(LOG_TAG, "SLT IS available to use, don't need to check SSO");
            
            ResponseResult responseResult = new ResponseResult();
            responseResult.setResponseResult(0);
            responseResult.setResponseMessage("info_nb_slt_token_available");
            try {
                if(mClientCallback != null)
                    mClientCallback.returnResponseResult(responseResult);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Log.d(LOG_TAG, "SLT NOT available, starting SSO flow");
            try {
                // Drops any earlier registration of the same receiver; the
                // IllegalArgumentException thrown when it is not registered is ignored.
                mAppContext.unregisterReceiver(mSsoStatusReceiver);
            }
            catch (IllegalArgumentException e) {
            }

            mAppContext.registerReceiver(mSsoStatusReceiver,
                    new IntentFilter(ACTION_SSO_STATUS));

            if (SingleSignOn.isSSOV2EngineInstalled()) {
                mUserEndPoint.authUserToLifeServer(initCallback());
            } else {
                Intent intent = new Intent(mAppContext, SsoInProgressActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mAppContext.startActivity(intent);
            }

            // True only means the flow has started; the outcome reaches the client later through
            // the receiver.
            result = true;            
        }
        return result;
    }

    private boolean checkIfNBShortLiveTokenAvailable() {
        return false;
    }

    /**
     * Restarts login only while SingleSignOn reports it is observing for a token, and otherwise
     * returns false without side effects; this pairs with the 306 case below, which keeps the
     * receiver registered.
     */
    public boolean reactOnClientResumption() {
        final boolean isObservingForSsoToken = SingleSignOn.isObserving();
        Log.d(LOG_TAG, "reactOnClientResumption, isObservingForSsoToken=" + isObservingForSsoToken);
        return isObservingForSsoToken ? loginToSso() : false;
    }

    /**
     * Tolerates being called when the receiver is not registered; the resulting
     * IllegalArgumentException is only logged.
     */
    public void unregisterSsoListener() {
        Log.d(LOG_TAG, "unregisterSsoListener");
        try {
            mAppContext.unregisterReceiver(mSsoStatusReceiver);
        } catch (IllegalArgumentException e) {
            Log.d(LOG_TAG, "IllegalArgumentException while unregisterSsoListener mSsoStatusReceiver=" + mSsoStatusReceiver.hashCode());
        }
    }

    /**
     * Non-static inner class, so it can reach the outer context and client callback. respResult is
     * one instance reused for every broadcast, so any value a branch does not overwrite is kept
     * from the previous broadcast.
     */
    class SsoLogInStatusListener extends BroadcastReceiver {

        private static final String LOG_TAG_INNER = "mediamanager.sso.SsoUtils.SsoLogInStatusListener";
        ResponseResult respResult = new ResponseResult();

        @Override
        public void onReceive(Context context, Intent intent) {
            final Exception e = (Exception) intent
                    .getSerializableExtra(SSO_STATUS_AS_EXCEPTION_KEY);

            Log.i(LOG_TAG_INNER, "onReceive, e=" + e);

            boolean unregisterReceiver = true;

            if (e != null) {

                if (e instanceof GuiException) {
                    final GuiException guiEx = (GuiException)e;
                    final String msg = guiEx.getMessage();
                    final String code = guiEx.getCode();

                    Log.w(LOG_TAG_INNER, "code=" + code + ", msg=" + msg);

                    // Code "306" means still observing: the client gets 306 and the receiver stays
                    // registered for the final status.
                    if (code.equalsIgnoreCase(String.valueOf(306))) {
                        Log.d(LOG_TAG_INNER, "SSO_OBSERVING part return sso_observing to client");
                        respResult.setResponseResult(306);
                        respResult.setResponseMessage("info_sso_observing_for_sso_token");
                        unregisterReceiver = false;
                    }
                    else {
                        // Errors mentioning "sso" in message or code are passed on as message plus
                        // numeric code, and Locale.US keeps the lowercase mapping independent of
                        // the device locale. For code "412" the result is 412. For a code such as
                        // "err_sso", Integer.valueOf throws, the message is already set, and the
                        // result falls back to 100.
                        if (msg.toLowerCase(Locale.US).contains("sso")
                                || code.toLowerCase(Locale.US).contains("sso")) {
                        
                        
                        try{
                                respResult.setResponseMessage(msg);
                                respResult.setResponseResult(Integer.valueOf(code));
                        }catch(NumberFormatException nfe){
                            Log.w(LOG_TAG_INNER, "NumberFormatException caught, nfe=" + nfe);
                            respResult.setResponseResult(100);
                            nfe.printStackTrace();
                        }
                        } else {
                            // Any other GuiException is handed over whole.
                            respResult.setResponse(guiEx);
                        }
        
                    }
                }
                else {
                    respResult.setResponse(e);
                }
            }
            else {
                respResult.setResponseResult(0);
                respResult.setResponseMessage("info_sso_token_available");
            }

            // Unregistering here ends listening after any final status; only the 306 case leaves
            // it in place.
            if (unregisterReceiver) {
                try {
                    mAppContext.unregisterReceiver(this);
                } catch (IllegalArgumentException _e) {
                    // do nothing
                }
            }

            try {
                if (mClientCallback != null) {
                    // A RemoteException from the client interface is only printed, and the result
                    // is not retried.
                    mClientCallback.returnResponseResult(respResult);
                }
                
            } catch (RemoteException re) {
                re.printStackTrace();
            }
            
        }
    }

}
