/*
 * Builds and sends a signed POST that moves one item within one user's repository. The constructor
 * fixes the base segment, the operations/move path template and the userUid and repository values,
 * so each instance targets one repository. postAsLCCObject turns its arguments into query pairs
 * and builds the URL. It signs the method, URL and pairs through HttpUtils and returns the
 * RESTOperation from RESTDispatcher.doPOST.
 */
package com.bridato.lcc.dv.user.useruid.repository.repository.operations;

import com.bridato.http.HttpUtils;
import com.bridato.http.UriBuilder;
import com.bridato.lcc.platform.KeyValuePair;
import com.bridato.rest.RESTCallback;
import com.bridato.rest.RESTDispatcher;
import com.bridato.rest.RESTOperation;

import java.util.Hashtable;
import java.util.Vector;

public class Move {

    private RESTDispatcher _restDispatcher;
    private HttpUtils _httpUtils;
    private String _apiKey;
    private String _secret;
    private UriBuilder _uriBuilder;

    @SuppressWarnings("rawtypes")
	private Hashtable _templateAndMatrixParameterValues;

    public Move(RESTDispatcher restDispatcher, HttpUtils httpUtils,
            String destination, String apiKey, String secret,
            String userUid, String repository) {
        _restDispatcher = restDispatcher;
        _httpUtils = httpUtils;
        _apiKey = apiKey;
        _secret = secret;
        _uriBuilder = new UriBuilder(httpUtils);
        // Base segment placed first in the URL; not the same value as the destination query
        // argument of postAsLCCObject.
        _uriBuilder.addPathSegment(destination);
        _uriBuilder
                .addPathSegment("user/{userUid}/repository/{repository}/operations");
        _uriBuilder.addPathSegment("move");
        _templateAndMatrixParameterValues = new Hashtable();
        // Hashtable rejects null values, so a null userUid or repository throws
        // NullPointerException in the constructor.
        _templateAndMatrixParameterValues.put("userUid", userUid);
        _templateAndMatrixParameterValues.put("repository", repository);
    }

    @SuppressWarnings("rawtypes")
	public RESTOperation postAsLCCObject(Object userData,
            RESTCallback callback, final String authToken,String source, String destination,
            String safe, String conflictSolve, final String expectedMimeType) {
        // Both source and destination must be non-null; safe and conflictSolve may be null and are
        // then omitted.
        if (source == null) {
            throw new IllegalArgumentException(
                    "Parameter String source is required and must not be null");
        }
        if (destination == null) {
            throw new IllegalArgumentException(
                    "Parameter String destination is required and must not be null");
        }
        Vector queryParamVector = new Vector();
        Vector headerParamVector = new Vector();
        // Move takes a single source string, so the query holds at most one source pair: with
        // source "s", destination "d" and safe "true" the order is source, destination, safe.
        if (source != null) {
            queryParamVector.addElement(new KeyValuePair("source", source));
        }
        if (destination != null) {
            queryParamVector.addElement(new KeyValuePair("destination",
                    destination));
        }
        if (safe != null) {
            queryParamVector.addElement(new KeyValuePair("safe", safe));
        }
        if (conflictSolve != null) {
            queryParamVector.addElement(new KeyValuePair("conflictSolve",
                    conflictSolve));
        }
        // Destination is always present, so queryParams is never null here.
        KeyValuePair[] queryParams = null;
        if (queryParamVector.size() > 0) {
            queryParams = new KeyValuePair[queryParamVector.size()];
            for (int i = 0; i < queryParamVector.size(); i++) {
                queryParams[i] = (KeyValuePair) queryParamVector.elementAt(i);
            }
        }
        String _url = _uriBuilder.buildUri(_templateAndMatrixParameterValues,
                null);
        String methodName = "POST";
        // The method, URL and the same queryParams passed to doPOST are what get signed, so none
        // may change after this call.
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
        // authToken, userData and callback are handed to the dispatcher as given.
        return _restDispatcher.doPOST(queryParams, _url, headerParams,
                expectedMimeType,authToken, userData, callback);
    }

}
