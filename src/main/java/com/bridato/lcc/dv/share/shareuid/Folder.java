/*
 * Issues authenticated GET requests that read a path within one share as a folder, with optional
 * sort, start and count query parameters. The constructor fixes the address as destination, then
 * share/{shareUid}, then folder, and keeps the share identifier for template filling. getAsFolder
 * collects the query parameters and builds the URL. It then obtains an Authorization value from
 * HttpUtils, computed over the method, URL, query parameters, key and secret. Finally it passes
 * all of it, with the caller's token, userData and callback, to RESTDispatcher.doGET.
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
 * This service class enables the client to access a path of a share as a folder.
 * 
 */
public class Folder {
    private RESTDispatcher _restDispatcher;

    private HttpUtils _httpUtils;

    private String _apiKey;

    private String _secret;

    private UriBuilder _uriBuilder;

    /**
     * Holds only shareUid, fixed at construction, which buildUri substitutes into {shareUid} on
     * each request.
     */
    private Hashtable _templateAndMatrixParameterValues;

    public Folder(RESTDispatcher restDispatcher, HttpUtils httpUtils,
            String destination, String apiKey, String secret, String shareUid) {
        _restDispatcher = restDispatcher;
        _httpUtils = httpUtils;
        _apiKey = apiKey;
        _secret = secret;
        _uriBuilder = new UriBuilder(_httpUtils);
        _uriBuilder.addPathSegment(destination);
        _uriBuilder.addPathSegment("share/{shareUid}");
        _uriBuilder.addPathSegment("folder");
        _templateAndMatrixParameterValues = new Hashtable();
        _templateAndMatrixParameterValues.put("shareUid", shareUid);
    }

    /**
     * Requests the folder at the given path of the share.
     * 
     * @param path
     *            path of the requested folder
     * @param sort
     *            value of the sort query parameter, optional
     * @param start
     *            value of the start query parameter, optional
     * @param count
     *            value of the count query parameter, optional
     * @param expectedMimeType
     *            Mime Type of accepted media.
     */
    public RESTOperation getAsFolder(Object userData,
            RESTCallback callback, String authToken, String path, String sort,
            String start, String count, String expectedMimeType) {
        if (path == null) {
            throw new IllegalArgumentException(
                    "Parameter String path is required and must not be null");
        }
        Vector queryParamVector = new Vector();
        Vector headerParamVector = new Vector();
            if (path != null) {
                queryParamVector.addElement(new KeyValuePair("path", path));
            }
            // Optional parameters are added only when non-null and always in the order path, sort,
            // start, count; they are passed through as strings with no numeric check. For example,
            // path "/docs" with count "10" and sort and start null gives path=/docs then count=10.
            if (sort != null) {
                queryParamVector.addElement(new KeyValuePair("sort", sort));
            }
            if (start != null) {
                queryParamVector.addElement(new KeyValuePair("start", start));
            }
            if (count != null) {
                queryParamVector.addElement(new KeyValuePair("count", count));
            }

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
        // Called only after every query parameter is in place, because they are part of what the
        // Authorization value is computed from.
        String authString = _httpUtils.setAuthorizationHeader(methodName, _url,
                queryParams, _apiKey, _secret);
        // With a null result no Authorization header is added and headerParams stays null.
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
