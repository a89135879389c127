/*
 * Issues authenticated GET requests for a single path within one share. The constructor fixes the
 * address as destination, then share/{shareUid}, then file, and stores the share identifier for
 * template filling. getAsFile puts the path into a query parameter and builds the URL. It then
 * asks HttpUtils for an Authorization value computed from the method, URL, query parameters, key
 * and secret. Finally it hands everything, with the caller's token, userData and callback, to
 * RESTDispatcher.doGET and returns its RESTOperation.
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
 * This service class enables the client to access a path of a share as a file.
 * 
 */
public class File {
    private RESTDispatcher _restDispatcher;

    private HttpUtils _httpUtils;

    private String _apiKey;

    private String _secret;

    private UriBuilder _uriBuilder;

    /**
     * Its one entry, shareUid, is set only in the constructor, so every request from this instance
     * targets the same share; buildUri uses it to fill the {shareUid} placeholder.
     */
    private Hashtable _templateAndMatrixParameterValues;

    public File(RESTDispatcher restDispatcher, HttpUtils httpUtils,
            String destination, String apiKey, String secret, String shareUid) {
        _restDispatcher = restDispatcher;
        _httpUtils = httpUtils;
        _apiKey = apiKey;
        _secret = secret;
        _uriBuilder = new UriBuilder(_httpUtils);
        _uriBuilder.addPathSegment(destination);
        _uriBuilder.addPathSegment("share/{shareUid}");
        _uriBuilder.addPathSegment("file");
        _templateAndMatrixParameterValues = new Hashtable();
        _templateAndMatrixParameterValues.put("shareUid", shareUid);
    }

    /**
     * Requests the file at the given path of the share.
     * 
     * @param path
     *            path of the requested file
     * @param expectedMimeType
     *            Mime Type of accepted media.
     */
    public RESTOperation getAsFile(Object userData,
            RESTCallback callback, String authToken, String path,
            String expectedMimeType) {
        if (path == null) {
            throw new IllegalArgumentException(
                    "Parameter String path is required and must not be null");
        }
        Vector queryParamVector = new Vector();
        Vector headerParamVector = new Vector();
            if (path != null) {
                queryParamVector.addElement(new KeyValuePair("path", path));
            }

        // Because path is required, this array always ends up holding exactly one entry here.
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
        // Query parameters must be complete before this call, since they are among its inputs;
        // anything added afterwards would not be reflected in the Authorization value.
        String authString = _httpUtils.setAuthorizationHeader(methodName, _url,
                queryParams, _apiKey, _secret);
        // A null result means no header is sent, and headerParams then stays null.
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
