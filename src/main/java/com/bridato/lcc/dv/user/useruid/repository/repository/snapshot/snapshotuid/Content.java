package com.bridato.lcc.dv.user.useruid.repository.repository.snapshot.snapshotuid;

import com.bridato.http.HttpUtils;
import com.bridato.http.UriBuilder;
import com.bridato.lcc.platform.KeyValuePair;
import com.bridato.rest.RESTCallback;
import com.bridato.rest.RESTDispatcher;
import com.bridato.rest.RESTOperation;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Client for the snapshot content resource; each instance is bound to one user, repository and
 * snapshot fixed at construction.
 */
public class Content {

    private RESTDispatcher _restDispatcher;
    private HttpUtils _httpUtils;
    private String _apiKey;
    private String _secret;
    private UriBuilder _uriBuilder;
    private Hashtable _templateAndMatrixParameterValues;

    public Content(RESTDispatcher restDispatcher, HttpUtils httpUtils, String destination, String apiKey,
        String secret, String userUid, String repository, String snapshotUid) {
        _restDispatcher = restDispatcher;
        _httpUtils = httpUtils;
        _apiKey = apiKey;
        _secret = secret;
        // Path segments are appended in order: destination, then the templated
        // user/repository/snapshot part, then "content"; reordering them changes the request URL.
        _uriBuilder = new UriBuilder(httpUtils);
        _uriBuilder.addPathSegment(destination);
        _uriBuilder
            .addPathSegment("user/{userUid}/repository/{repository}/snapshot/{snapshotUid}");
        _uriBuilder.addPathSegment("content");
        // Values for the {userUid}, {repository} and {snapshotUid} placeholders, substituted when
        // the URI is built; Hashtable rejects null values, so each of the three must be non-null
        // here.
        _templateAndMatrixParameterValues = new Hashtable();
        _templateAndMatrixParameterValues.put("userUid", userUid);
        _templateAndMatrixParameterValues.put("repository", repository);
        _templateAndMatrixParameterValues.put("snapshotUid", snapshotUid);
    }

    /**
     * Retrieves the content of the snapshot at the specified location.
     * 
     * @param userData
     *            - Optional user data object associated with this call.
     * @param callback
     *            - asynchronous callback
     * @param authToken
     *            - The authentication or session token provided when the user
     *            logged on.
     * @param path
     *            - The location of the snapshot to be retrieved.
     * @param range
     *            - The requested range to be retrieved, sent as the
     *            <code>range</code> header. Not sent if null.
     * @param expectedMimeType
     *            - The expected MIME type of the response
     * @return An operation
     */
    public RESTOperation getAsLCCObject(Object userData, RESTCallback callback, String authToken,
        String path, String range, String expectedMimeType) {
        // The path is mandatory, so the later null check on it always passes and a query parameter
        // named "path" is always sent.
        if (path == null) {
            throw new IllegalArgumentException("Parameter String path is required and must not be null");
        }
        Vector queryParamVector = new Vector();
        Vector headerParamVector = new Vector();
        if (path != null) {
            queryParamVector.addElement(new KeyValuePair("path", path));
        }
        // The range value is sent only as a header and is not passed to the authorization signing
        // below.
        if (range != null) {
            headerParamVector.addElement(new KeyValuePair("range", range));
        }
        KeyValuePair[] queryParams = null;
        if (queryParamVector.size() > 0) {
            queryParams = new KeyValuePair[queryParamVector.size()];
            for (int i = 0; i < queryParamVector.size(); i++) {
                queryParams[i] = (KeyValuePair) queryParamVector.elementAt(i);
            }
        }
        // The URL and the query parameters are built before signing because the authorization
        // value is computed over the method, URL and query parameters together.
        String _url = _uriBuilder.buildUri(_templateAndMatrixParameterValues, null);
        String methodName = "GET";
        String authString = _httpUtils.setAuthorizationHeader(methodName, _url, queryParams,
            _apiKey, _secret);
        // When no authorization value is produced, the request goes out without an Authorization
        // header.
        if (authString != null) {
            headerParamVector.addElement(new KeyValuePair("Authorization", authString));
        }
        // Stays null rather than an empty array when there is neither a range nor an Authorization
        // header.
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
}
