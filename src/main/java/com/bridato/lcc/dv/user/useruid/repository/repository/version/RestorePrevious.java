/*
 * Sends a POST that restores the previous version of one or more nodes in a user's repository. The
 * constructor fixes the URL template once, ending in "restorePrevious", and keeps the user and
 * repository values for its placeholders. postAsNodeCollection turns each given path into a
 * repeated "path" query parameter and gets an Authorization value from HttpUtils using the API key
 * and secret. It then passes the request to the RESTDispatcher, whose operation is returned while
 * results go to the callback.
 */
package com.bridato.lcc.dv.user.useruid.repository.repository.version;

import com.bridato.http.HttpUtils;
import com.bridato.http.UriBuilder;
import com.bridato.lcc.platform.KeyValuePair;
import com.bridato.rest.RESTCallback;
import com.bridato.rest.RESTDispatcher;
import com.bridato.rest.RESTOperation;

import java.util.Hashtable;
import java.util.Vector;

public class RestorePrevious {

    private RESTDispatcher _restDispatcher;
    private HttpUtils _httpUtils;
    private String _apiKey;
    private String _secret;
    private UriBuilder _uriBuilder;
    /**
     * Placeholder values for the templated segment, keyed by the names inside the braces.
     */
    private Hashtable _templateAndMatrixParameterValues;

    public RestorePrevious(RESTDispatcher restDispatcher, HttpUtils httpUtils, String destination,
        String apiKey, String secret, String userUid, String repository) {
        _restDispatcher = restDispatcher;
        _httpUtils = httpUtils;
        _apiKey = apiKey;
        _secret = secret;
        _uriBuilder = new UriBuilder(httpUtils);
        _uriBuilder.addPathSegment(destination);
        _uriBuilder.addPathSegment("user/{userUid}/repository/{repository}/version");
        _uriBuilder.addPathSegment("restorePrevious");
        _templateAndMatrixParameterValues = new Hashtable();
        _templateAndMatrixParameterValues.put("userUid", userUid);
        _templateAndMatrixParameterValues.put("repository", repository);
    }

    /**
     * Restores the previous version of a node to the specified path.
     * 
     * @param userData
     *            - Optional user data object associated with this call.
     * @param callback
     *            - asynchronous callback
     * @param authToken
     *            - The authentication or session token provided when the user
     *            logged on.
     * @param path
     *            - The node(s) paths to restore
     * @param expectedMimeType
     *            - The expected MIME type of the response
     * @return An operation
     */
    public RESTOperation postAsNodeCollection(Object userData, RESTCallback callback,
        String authToken, String[] path, String expectedMimeType) {
        // Only a null array is rejected; an empty array passes and leads to a request with no path
        // parameters.
        if (path == null) {
            throw new IllegalArgumentException("Parameter String path is required and must not be null");
        }
        Vector queryParamVector = new Vector();
        Vector headerParamVector = new Vector();
        if (path != null) {
            // Each path becomes its own "path" pair in array order, so {"/a", "/b"} yields path=/a
            // followed by path=/b.
            for (int i = 0; i < path.length; i++) {
                queryParamVector.addElement(new KeyValuePair("path", path[i]));
            }
        }
        KeyValuePair[] queryParams = null;
        // For an empty path array the vector stays empty and queryParams remains null, and that
        // null is what gets passed to both the authorization step and the dispatcher.
        if (queryParamVector.size() > 0) {
            queryParams = new KeyValuePair[queryParamVector.size()];
            for (int i = 0; i < queryParamVector.size(); i++) {
                queryParams[i] = (KeyValuePair) queryParamVector.elementAt(i);
            }
        }
        String _url = _uriBuilder.buildUri(_templateAndMatrixParameterValues, null);
        String methodName = "POST";
        // Called after the query array is final, since the query parameters are part of what the
        // authorization value is computed from.
        String authString = _httpUtils.setAuthorizationHeader(methodName, _url, queryParams,
            _apiKey, _secret);
        if (authString != null) {
            headerParamVector.addElement(new KeyValuePair("Authorization", authString));
        }
        KeyValuePair[] headerParams = null;
        // Authorization is the only header this method can collect, so headerParams ends up either
        // null or a one-element array.
        if (headerParamVector.size() > 0) {
            headerParams = new KeyValuePair[headerParamVector.size()];
            for (int i = 0; i < headerParamVector.size(); i++) {
                headerParams[i] = (KeyValuePair) headerParamVector.elementAt(i);
            }
        }
        return _restDispatcher.doPOST(queryParams, _url, headerParams, expectedMimeType, authToken,
            userData, callback);
    }
}
