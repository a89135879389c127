/*
 * Builds and sends a signed POST that copies items within one user's repository. The constructor
 * fixes the base segment, the operations/copy path template and the userUid and repository values,
 * so each instance targets one repository. postAsLCCObject turns its arguments into query pairs
 * and builds the URL. It then asks HttpUtils for an Authorization value over the method, URL and
 * pairs, and hands everything to RESTDispatcher.doPOST, whose RESTOperation it returns.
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

public class Copy {

    private RESTDispatcher _restDispatcher;
    private HttpUtils _httpUtils;
    private String _apiKey;
    private String _secret;
    private UriBuilder _uriBuilder;

    /**
     * Values for the {userUid} and {repository} placeholders in the path template, read by
     * buildUri on every call.
     */
    @SuppressWarnings("rawtypes")
	private Hashtable _templateAndMatrixParameterValues;

    public Copy(RESTDispatcher restDispatcher, HttpUtils httpUtils,
            String destination, String apiKey, String secret,
            String userUid, String repository) {
        _restDispatcher = restDispatcher;
        _httpUtils = httpUtils;
        _apiKey = apiKey;
        _secret = secret;
        _uriBuilder = new UriBuilder(httpUtils);
        // This destination is the base segment that goes first in the URL; it is unrelated to the
        // destination query value of postAsLCCObject.
        _uriBuilder.addPathSegment(destination);
        _uriBuilder
                .addPathSegment("user/{userUid}/repository/{repository}/operations");
        _uriBuilder.addPathSegment("copy");
        _templateAndMatrixParameterValues = new Hashtable();
        // Hashtable rejects null values, so a null userUid or repository throws
        // NullPointerException here rather than at request time.
        _templateAndMatrixParameterValues.put("userUid", userUid);
        _templateAndMatrixParameterValues.put("repository", repository);
    }

    @SuppressWarnings("rawtypes")
	public RESTOperation postAsLCCObject(Object userData,
            RESTCallback callback,final String authToken,
            String[] source, String destination,
            String safe, String conflictSolve, final String expectedMimeType) {
        // Only null is rejected; an empty source array passes and simply yields no source pairs.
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
        if (source != null) {
            // Each element becomes its own source pair in array order: for source {"a","b"} and
            // destination "d" the pairs are source=a, source=b, destination=d, followed by safe
            // and conflictSolve when given.
            for (int i = 0; i < source.length; i++) {
                queryParamVector.addElement(new KeyValuePair("source",
                        source[i]));
            }
        }
        if (destination != null) {
            queryParamVector.addElement(new KeyValuePair("destination",
                    destination));
        }
        // safe and conflictSolve are optional and are left out of the query when null.
        if (safe != null) {
            queryParamVector.addElement(new KeyValuePair("safe", safe));
        }
        if (conflictSolve != null) {
            queryParamVector.addElement(new KeyValuePair("conflictSolve",
                    conflictSolve));
        }
        // Destination is always added, so the vector is never empty here and queryParams is never
        // null in this method.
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
        // The signature covers the method, the URL and the same queryParams array later passed to
        // doPOST, so all three must be final before this call.
        String authString = _httpUtils.setAuthorizationHeader(methodName, _url,
                queryParams, _apiKey, _secret);
        // A null result means no Authorization header is sent and headerParams stays null.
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
        // authToken goes to the dispatcher on its own, apart from the Authorization header
        // computed above.
        return _restDispatcher.doPOST(queryParams, _url, headerParams,
                expectedMimeType, authToken, userData, callback);
    }

}
