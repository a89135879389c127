/*
 * Issues an authenticated GET for several paths of one share at once, under the address
 * destination, then share/{shareUid}, then zip. The constructor stores the share identifier for
 * template filling. getAsLCCObject turns each entry of the path array into its own path query
 * parameter and builds the URL. It then gets an Authorization value from HttpUtils, computed over
 * the method, URL, query parameters, key and secret. Finally it passes all of it, with the
 * caller's token, userData and callback, to RESTDispatcher.doGET.
 */
package com.bridato.lcc.dv.share.shareuid;

import com.bridato.http.HttpUtils;
import com.bridato.http.UriBuilder;
import com.bridato.lcc.platform.KeyValuePair;
import com.bridato.rest.RESTCallback;
import com.bridato.rest.RESTDispatcher;
import com.bridato.rest.RESTOperation;

import java.util.Hashtable;
import java.util.Vector;

/**
 * This service class enables the client to access paths of a share as a zip.
 * 
 */
public class Zip {
    private RESTDispatcher _restDispatcher;

    private HttpUtils _httpUtils;

    private String _apiKey;

    private String _secret;

    private UriBuilder _uriBuilder;

    private Hashtable _templateAndMatrixParameterValues;

    public Zip(RESTDispatcher restDispatcher, HttpUtils httpUtils,
            String destination, String apiKey, String secret, String shareUid) {
        _restDispatcher = restDispatcher;
        _httpUtils = httpUtils;
        _apiKey = apiKey;
        _secret = secret;
        _uriBuilder = new UriBuilder(_httpUtils);
        _uriBuilder.addPathSegment(destination);
        _uriBuilder.addPathSegment("share/{shareUid}");
        _uriBuilder.addPathSegment("zip");
        _templateAndMatrixParameterValues = new Hashtable();
        _templateAndMatrixParameterValues.put("shareUid", shareUid);
    }

    /**
     * Requests the given paths of the share as a zip.
     * 
     * @param path
     *            paths to include, each sent as its own path query parameter
     * @param expectedMimeType
     *            Mime Type of accepted media.
     */
    public RESTOperation getAsLCCObject(Object userData,
            RESTCallback callback, String authToken, String[] path,
            String expectedMimeType) {
        // Only a null array is rejected; an empty array passes and yields no query parameters at
        // all.
        if (path == null) {
            throw new IllegalArgumentException(
                    "Parameter String path is required and must not be null");
        }
        Vector queryParamVector = new Vector();
        Vector headerParamVector = new Vector();
            if (path != null) {
                // Array order is kept and repeats are not merged, so {"a", "b", "a"} sends path=a,
                // path=b, path=a; individual elements are not checked for null.
                for (int i = 0; i < path.length; i++) {

                    queryParamVector
                            .addElement(new KeyValuePair("path", path[i]));

                }
            }

        // Stays null when the array was empty, so doGET then receives null for the query
        // parameters.
        KeyValuePair[] queryParams = null;
        if (queryParamVector.size() > 0) {
            queryParams = new KeyValuePair[queryParamVector.size()];
            for (int i = 0; i < queryParamVector.size(); i++) {
                queryParams[i] = (KeyValuePair) queryParamVector.elementAt(i);
            }
        }

        String _url = _uriBuilder.buildUri(_templateAndMatrixParameterValues,
                null);
        String methodName = "GET";
        // Runs after all path parameters are collected, since they are inputs to the Authorization
        // value.
        String authString = _httpUtils.setAuthorizationHeader(methodName, _url,
                queryParams, _apiKey, _secret);
        if (authString != null) {
            headerParamVector.addElement(new KeyValuePair("Authorization",
                    authString));
        }
        KeyValuePair[] headerParams = null;
        if (headerParamVector.size() > 0) {
            headerParams = new KeyValuePair[headerParamVector.size()];
            for (int i = 0; i < headerParamVector.size(); i++) {
                headerParams[i] = (KeyValuePair) headerParamVector.elementAt(i);
            }
        }

        return _restDispatcher.doGET(queryParams, _url, headerParams,
                expectedMimeType, authToken, userData, callback);
    }

}
