/*
 * Builds signed requests that list and create snapshots of a user's repository. The constructor
 * fixes the path once: the destination, a segment with userUid and repository placeholders, then
 * "snapshot". It also stores the placeholder values. Both methods resolve that same URL, so they
 * differ only in their query parameters and the HTTP method. Each method asks HttpUtils for an
 * Authorization value from the method, URL, parameters, API key and secret. It adds the header
 * only when that value is non-null, then calls the matching RESTDispatcher method.
 */
package com.bridato.lcc.dv.user.useruid.repository.repository;

import com.bridato.http.HttpUtils;
import com.bridato.http.UriBuilder;
import com.bridato.lcc.platform.KeyValuePair;
import com.bridato.rest.RESTCallback;
import com.bridato.rest.RESTDispatcher;
import com.bridato.rest.RESTOperation;

import java.util.Hashtable;
import java.util.Vector;

public class Snapshot {
    private RESTDispatcher _restDispatcher;
    private HttpUtils _httpUtils;
    private String _apiKey;
    private String _secret;
    private UriBuilder _uriBuilder;
    /**
     * Holds the userUid and repository values used by buildUri on every call. Hashtable rejects
     * null values, so a null argument makes the constructor throw NullPointerException.
     */
    private Hashtable _templateAndMatrixParameterValues;

    public Snapshot(RESTDispatcher restDispatcher, HttpUtils httpUtils, String destination, String apiKey,
                    String secret, String userUid, String repository) {
        super();
        this._restDispatcher = restDispatcher;
        this._httpUtils = httpUtils;
        this._apiKey = apiKey;
        this._secret = secret;
        this._uriBuilder = new UriBuilder(httpUtils);
        this._uriBuilder.addPathSegment(destination);
        this._uriBuilder.addPathSegment("user/{userUid}/repository/{repository}");
        this._uriBuilder.addPathSegment("snapshot");
        this._templateAndMatrixParameterValues = new Hashtable();
        this._templateAndMatrixParameterValues.put("userUid", userUid);
        this._templateAndMatrixParameterValues.put("repository", repository);
    }

    /**
     * Sends no query parameters: the vector stays empty, so queryParams remains null and null is
     * what both the signer and doGET receive.
     */
    public RESTOperation getAsSnapshots(Object userData, RESTCallback callback, String authToken,
                                        String expectedMimeType) {
        Vector queryParamVector = new Vector();
        Vector headerParamVector = new Vector();
        KeyValuePair[] queryParams;
        queryParams = null;
        if (queryParamVector.size() > 0) {
            queryParams = new KeyValuePair[queryParamVector.size()];
            for (int i = 0; i < queryParamVector.size(); i++) {
                queryParams[i] = (KeyValuePair) queryParamVector.elementAt(i);
            }
        }
        String _url = this._uriBuilder.buildUri(this._templateAndMatrixParameterValues, null);
        String methodName = "GET";
        String authString = this._httpUtils.setAuthorizationHeader(methodName, _url, queryParams, this._apiKey,
                this._secret);
        // When the signer returns null no header is added, headerParams stays null and the request
        // is dispatched without an Authorization header.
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
        return this._restDispatcher.doGET(queryParams, _url, headerParams, expectedMimeType, authToken, userData,
                callback);
    }

    public RESTOperation postAsSnapshot(Object userData, RESTCallback callback, String authToken, String name,
                                        String[] path, String expectedMimeType) {
        // Both name and path must be non-null. An empty path array still passes and simply
        // contributes no path parameter.
        if (name == null) {
            throw new IllegalArgumentException("Parameter String name is required and must not be null");
        }
        if (path == null) {
            throw new IllegalArgumentException("Parameter String path is required and must not be null");
        }
        Vector queryParamVector = new Vector();
        Vector headerParamVector = new Vector();
        KeyValuePair[] queryParams;
        if (name != null) {
            queryParamVector.addElement(new KeyValuePair("name", name));
        }
        if (path != null) {
            // Each array element becomes its own repeated "path" parameter after name; for example
            // name="n" with path={"a","b"} gives [name=n, path=a, path=b].
            for (int i = 0; i < path.length; i++) {
                queryParamVector.addElement(new KeyValuePair("path", path[i]));
            }
        }
        queryParams = null;
        if (queryParamVector.size() > 0) {
            queryParams = new KeyValuePair[queryParamVector.size()];
            for (int i = 0; i < queryParamVector.size(); i++) {
                queryParams[i] = (KeyValuePair) queryParamVector.elementAt(i);
            }
        }
        String _url = this._uriBuilder.buildUri(this._templateAndMatrixParameterValues, null);
        // This is the same URL as the listing GET. Only the method name passed to the signer and
        // the doPOST call differ, and everything is carried in query parameters and headers.
        String methodName = "POST";
        String authString = this._httpUtils.setAuthorizationHeader(methodName, _url, queryParams, this._apiKey,
                this._secret);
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
        return this._restDispatcher.doPOST(queryParams, _url, headerParams, expectedMimeType, authToken, userData,
                callback);
    }
}
