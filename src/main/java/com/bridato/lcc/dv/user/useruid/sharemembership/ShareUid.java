/*
 * Builds and sends signed REST requests for one share membership of a user, addressed by a user
 * uid and a share uid under a shareMembership path. The constructor fixes the URI template and its
 * placeholder values. Each request method then expands that URI with no query parameters and asks
 * HttpUtils for an Authorization value over the method name and URL. It passes the result to the
 * matching RESTDispatcher call. The two GET methods send identical requests, and so do the two PUT
 * methods; only their names differ.
 */
package com.bridato.lcc.dv.user.useruid.sharemembership;

import com.bridato.http.HttpUtils;
import com.bridato.http.UriBuilder;
import com.bridato.lcc.platform.KeyValuePair;
import com.bridato.rest.RESTCallback;
import com.bridato.rest.RESTDispatcher;
import com.bridato.rest.RESTOperation;

import java.util.Hashtable;
import java.util.Vector;

public class ShareUid {
    private RESTDispatcher _restDispatcher;
    private HttpUtils _httpUtils;
    private String _apiKey;
    private String _secret;
    private UriBuilder _uriBuilder;
    /**
     * Maps the {userUid} and {shareUid} placeholder names to their values; filled once in the
     * constructor and read by every request method through buildUri.
     */
    private Hashtable _templateAndMatrixParameterValues;

    /**
     * Hashtable rejects null values, so passing a null userUid or shareUid throws
     * NullPointerException during construction instead of producing a broken URL later.
     */
    public ShareUid(RESTDispatcher restDispatcher, HttpUtils httpUtils, String destination,
            String apiKey, String secret, String userUid, String shareUid) {
        _restDispatcher = restDispatcher;
        _httpUtils = httpUtils;
        _apiKey = apiKey;
        _secret = secret;
        _uriBuilder = new UriBuilder(_httpUtils);
        _uriBuilder.addPathSegment(destination);
        // The placeholder names in these templates must match the Hashtable keys exactly, or
        // buildUri has no value to substitute for them; the order of the three addPathSegment
        // calls sets the order of the path.
        _uriBuilder.addPathSegment("user/{userUid}/shareMembership");
        _uriBuilder.addPathSegment("{shareUid}");
        _templateAndMatrixParameterValues = new Hashtable();
        _templateAndMatrixParameterValues.put("userUid", userUid);
        _templateAndMatrixParameterValues.put("shareUid", shareUid);
    }

    public RESTOperation deleteAsLCCObject(Object userData, RESTCallback callback,
            String authToken, String expectedMimeType) {
        Vector queryParamVector = new Vector();
        Vector headerParamVector = new Vector();
        // The query vector is never filled in this method, so queryParams stays null and null is
        // what both signing and dispatch receive.
        KeyValuePair[] queryParams = null;
        if (queryParamVector.size() > 0) {
            queryParams = new KeyValuePair[queryParamVector.size()];
            for (int i = 0; i < queryParamVector.size(); i++) {
                queryParams[i] = (KeyValuePair) queryParamVector.elementAt(i);
            }
        }
        String _url = _uriBuilder.buildUri(_templateAndMatrixParameterValues, null);
        String methodName = "DELETE";
        // The method name passed here must match the dispatcher call below, because the
        // Authorization value is computed for this method, URL and query parameter combination.
        String authString = _httpUtils.setAuthorizationHeader(methodName, _url, queryParams,
                _apiKey, _secret);
        // When setAuthorizationHeader returns null, no Authorization header is added and
        // headerParams stays null.
        if (authString != null) {
            headerParamVector.addElement(new KeyValuePair("Authorization", authString));
        }
        KeyValuePair[] headerParams = null;
        if (headerParamVector.size() > 0) {
            headerParams = new KeyValuePair[headerParamVector.size()];
            for (int i = 0; i < headerParamVector.size(); i++) {
                headerParams[i] = (KeyValuePair) headerParamVector.elementAt(i);
            }
        }
        // Returns the dispatcher's operation handle; the outcome reaches callback along with
        // userData.
        return _restDispatcher.doDELETE(queryParams, _url, headerParams, expectedMimeType,
                authToken, userData, callback);
    }

    /**
     * Same flow as deleteAsLCCObject, but signed as "GET" and sent through doGET with no query
     * parameters.
     */
    public RESTOperation getAsShare(Object userData, RESTCallback callback, String authToken,
            String expectedMimeType) {
        Vector queryParamVector = new Vector();
        Vector headerParamVector = new Vector();
        KeyValuePair[] queryParams = null;
        if (queryParamVector.size() > 0) {
            queryParams = new KeyValuePair[queryParamVector.size()];
            for (int i = 0; i < queryParamVector.size(); i++) {
                queryParams[i] = (KeyValuePair) queryParamVector.elementAt(i);
            }
        }
        String _url = _uriBuilder.buildUri(_templateAndMatrixParameterValues, null);
        String methodName = "GET";
        String authString = _httpUtils.setAuthorizationHeader(methodName, _url, queryParams,
                _apiKey, _secret);
        if (authString != null) {
            headerParamVector.addElement(new KeyValuePair("Authorization", authString));
        }
        KeyValuePair[] headerParams = null;
        if (headerParamVector.size() > 0) {
            headerParams = new KeyValuePair[headerParamVector.size()];
            for (int i = 0; i < headerParamVector.size(); i++) {
                headerParams[i] = (KeyValuePair) headerParamVector.elementAt(i);
            }
        }
        return _restDispatcher.doGET(queryParams, _url, headerParams, expectedMimeType, authToken,
                userData, callback);
    }

    /**
     * Sends exactly the same GET request as getAsShare, built from the same URI and the same
     * signing step; only the method name differs.
     */
    public RESTOperation getAsLCCObject(Object userData, RESTCallback callback, String authToken,
            String expectedMimeType) {
        Vector queryParamVector = new Vector();
        Vector headerParamVector = new Vector();
        KeyValuePair[] queryParams = null;
        if (queryParamVector.size() > 0) {
            queryParams = new KeyValuePair[queryParamVector.size()];
            for (int i = 0; i < queryParamVector.size(); i++) {
                queryParams[i] = (KeyValuePair) queryParamVector.elementAt(i);
            }
        }
        String _url = _uriBuilder.buildUri(_templateAndMatrixParameterValues, null);
        String methodName = "GET";
        String authString = _httpUtils.setAuthorizationHeader(methodName, _url, queryParams,
                _apiKey, _secret);
        if (authString != null) {
            headerParamVector.addElement(new KeyValuePair("Authorization", authString));
        }
        KeyValuePair[] headerParams = null;
        if (headerParamVector.size() > 0) {
            headerParams = new KeyValuePair[headerParamVector.size()];
            for (int i = 0; i < headerParamVector.size(); i++) {
                headerParams[i] = (KeyValuePair) headerParamVector.elementAt(i);
            }
        }
        return _restDispatcher.doGET(queryParams, _url, headerParams, expectedMimeType, authToken,
                userData, callback);
    }

    /**
     * Signs with "PUT" and dispatches with doPUT. No query parameters and no body argument are
     * passed, so doPUT receives only the URL, headers, expected MIME type, token, userData and
     * callback.
     */
    public RESTOperation putAsShare(Object userData, RESTCallback callback, String authToken,
            String expectedMimeType) {
        Vector queryParamVector = new Vector();
        Vector headerParamVector = new Vector();
        KeyValuePair[] queryParams = null;
        if (queryParamVector.size() > 0) {
            queryParams = new KeyValuePair[queryParamVector.size()];
            for (int i = 0; i < queryParamVector.size(); i++) {
                queryParams[i] = (KeyValuePair) queryParamVector.elementAt(i);
            }
        }
        String _url = _uriBuilder.buildUri(_templateAndMatrixParameterValues, null);
        String methodName = "PUT";
        String authString = _httpUtils.setAuthorizationHeader(methodName, _url, queryParams,
                _apiKey, _secret);
        if (authString != null) {
            headerParamVector.addElement(new KeyValuePair("Authorization", authString));
        }
        KeyValuePair[] headerParams = null;
        if (headerParamVector.size() > 0) {
            headerParams = new KeyValuePair[headerParamVector.size()];
            for (int i = 0; i < headerParamVector.size(); i++) {
                headerParams[i] = (KeyValuePair) headerParamVector.elementAt(i);
            }
        }
        return _restDispatcher.doPUT(queryParams, _url, headerParams, expectedMimeType, authToken,
                userData, callback);
    }

    /**
     * Builds the same PUT request as putAsShare, with the same URL, signing and dispatcher
     * arguments.
     */
    public RESTOperation putAsLCCObject(Object userData, RESTCallback callback, String authToken,
            String expectedMimeType) {
        Vector queryParamVector = new Vector();
        Vector headerParamVector = new Vector();
        KeyValuePair[] queryParams = null;
        if (queryParamVector.size() > 0) {
            queryParams = new KeyValuePair[queryParamVector.size()];
            for (int i = 0; i < queryParamVector.size(); i++) {
                queryParams[i] = (KeyValuePair) queryParamVector.elementAt(i);
            }
        }
        String _url = _uriBuilder.buildUri(_templateAndMatrixParameterValues, null);
        String methodName = "PUT";
        String authString = _httpUtils.setAuthorizationHeader(methodName, _url, queryParams,
                _apiKey, _secret);
        if (authString != null) {
            headerParamVector.addElement(new KeyValuePair("Authorization", authString));
        }
        // headerParams ends up either null or a one-element array holding the Authorization pair.
        KeyValuePair[] headerParams = null;
        if (headerParamVector.size() > 0) {
            headerParams = new KeyValuePair[headerParamVector.size()];
            for (int i = 0; i < headerParamVector.size(); i++) {
                headerParams[i] = (KeyValuePair) headerParamVector.elementAt(i);
            }
        }
        return _restDispatcher.doPUT(queryParams, _url, headerParams, expectedMimeType, authToken,
                userData, callback);
    }

}
