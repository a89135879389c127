/*
 * Sends a POST that restores one node in a user's repository to a given version. The constructor
 * fixes the endpoint once: it adds the destination, a templated user/repository/version segment
 * and "restore" to a UriBuilder, and stores the values for the two placeholders. Each call to
 * postAsLCCObject then builds the URL from those values and turns the path and version UID into
 * query parameters. It asks HttpUtils for an Authorization value over the method, URL, query
 * parameters, API key and secret, then hands everything to the RESTDispatcher, whose operation is
 * returned while the result goes to the callback.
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

public class Restore {

    private RESTDispatcher _restDispatcher;
    private HttpUtils _httpUtils;
    private String _apiKey;
    private String _secret;
    /**
     * Holds the path segments in the order they were added; every call builds from this same
     * builder, so all calls share one base URL.
     */
    private UriBuilder _uriBuilder;
    /**
     * Maps placeholder names in the templated segment to this instance's user and repository
     * values; keys must match the text inside the braces exactly, for example "userUid" for
     * {userUid}.
     */
    private Hashtable _templateAndMatrixParameterValues;

    public Restore(RESTDispatcher restDispatcher, HttpUtils httpUtils, String destination,
        String apiKey, String secret, String userUid, String repository) {
        _restDispatcher = restDispatcher;
        _httpUtils = httpUtils;
        _apiKey = apiKey;
        _secret = secret;
        _uriBuilder = new UriBuilder(httpUtils);
        _uriBuilder.addPathSegment(destination);
        _uriBuilder.addPathSegment("user/{userUid}/repository/{repository}/version");
        _uriBuilder.addPathSegment("restore");
        _templateAndMatrixParameterValues = new Hashtable();
        _templateAndMatrixParameterValues.put("userUid", userUid);
        _templateAndMatrixParameterValues.put("repository", repository);
    }

    /**
     * Restores a node at the specified path to the specified version of the
     * node.
     * 
     * @param userData
     *            - Optional user data object associated with this call.
     * @param callback
     *            - asynchronous callback
     * @param authToken
     *            - The authentication or session token provided when the user
     *            logged on.
     * @param path
     *            - The node path URI for the node to restore
     * @param versionUid
     *            - The version UID to restore to
     * @param expectedMimeType
     *            - The expected MIME type of the response
     * @return An operation
     */
    public RESTOperation postAsLCCObject(Object userData, RESTCallback callback, String authToken,
        String path, String versionUid, String expectedMimeType) {
        // Both arguments are mandatory; a null fails here before any URL or header is built.
        if (path == null) {
            throw new IllegalArgumentException("Parameter String path is required and must not be null");
        }
        if (versionUid == null) {
            throw new IllegalArgumentException(
                "Parameter String versionUid is required and must not be null");
        }
        Vector queryParamVector = new Vector();
        Vector headerParamVector = new Vector();
        if (path != null) {
            queryParamVector.addElement(new KeyValuePair("path", path));
        }
        if (versionUid != null) {
            queryParamVector.addElement(new KeyValuePair("versionUid", versionUid));
        }
        // Copies the vector into an array in insertion order, so path comes before versionUid,
        // e.g. [path=/docs/a.txt, versionUid=v3]; it stays null only when nothing was added.
        KeyValuePair[] queryParams = null;
        if (queryParamVector.size() > 0) {
            queryParams = new KeyValuePair[queryParamVector.size()];
            for (int i = 0; i < queryParamVector.size(); i++) {
                queryParams[i] = (KeyValuePair) queryParamVector.elementAt(i);
            }
        }
        // The URL is rebuilt on each call from the values stored at construction, with null passed
        // as the second argument.
        String _url = _uriBuilder.buildUri(_templateAndMatrixParameterValues, null);
        String methodName = "POST";
        // Computed only after the query array exists, because the method, URL and query parameters
        // all go into the authorization value; changing any of them after this point would make it
        // no longer match the request sent.
        String authString = _httpUtils.setAuthorizationHeader(methodName, _url, queryParams,
            _apiKey, _secret);
        // No Authorization header is added when HttpUtils returns null; since no other header is
        // collected, headerParams then stays null.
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
