/*
 * Sends a POST that restores the previous version of one or more nodes and, going by the endpoint,
 * their children, within a user's repository. Construction fixes the URL template ending in
 * "restorePreviousRecursively" and records the user and repository placeholder values.
 * postAsNodeCollection expands the path array into repeated "path" query parameters, builds the
 * URL, and obtains an Authorization value from HttpUtils over the method, URL and those
 * parameters. The RESTDispatcher then issues the request, returning an operation while the outcome
 * is delivered to the callback.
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

public class RestorePreviousRecursively {

    private RESTDispatcher _restDispatcher;
    private HttpUtils _httpUtils;
    private String _apiKey;
    private String _secret;
    private UriBuilder _uriBuilder;
    /**
     * Supplies the values for {userUid} and {repository} when the URL is built; the keys must
     * match those placeholder names.
     */
    private Hashtable _templateAndMatrixParameterValues;

    public RestorePreviousRecursively(RESTDispatcher restDispatcher, HttpUtils httpUtils,
        String destination, String apiKey, String secret, String userUid, String repository) {
        _restDispatcher = restDispatcher;
        _httpUtils = httpUtils;
        _apiKey = apiKey;
        _secret = secret;
        _uriBuilder = new UriBuilder(httpUtils);
        _uriBuilder.addPathSegment(destination);
        _uriBuilder.addPathSegment("user/{userUid}/repository/{repository}/version");
        _uriBuilder.addPathSegment("restorePreviousRecursively");
        _templateAndMatrixParameterValues = new Hashtable();
        _templateAndMatrixParameterValues.put("userUid", userUid);
        _templateAndMatrixParameterValues.put("repository", repository);
    }

    /**
     * Restores the previous version of a node and its children recursively to
     * the specified path.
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
        // A null array is refused, but an empty one is accepted and produces a request with no
        // path parameter at all.
        if (path == null) {
            throw new IllegalArgumentException("Parameter String path is required and must not be null");
        }
        Vector queryParamVector = new Vector();
        Vector headerParamVector = new Vector();
        if (path != null) {
            // Paths are added one pair each, keeping array order; for {"/x", "/x/y"} the query
            // holds path=/x then path=/x/y.
            for (int i = 0; i < path.length; i++) {
                queryParamVector.addElement(new KeyValuePair("path", path[i]));
            }
        }
        KeyValuePair[] queryParams = null;
        // With no paths collected, queryParams is left null rather than an empty array.
        if (queryParamVector.size() > 0) {
            queryParams = new KeyValuePair[queryParamVector.size()];
            for (int i = 0; i < queryParamVector.size(); i++) {
                queryParams[i] = (KeyValuePair) queryParamVector.elementAt(i);
            }
        }
        String _url = _uriBuilder.buildUri(_templateAndMatrixParameterValues, null);
        String methodName = "POST";
        // The URL and query array must be complete before this call, because both are inputs to
        // the authorization value.
        String authString = _httpUtils.setAuthorizationHeader(methodName, _url, queryParams,
            _apiKey, _secret);
        // A null result means the request goes out without an Authorization header, and
        // headerParams remains null.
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
        return _restDispatcher.doPOST(queryParams, _url, headerParams, expectedMimeType, authToken,
            userData, callback);
    }
}
