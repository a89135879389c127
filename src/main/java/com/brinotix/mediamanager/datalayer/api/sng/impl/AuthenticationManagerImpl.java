/*
 * Obtains an authentication token for the media API through one of three routes: a Wi-Fi or
 * account-linked login built from the stored user uid and context and short-lived tokens, a POST
 * to the SNG auth endpoint carrying either the handset IP or the SSO MSISDN and app token, or a
 * fresh SSO login followed by a wait on a monitor. getAuthenticationToken is the hub. On a 201 it
 * stores the parsed token, and a short-lived token from a response header, in the ApiConfigManager
 * singleton. On other statuses it reads the SNG error codes and two static retry counters to
 * choose between throwing a GuiException, invalidating the SSO token, retrying SSO or falling back
 * to Wi-Fi login. retrySSO calls back into getAuthenticationToken, and the instance fields
 * mApiConfig, mSsoState and mUseSso are overwritten on each pass and read by the helpers.
 */
package com.brinotix.mediamanager.datalayer.api.sng.impl;

import android.content.Context;

import com.brinotix.mediamanager.configuration.ApiConfigManager;
import com.brinotix.mediamanager.datalayer.api.exceptions.GuiException;
import com.brinotix.mediamanager.datalayer.api.sng.IAuthenticationManager;
import com.brinotix.mediamanager.datalayer.api.sng.resp.SnsAuthToken;
import com.brinotix.mediamanager.datalayer.conn.sng.media.SngError;
import com.brinotix.mediamanager.datalayer.gui.callback.AbstractGuiCallback;
import com.brinotix.mediamanager.datalayer.gui.callback.GuiCallback;
import com.brinotix.mediamanager.datalayer.snc.SncConfiguration;
import com.brinotix.mediamanager.networking.httpconnection.HttpElement;
import com.brinotix.mediamanager.networking.httpconnection.HttpRequest;
import com.brinotix.mediamanager.networking.httpconnection.HttpRequestData;
import com.brinotix.mediamanager.networking.httpconnection.HttpResponseData;
import com.brinotix.mediamanager.networking.xml.XmlAuthParser;
import com.brinotix.mediamanager.sso.SingleSignOn;
import com.brinotix.mediamanager.sso.SsoState;
import com.brinotix.mediamanager.sso.SsoState.SsoResult;
import com.brinotix.mediamanager.util.ApplicationContextHolder;
import com.brinotix.mediamanager.util.AuthBase;
import com.brinotix.mediamanager.util.Converter;
import com.brinotix.mediamanager.util.Log;
import com.brinotix.mediamanager.util.WifiRelatedCalls;
import com.brinotix.mediamanager.util.WifiStatusProvider;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

public class AuthenticationManagerImpl implements IAuthenticationManager {
    /**
     * Limit for the 3104 counter: hasToForceSSOAgain retries SSO only while
     * mSsoTokenMismatchCounter is below 2, whereas getGuiExceptionIfNeeded uses its own threshold
     * of 3.
     */
    private static final int SSO_TOKEN_MISMATCH_RETRY_COUNT = 2;
    private static final String LOG_TAG = "datalayer.api.sng.impl.AuthenticationManagerImpl";

    /**
     * Limit for the 3105 counter: SSO is retried while m3105Counter is below 5, and
     * getGuiExceptionIfNeeded throws a 304 once it reaches 5.
     */
    private static final int SSO_3105_RETRY_COUNT = 5;
    /**
     * Static, so it is shared by every instance and survives across calls, including the nested
     * calls made through retrySSO; it is reset on an SSO 201, on the self-provisioning statuses
     * and when the limit exception is built.
     */
    private static int m3105Counter = 0;


    /**
     * Counts 400 responses whose first SNG error code is 3104; it has the same static lifetime and
     * reset points as m3105Counter.
     */
    private static int mSsoTokenMismatchCounter = 0;
    private ApiConfigManager mApiConfig;

    /**
     * Last state read from SingleSignOn; the SSO header branch reads its MSISDN and token, so it
     * must be set before the request is built.
     */
    private SsoState mSsoState = null;
    /**
     * Selects SSO headers instead of the IP header, and it gates the SSO-specific error handling
     * and the counter reset on success.
     */
    private boolean mUseSso = false;
    /**
     * Filled only by getAuthTokenIfNeeded, so getSnsAuthToken returns null until that method has
     * had to authenticate.
     */
    private SnsAuthToken mSnsAuthToken = null;
    /**
     * Monitor that retrySSO waits on and that the callback from initCallback notifies when the SSO
     * login reports back.
     */
    private final Object mSsoSyncObject = new Object();

    @Override
    public SnsAuthToken getSnsAuthToken() {
        return mSnsAuthToken;
    }

    @Override
    public SnsAuthToken getAuthenticationToken() throws GuiException {
        // Passes true, so the local no-network pre-step inside the overload is skipped.
        return getAuthenticationToken(true);
    }

    /**
     * Builds a token from stored values with no network call, and returns null only when both the
     * user uid and the short-lived token are null or empty. Whichever of the two is present, the
     * token written is the user uid.
     */
    private SnsAuthToken getAuthenticationTokenNoAuth() {
        mApiConfig = ApiConfigManager.getInstance();

        /* Checks configuration. */
        checkConfig();

        SnsAuthToken authToken = new SnsAuthToken();
        boolean isUserUidNull = mApiConfig.getDvUserUid() == null
                || mApiConfig.getDvUserUid().length() == 0;
        boolean isSltNull = mApiConfig.getShortLivedToken() == null
                || mApiConfig.getShortLivedToken().length() == 0;
        Log.d(LOG_TAG, "isUserUidNull = " + isUserUidNull);
        Log.d(LOG_TAG, "isSltNull = " + isSltNull);
        if (isUserUidNull && isSltNull) {
            authToken = null;
        } else {
            Log.d(LOG_TAG,
                    "mApiConfig.getDvUserUid() set = " + !isUserUidNull);
            Log.d(LOG_TAG, "mApiConfig.getShortLivedToken() set = "
                    + !isSltNull);
            // Token, dataverse uid and SNG uid all end up equal to the stored user uid; the
            // dataverse uid is written back with the same value.
            mApiConfig.setToken(mApiConfig.getDvUserUid());

            // Backward compatibility.
            mApiConfig.setDvUserUid(mApiConfig.getToken());
            mApiConfig.setSngUserUid(mApiConfig.getToken());

            authToken.setToken(mApiConfig.getToken());
            Log.d(LOG_TAG, "< getAuthenticationToken, authToken = " + authToken);
        }
        return authToken;
    }

    /**
     * Reads the current SSO state and sets mUseSso when it reports an available token.
     *
     * @return the resulting value of mUseSso.
     */
    private boolean shouldUseSso() {
        //Initialize the current state of the observer
        mSsoState = SingleSignOn.getSsoState();
        Log.d(LOG_TAG, "is mSsoState null? " + (mSsoState == null));
        if (mSsoState != null) {
            SsoResult ssoResult = mSsoState.getResult();
            if (SsoResult.TOKEN_AVAILABLE == ssoResult) {
                Log.d(LOG_TAG, "\tTOKEN_AVAILABLE");
                // Only ever sets the flag to true, so a true left by an earlier call is returned
                // even when the current state reports no token; the caller re-evaluates the state
                // right after.
                mUseSso = true;
            }
        }
        return mUseSso;
    }

    /**
     * Runs configuration checks, then picks Wi-Fi login, SSO retry or a direct POST from the
     * account-link flag and the SSO result. A null return means the SSO state allows no request or
     * an error only required invalidation; failures arrive as GuiException.
     */
    @Override
    public SnsAuthToken getAuthenticationToken(boolean authenticate)
            throws GuiException {

        Log.d(LOG_TAG, "> getAuthenticationToken");

        // The application context is needed only by retrySSO and invalidateSsoToken further down.
        Context context = ApplicationContextHolder.getGlobalApplicationContext();

        mApiConfig = ApiConfigManager.getInstance();

        /* Checks configuration. */
        checkConfig();

        SnsAuthToken authToken = new SnsAuthToken();

        mApiConfig = ApiConfigManager.getInstance();
        // With authenticate false the locally built token becomes the object later filled or
        // returned; a null from the pre-step is replaced so the later setToken calls have an
        // object to write to.
        if (!authenticate) {
            authToken = getAuthenticationTokenNoAuth();
            if (authToken == null) {
                authToken = new SnsAuthToken();
            }
        }

        /* Checks if SSO token is available and use it when is true. */
        mUseSso = shouldUseSso();
        // A linked account without an available SSO token goes straight to Wi-Fi login, and the
        // SSO state is not consulted again.
        if (ApiConfigManager.getInstance().isAccountLinked() && !mUseSso) {
            authToken = doWifiLogin(authToken);
        } else {
            mUseSso = false;
            mSsoState = SingleSignOn.getSsoState();

            Log.d(LOG_TAG, "is mSsoState null? " + (mSsoState == null));
            if (mSsoState != null) {
                SsoResult ssoResult = mSsoState.getResult();
                if (SsoResult.TOKEN_AVAILABLE == ssoResult) {
                    Log.d(LOG_TAG, "\tTOKEN_AVAILABLE");
                    //Overwrite the previous value in order to account for a possible sso update
                    mUseSso = true;
                    // SSO reports a token but holds none, for example after an earlier request
                    // cleared it once its headers were sent, so a new SSO login is run and its
                    // result returned.
                    if (mSsoState.getToken() == null) {
                        Log.d(LOG_TAG, "Token=" + mSsoState.getToken());
                        //An attempt is made to execute the SSO
                        authToken = retrySSO(context);
                        return authToken;
                    }
                } else if (SsoResult.NOT_4G_DEVICE != ssoResult) {
                    if (SsoResult.MISSING_SSO == ssoResult
                            || (SsoResult.OBSERVING == ssoResult && !WifiStatusProvider
                            .getInstance().isMobileAvailable())) {
                        authToken = doWifiLogin(authToken);
                        return authToken;
                    } else {
                        Log.d(LOG_TAG, "\tssoResult != SsoResult.NOT_4G_DEVICE");
                        Log.d(LOG_TAG, "< getAuthenticationToken, return null");
                        return null;
                    }
                }
            }

            Log.d(LOG_TAG, "mUseSso = " + mUseSso);
            // The configured SNG address is passed through Converter.http2https before the auth
            // path is appended.
            String sngUrl = mApiConfig.getSngAddr();
            sngUrl = Converter.http2https(sngUrl);
            HttpRequestData request = new HttpRequestData(sngUrl
                    + mApiConfig.getSearchAuth());

            /* Set headers. */
            request.addHttpHeader(mApiConfig.getHeaderAcceptName(),
                    mApiConfig.getHeaderAcceptValue());

            /* + No Sso, use IP */
            if (mUseSso == false) {
                /* We need to pass the actual IP. */
                if (mApiConfig.getIpHandset() != null
                        && mApiConfig.getIpHandset().length() > 0) {
                    // The user-IP header is added only when a non-empty handset IP is stored;
                    // otherwise the request carries only the Accept header.
                    Log.d(LOG_TAG, "\tuse IP=" + mApiConfig.getIpHandset());
                    request.addHttpHeader(mApiConfig.getHeaderUserIpName(),
                            mApiConfig.getIpHandset());
                }
                /* - No Sso, use IP */
            } else {
                /* + SSO Auth */
                Log.d(LOG_TAG, "SSO Auth = mdn:" + mSsoState.getMsisdn());
                Log.d(LOG_TAG, "SSO Auth = token set:" + (mSsoState.getToken() != null));
                // SSO requests identify the user by MSISDN and the one-time app token instead of
                // the IP header.
                request.addHttpHeader("Vzw-Msisdn", mSsoState.getMsisdn());
                request.addHttpHeader("APP_TOKEN", mSsoState.getToken());
                mSsoState.setToken(null); // Need to reset SSO token so that the subsequent calls will not use the same token.
                /* - SSO Auth */
            }

            /* Executes POST request. */
            HttpResponseData httpData = null;
            try {
                // The response is closed in the finally block, and several error branches also
                // close it before throwing or returning.
                httpData = HttpRequest.post(request);

                /* Check HTTP response code. */
                int ret = httpData.getResponseCode(); // return value

                Log.d(LOG_TAG, "httpData.getResponseCode() = " + ret);
                // Only 201 counts as success; any other status, including other 2xx codes, goes to
                // the error handling.
                if (ret == HttpURLConnection.HTTP_CREATED) {          /* Success. */

                    /* Resets the SSO error counters. */
                    if (mUseSso) {
                        mSsoTokenMismatchCounter = 0;
                        m3105Counter = 0;
                    }
                    /* Parses XML. */
                    XmlAuthParser parser = new XmlAuthParser(
                            httpData.getInputStream());
                    // tokens.get(0) looks up the autoboxed Integer key 0 of the parsed map, and
                    // the value is cast to String.
                    Map<?, ?> tokens = parser.parse();

                    /* Takes first element of list. */
                    String tokenFromParsing = (String) tokens.get(0);
                    Log.d(LOG_TAG, "tokenFromParsing received = " + (tokenFromParsing != null));
                    mApiConfig.setToken(tokenFromParsing);
                    /* + SSO Auth */
                    /* Get response headers. */
                    List<HttpElement> headers = httpData.getHeaders();
                    // The first header whose key equals the configured NWB header name becomes the
                    // short-lived token; if no header matches, the previously stored short-lived
                    // token is kept.
                    for (int i = 0; i < headers.size(); i++) {
                        HttpElement element = headers.get(i);
                        String key = element.getKey();
                        if (key.contentEquals(mApiConfig.getHeaderNwb())) {
                            mApiConfig.setShortLivedToken(element
                                    .getValueAsString());
                            break;
                        }
                    }
                    /* - SSO Auth */
                } else {
                    /* Check for self provisioning. */
                    if (ret == HttpURLConnection.HTTP_UNAUTHORIZED || (mUseSso && ret == HttpURLConnection.HTTP_NOT_FOUND)) {
                        // A 401, or a 404 while using SSO, means self-provisioning is needed; both
                        // counters are cleared so a later SSO error sequence starts from zero.
                        mSsoTokenMismatchCounter = 0;
                        m3105Counter = 0;
                        Log.d(LOG_TAG, "SPG needed");
                        // Without SSO only a 401 can reach this branch, so the
                        // err_self_provisioning exception is thrown.
                        if (mUseSso == false) {
                            Log.v(LOG_TAG, "SPG without SSO");
                            /* Releases HTTP connection. */
                            HttpRequest.closeInputStream(httpData);
                            /* Finally throws retry exception. */
                            if (ret == HttpURLConnection.HTTP_UNAUTHORIZED) {
                                Log.d(LOG_TAG, "< getAuthenticationToken, throw GuiException HTTP_CODE_UNAUTHORIZED");
                                throw new GuiException("err_self_provisioning");
                            } else {
                                Log.d(LOG_TAG, "< getAuthenticationToken, throw GuiException OTHER, ret=" + ret);
                                throw new GuiException(ret);
                            }
                        } else {
                            // With SSO, a 401 whose first error message starts with "error.token"
                            // leads to Wi-Fi login on Wi-Fi-only connectivity or to a new SSO
                            // login otherwise. Every other case, including a 404, throws
                            // err_self_provisioning.
                            XmlAuthParser parser = new XmlAuthParser(
                                    httpData.getInputStream());
                            ArrayList<SngError> errors = parser.parseSngErrors();

                            /* Releases HTTP connection. */
                            HttpRequest.closeInputStream(httpData);
                            Log.v(LOG_TAG, "SPG with SSO");

                            if (errors.size() > 0) {
                                String error = errors.get(0).getMessage();
                                Log.v(LOG_TAG, "Error: " + error);
                                if (ret == HttpURLConnection.HTTP_UNAUTHORIZED
                                        && error.startsWith("error.token")) {
                                    if (WifiStatusProvider.getInstance().isWifiOnly()) {
                                        //Wifi-login
                                        authToken = doWifiLogin(authToken);
                                    } else {
                                        authToken = retrySSO(context);
                                    }
                                    return authToken;
                                }
                            }
                            Log.d(LOG_TAG,
                                    "< getAuthenticationToken, throw GuiException");
                            throw new GuiException(
                                    "err_self_provisioning");
                        }
                    } else {        /* Other error. */
                        // The counters are updated before the decisions are computed, because all
                        // three checks read them. Example with SSO and three 400/3104 responses in
                        // a row: the first gives count 1, so the token is invalidated and SSO
                        // retried. The second gives count 2, so it is invalidated and null is
                        // returned. The third gives count 3, so getGuiExceptionIfNeeded resets it
                        // to 0 and a 304 is thrown after invalidation.
                        Log.d(LOG_TAG, "no SPG needed");
                        XmlAuthParser parser = new XmlAuthParser(httpData.getInputStream());
                        ArrayList<SngError> errors = parser.parseSngErrors();

                        incrementSsoTokenMismatchCounterIfNeeded(ret, errors);

                        // Without SSO all three decisions are false or null, so any status here
                        // ends in GuiException(ret) below.
                        boolean hasToInvalidateSSOToken = mUseSso && hasToInvalidateSSOToken(ret, errors);

                        boolean hasToForceSSOAgain = mUseSso && hasToForceSSOAgain(ret, errors);

                        GuiException guiException = null;
                        if (mUseSso) {
                            guiException = getGuiExceptionIfNeeded(context, ret, errors);
                        }

                        if (hasToInvalidateSSOToken || hasToForceSSOAgain || guiException != null) {

                            /* Releases HTTP connection. */
                            HttpRequest.closeInputStream(httpData);

                            // Invalidation runs before the throw or retry, and it throws a 303
                            // itself if SingleSignOn refuses.
                            if (hasToInvalidateSSOToken) {
                                invalidateSsoToken(context);
                            }

                            if (guiException != null) {

                                // An exception whose code reads "503", built for a 503 with SNG
                                // code 1070, falls back to Wi-Fi login instead of being thrown.
                                if (!"503".equals(guiException.getCode())) {
                                    Log.d(LOG_TAG,
                                            "exception != null");
                                    Log.d(LOG_TAG,
                                            "< getAuthenticationToken, throw GuiException");
                                    throw guiException;
                                } else {
                                    authToken = doWifiLogin(authToken);
                                }

                            } else if (hasToForceSSOAgain) {
                                if ((SSO_TOKEN_MISMATCH_RETRY_COUNT < mSsoTokenMismatchCounter) || (SSO_3105_RETRY_COUNT < m3105Counter)) {

                                    invalidateSsoToken(context);
                                    mApiConfig.setToken(null);
                                    mApiConfig.setShortLivedToken(null);
                                }

                                // retrySSO runs a fresh SSO login and then calls
                                // getAuthenticationToken again, so this error handling can repeat
                                // while the counters stay below their limits.
                                authToken = retrySSO(context);
                            } else {
                                Log.d(LOG_TAG, "< getAuthenticationToken, return null");
                                // Reached when invalidation was the only action, for example on
                                // the second 3104 in a row.
                                authToken = null;
                            }
                            return authToken;
                        } else {
                            /* Releases HTTP connection. */
                            HttpRequest.closeInputStream(httpData);
                            Log.d(LOG_TAG, "< getAuthenticationToken, throw GuiException");
                            throw new GuiException(ret);
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                Log.d(LOG_TAG, "< getAuthenticationToken, throw GuiException");
                throw new GuiException("err_conn", e.getMessage(), e);
            } catch (XmlPullParserException e) {
                e.printStackTrace();
                Log.d(LOG_TAG, "< getAuthenticationToken, throw GuiException");
                throw new GuiException("err_xml", e.getMessage(), e);
            } finally {
                /* Releases HTTP connection before return. */
                HttpRequest.closeInputStream(httpData);
            }
            // Reached only after a 201, where a missing or empty parsed token is still treated as
            // unauthorized.
            Log.d(LOG_TAG,
                    "mApiConfig.getToken() set = " + (mApiConfig.getToken() != null));
            if (mApiConfig.getToken() == null
                    || mApiConfig.getToken().length() == 0) {
                /* Not authorized. */
                throw new GuiException(HttpURLConnection.HTTP_UNAUTHORIZED);
            }

            /* Sets dataverse_user_uid from getToken(). */
            mApiConfig.setDvUserUid(mApiConfig.getToken());

            // Backward compatibility.
            mApiConfig.setSngUserUid(mApiConfig.getToken());

            /* Returns token. */
            authToken.setToken(mApiConfig.getToken());
            Log.d(LOG_TAG, "< getAuthenticationToken, authToken = "
                    + authToken);
        }
        // On the Wi-Fi branch this is doWifiLogin's result, which may be null after a
        // context-token request.
        return authToken;
    }


    /**
     * Requires a stored user uid. With a context token it makes up to three attempts to request a
     * short-lived token and, on the first attempt that raises no GuiException, returns the user
     * uid as the token; a null short-lived token clears the context token but still returns.
     * Without a context token it needs a short-lived token and an unblocked account, then requests
     * a context token and returns null.
     */
    private SnsAuthToken doWifiLogin(SnsAuthToken authToken) throws GuiException {
        Log.d(LOG_TAG, "Wifi connected or Account Linked");
        mApiConfig = ApiConfigManager.getInstance();
        AuthBase wrc = new WifiRelatedCalls();

        boolean isUserUidNull = mApiConfig.getDvUserUid() == null
                || mApiConfig.getDvUserUid().length() == 0;
        boolean isLltNull = mApiConfig.getContextToken() == null
                || mApiConfig.getContextToken().length() == 0;
        boolean isSltNull = mApiConfig.getShortLivedToken() == null
                || mApiConfig.getShortLivedToken().length() == 0;


        if (isUserUidNull) {
            Log.d(LOG_TAG, "ERR_WIFI_LOGIN_SCREEN_REQUIRED - isUserUidNull");
            throw new GuiException("err_wifi_login_screen_required");
        }

        if (!isLltNull) {
            // Example: code 4003 on attempts 0 and 1 loops again, and on attempt 2 throws 401. A
            // code outside 4000-4005 just loops, so three such failures leave the loop and return
            // the token object unchanged.
            for (int retry = 0; retry < 3; retry++) {
                try {
                    if (wrc.requestShortLivedToken() == null) {
                        mApiConfig.setContextToken("");
                    }
                    /* Sets dataverse_user_uid from getToken(). */
                    mApiConfig.setToken(mApiConfig.getDvUserUid());
                    mApiConfig.setDvUserUid(mApiConfig.getToken());

                    // Backward compatibility.
                    mApiConfig.setSngUserUid(mApiConfig.getToken());

                    // Returns token.
                    authToken.setToken(mApiConfig.getToken());
                    return authToken;
                } catch (GuiException e) {
                    int status;
                    try {
                        // Codes are parsed as integers; a non-numeric code is rethrown in a new
                        // GuiException carrying the same code.
                        status = Integer.valueOf(e.getCode());
                    } catch (Exception ex) {
                        throw new GuiException(e.getCode());
                    }
                    switch (status) {
                        case 4000:
                            Log.e(LOG_TAG, "requestShortLivedToken(), responseCode = " + status);
                            throw new GuiException("err_wifi_login_screen_required");
                        case 4001:
                            Log.e(LOG_TAG, "requestShortLivedToken(), responseCode = " + status);
                            throw new GuiException("err_wifi_login_screen_required");
                        case 4002:
                            Log.e(LOG_TAG, "requestShortLivedToken(), responseCode = " + status);
                            throw new GuiException("err_wifi_login_screen_required");
                        case 4003:
                            // retried; gives up on the last attempt
                            if (retry == 2) {
                                throw new GuiException(401);
                            }
                            break;
                        case 4004:
                            Log.e(LOG_TAG, "requestShortLivedToken(), responseCode = " + status);
                            throw new GuiException("err_wifi_login_screen_required");
                        case 4005:
                            Log.e(LOG_TAG, "requestShortLivedToken(), responseCode = " + status);
                            throw new GuiException("err_wifi_login_screen_required");
                        default:
                            break;
                    }
                }
            }
        } else {
            // Without a context token a short-lived token is the only credential, so a missing one
            // or a blocked account sends the user to the login screen.
            boolean isLocked = mApiConfig.isAccountBlocked();
            if (isSltNull || isLocked) {
                Log.d(LOG_TAG, "ERR_WIFI_LOGIN_SCREEN_REQUIRED - isSltNull="
                        + isSltNull + " isLocked="
                        + isLocked);
                throw new GuiException("err_wifi_login_screen_required");
            } else if (!isSltNull) {
                wrc.requestContextToken();
                // The context token is requested but no token is returned, and callers pass this
                // null straight on.
                authToken = null;
            }
        }
        return authToken;
    }

    /**
     * Loads SncConfiguration only when ApiConfigManager reports it uninitialized; a load failure
     * is logged and swallowed, so callers continue with whatever configuration is present.
     */
    private void checkConfig() {
        if (!mApiConfig.isConfigInitialized()) {
            SncConfiguration configuration = SncConfiguration.getInstance();
            try {
                configuration.load();
            } catch (GuiException e) {
                Log.e("brinotix getAuthenticationToken", e.getMessage());
            }
        }
    }

    /**
     * Creates the SSO login callback. Success and GuiException errors each wake one waiter on
     * mSsoSyncObject, while other exception types are only logged, so retrySSO then waits out its
     * full timeout.
     */
    private GuiCallback<SnsAuthToken> initCallback() {

        GuiCallback<SnsAuthToken> callback = new AbstractGuiCallback<SnsAuthToken>() {
            @Override
            public void onError(Exception e) {
                Log.w(LOG_TAG, "onError(), e=" + e);

                if (e instanceof GuiException) {
                    GuiException guiEx = (GuiException) e;
                    String msg = guiEx.getMessageRaw();
                    String code = guiEx.getCode();
                    try {
                        Log.w(LOG_TAG, "code=" + code + ", msg=" + msg);
                    } catch (Exception ex) {
                        Log.w(LOG_TAG, "onError(), exception not expected" + ex);
                    }
                    synchronized (mSsoSyncObject) {
                        mSsoSyncObject.notify();
                    }
                }
            }

            @Override
            public void onSuccess(SnsAuthToken response) {
                Log.v(LOG_TAG, "onSuccess()");
                synchronized (mSsoSyncObject) {
                    mSsoSyncObject.notify();
                }
            }
        };

        return callback;
    }

    /**
     * Starts an SSO login and, when the result is OBSERVING, blocks until the callback notifies or
     * the observe timeout plus one second passes. It then reruns the full authentication, and a
     * null result marks the state MISSING_SSO and falls back to Wi-Fi login with a new token
     * object.
     */
    private SnsAuthToken retrySSO(Context context) throws GuiException {
        Log.d(LOG_TAG, "attempting to retry to obtain the SSO token");
        // The launched-from-observer flag is cleared before login is called.
        SingleSignOn.setLaunchedFromObserver(false);
        SsoState ssoState = SingleSignOn.login(context, initCallback());

        SsoResult ssoResult = ssoState.getResult();
        if (SsoResult.OBSERVING == ssoResult) {
            Log.d(LOG_TAG, "Observing inside retrySSO");
            try {
                synchronized (mSsoSyncObject) {
                    // The wait must hold the monitor it waits on; the added 1000 ms lets the
                    // observer's own timeout fire first. The method continues whether it was
                    // woken, timed out or interrupted.
                    mSsoSyncObject.wait(SingleSignOn.getOBSERVE_TIMEOUT() + 1000);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else if (SsoResult.MISSING_SSO == ssoResult) {
            Log.d(LOG_TAG, "ERR_SSO_MISSING_SSO so default to ERR_WIFI_LOGIN_SCREEN_REQUIRED;");
            throw new GuiException("err_wifi_login_screen_required");
        } else if (SsoResult.TOKEN_AVAILABLE != ssoResult) {
            Log.d(LOG_TAG, "ERROR_SSO_EXCEPTION_IN_LOGIN_CLIENT");
            throw new GuiException("err_wifi_login_screen_required", "err_sso_service_unavailable");
        }

        SnsAuthToken authToken = getAuthenticationToken(true);
        if (authToken == null) {
            ssoState.setResult(SsoResult.MISSING_SSO);
            authToken = doWifiLogin(new SnsAuthToken());
        }
        return authToken;
    }

    /**
     * Asks SingleSignOn to drop the current token; a false result becomes GuiException(303,
     * "err_sso_service_unavailable"), which aborts the caller's retry logic.
     */
    private void invalidateSsoToken(Context context) throws GuiException {
        Log.d(LOG_TAG, "attempting to invalidate the SSO token");
        if (SingleSignOn.invalidateToken(context)) {
            Log.v(LOG_TAG, "invalidating succeeded");
        } else {
            Log.d(LOG_TAG, "SingleSignOn.invalidateToken(context) == false");
            throw new GuiException(303, "err_sso_service_unavailable");
        }
    }

    /**
     * Authenticates only when the short-lived token or user uid is missing, or the context token
     * is missing on a linked account. The result is kept in mSnsAuthToken and true is returned; a
     * GuiException from authentication propagates instead.
     */
    @Override
    public boolean getAuthTokenIfNeeded() throws GuiException {
        Log.d(LOG_TAG, "> getAuthTokenIfNeeded()");
        boolean ret = false;
        /* Checks configuration. */
        mApiConfig = ApiConfigManager.getInstance();
        checkConfig();

        boolean isUserUidNull = mApiConfig.getDvUserUid() == null
                || mApiConfig.getDvUserUid().length() == 0;
        boolean isLltNull = mApiConfig.getContextToken() == null
                || mApiConfig.getContextToken().length() == 0;
        boolean isSltNull = mApiConfig.getShortLivedToken() == null
                || mApiConfig.getShortLivedToken().length() == 0;
        if (isSltNull || isUserUidNull
                || (isLltNull && mApiConfig.isAccountLinked())) {
            Log.d(LOG_TAG, "isSltNull = " + isSltNull + ", isUserUidNull = "
                    + isUserUidNull + ", isLltNull = " + isLltNull);
            mSnsAuthToken = getAuthenticationToken();
            ret = true;
        }
        Log.d(LOG_TAG, "< getAuthTokenIfNeeded(): " + ret);
        return ret;
    }

    /**
     * Only the first SNG error is considered, and only 400 responses with codes 3104 or 3105
     * change a counter; an empty error list changes nothing.
     */
    private void incrementSsoTokenMismatchCounterIfNeeded(int status,
                                                          ArrayList<SngError> errors) {
        Log.d(LOG_TAG, "> incrementSsoTokenMismatchCounterIfNeeded, status = " + status);
        if (errors.size() > 0) {
            String code = errors.get(0).getCode();
            if ((status == HttpURLConnection.HTTP_BAD_REQUEST)
                    && ("3104".equals(code))
                    ) {
                mSsoTokenMismatchCounter++;
            } else if ((status == HttpURLConnection.HTTP_BAD_REQUEST)
                    && ("3105".equals(code))) {
                m3105Counter++;
            }
        }

        Log.d(LOG_TAG, "< incrementSsoTokenMismatchCounterIfNeeded");
    }

    /**
     * Maps the first SNG error to an exception: 503/1070 gives a 503, 400/1134 gives a 400, and
     * 400/3104 or 400/3105 give a 304 only once their counter reaches 3 or 5. Reaching the limit
     * also resets that counter, so the next sequence starts from zero. Any other combination
     * returns null.
     */
    private GuiException getGuiExceptionIfNeeded(Context context, int status,
                                                 ArrayList<SngError> errors) {
        Log.d(LOG_TAG, "> getGuiExceptionIfNeeded, status = " + status);
        GuiException result = null;
        if (errors.size() > 0) {
            String code = errors.get(0).getCode();
            if ((status == HttpURLConnection.HTTP_UNAVAILABLE)
                    && ("1070".equals(code))) {
                result = new GuiException(
                        HttpURLConnection.HTTP_UNAVAILABLE,
                        "err_sso_service_unavailable");
            } else if ((status == HttpURLConnection.HTTP_BAD_REQUEST)
                    && ("3104".equals(code))) {
                // At max, make retry for 3 number
                if (mSsoTokenMismatchCounter >= 3) {
                    mSsoTokenMismatchCounter = 0;
                    result = new GuiException(304, "err_sso_service_unavailable");
                }
            } else if ((status == HttpURLConnection.HTTP_BAD_REQUEST)
                    && ("3105".equals(code))) {
                if (m3105Counter >= SSO_3105_RETRY_COUNT) {
                    m3105Counter = 0;
                    result = new GuiException(304,
                            "err_sso_service_unavailable");
                }
            } else if ((status == HttpURLConnection.HTTP_BAD_REQUEST)
                    && (("1134".equals(code)))) {

                result = new GuiException(status,
                        "err_sso_service_unavailable");
            }
        }
        Log.d(LOG_TAG, "< getGuiExceptionIfNeeded, result = " + result);
        return result;
    }

    /**
     * Retry is wanted for 400/3105 while m3105Counter is below 5 and for 400/3104 while
     * mSsoTokenMismatchCounter is below 2. Because the counter is incremented first, 3105 retries
     * on counts 1 to 4 and 3104 only on count 1.
     */
    private boolean hasToForceSSOAgain(int status, ArrayList<SngError> errors) {
        Log.d(LOG_TAG, "> hasToForceSSOAgain, status = " + status);
        boolean result = false;

        if (errors.size() > 0) {
            String code = errors.get(0).getCode();
            Log.d(LOG_TAG, "Error code = " + code);

            result = ((status == HttpURLConnection.HTTP_BAD_REQUEST) && ("3105".equals(code)) && (m3105Counter < SSO_3105_RETRY_COUNT))
                    || ((status == HttpURLConnection.HTTP_BAD_REQUEST) && ("3104".equals(code)) && (mSsoTokenMismatchCounter < SSO_TOKEN_MISMATCH_RETRY_COUNT));
        }
        Log.d(LOG_TAG, "< hasToForceSSOAgain, result = " + result);
        return result;
    }

    /**
     * Since && binds tighter than ||, each status-and-code pair is evaluated as a unit; the
     * counter clause is checked only when the error list is non-empty.
     */
    private boolean hasToInvalidateSSOToken(int status, ArrayList<SngError> errors) {
        Log.d(LOG_TAG, "> hasToInvalidateSSOToken, status = " + status);
        boolean result = false;
        // Invalidates on the SSO token errors, or once more than two token
        // mismatches have been counted.
        if (errors.size() > 0) {
            String code = errors.get(0).getCode();
            result =
                    (status == HttpURLConnection.HTTP_BAD_REQUEST)
                            && ("3105".equals(code))
                            || ((status == HttpURLConnection.HTTP_BAD_REQUEST)
                            && ("3104".equals(code)))
                            || ((status == HttpURLConnection.HTTP_BAD_REQUEST)
                            && ("1134".equals(code)))
                            || (mSsoTokenMismatchCounter > 2);
        }
        Log.d(LOG_TAG, "< hasToInvalidateSSOToken, result = " + result);
        return result;
    }
}
