/*
 * Addresses one snapshot of a user's repository and sends signed DELETE or GET requests to it. The
 * constructor appends the snapshot path template and a {snapshotUid} segment after the base
 * segment and stores all three placeholder values, so each instance targets exactly one snapshot.
 * Neither method takes query arguments, and both build the same URL. Each asks HttpUtils for an
 * Authorization value for its own HTTP method and passes the result to the matching RESTDispatcher
 * call.
 */
package com.bridato.lcc.dv.user.useruid.repository.repository.snapshot;

import com.bridato.http.HttpUtils;
import com.bridato.http.UriBuilder;
import com.bridato.lcc.platform.KeyValuePair;
import com.bridato.rest.RESTCallback;
import com.bridato.rest.RESTDispatcher;
import com.bridato.rest.RESTOperation;

import java.util.Hashtable;
import java.util.Vector;

public class SnapshotUid {

    private RESTDispatcher _restDispatcher;
    private HttpUtils _httpUtils;
    private String _apiKey;
    private String _secret;
    private UriBuilder _uriBuilder;

    @SuppressWarnings("rawtypes")
	private Hashtable _templateAndMatrixParameterValues;

    public SnapshotUid(RESTDispatcher restDispatcher, HttpUtils httpUtils,
            String destination, String apiKey, String secret,
            String userUid, String repository,
            String snapshotUid) {
        _restDispatcher = restDispatcher;
        _httpUtils = httpUtils;
        _apiKey = apiKey;
        _secret = secret;
        _uriBuilder = new UriBuilder(httpUtils);
        _uriBuilder.addPathSegment(destination);
        _uriBuilder
                .addPathSegment("user/{userUid}/repository/{repository}/snapshot");
        // The snapshot id is a template segment of its own, filled from the snapshotUid entry
        // below.
        _uriBuilder.addPathSegment("{snapshotUid}");
        _templateAndMatrixParameterValues = new Hashtable();
        // Hashtable rejects null values, so a null userUid, repository or snapshotUid throws
        // NullPointerException here.
        _templateAndMatrixParameterValues.put("userUid", userUid);
        _templateAndMatrixParameterValues.put("repository", repository);
        _templateAndMatrixParameterValues.put("snapshotUid", snapshotUid);
    }

    @SuppressWarnings("rawtypes")
	public RESTOperation deleteAsLCCObject(Object userData,
            RESTCallback callback, final String authToken, final String expectedMimeType) {
        Vector queryParamVector = new Vector();
        Vector headerParamVector = new Vector();
        // Nothing is ever added to queryParamVector, so queryParams stays null and no query pairs
        // reach signing or doDELETE.
        KeyValuePair[] queryParams = null;
        if (queryParamVector.size() > 0) {
            queryParams = new KeyValuePair[queryParamVector.size()];
            for (int i = 0; i < queryParamVector.size(); i++) {
                queryParams[i] = (KeyValuePair) queryParamVector.elementAt(i);
            }
        }
        // The URL is rebuilt from the stored placeholder values on every call.
        String _url = _uriBuilder.buildUri(_templateAndMatrixParameterValues,
                null);
        String methodName = "DELETE";
        // The verb is signed together with the URL, so the DELETE request gets an Authorization
        // value computed for DELETE.
        String authString = _httpUtils.setAuthorizationHeader(methodName, _url,
                queryParams, _apiKey, _secret);
        // If signing returns null, headerParams stays null and no Authorization header is sent.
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
        // authToken, userData and callback are handed to the dispatcher as given; the returned
        // RESTOperation is the dispatcher's.
        return _restDispatcher.doDELETE(queryParams, _url, headerParams,
                expectedMimeType,authToken, userData, callback);
    }

    @SuppressWarnings("rawtypes")
	public RESTOperation getAsSnapshot(Object userData,
            RESTCallback callback, final String authToken, final String expectedMimeType) {
        Vector queryParamVector = new Vector();
        Vector headerParamVector = new Vector();
        // As in deleteAsLCCObject, queryParams always stays null here.
        KeyValuePair[] queryParams = null;
        if (queryParamVector.size() > 0) {
            queryParams = new KeyValuePair[queryParamVector.size()];
            for (int i = 0; i < queryParamVector.size(); i++) {
                queryParams[i] = (KeyValuePair) queryParamVector.elementAt(i);
            }
        }
        // Same URL as the DELETE request, since both use the same builder and placeholder values.
        String _url = _uriBuilder.buildUri(_templateAndMatrixParameterValues,
                null);
        String methodName = "GET";
        // GET is signed over the same URL, with no query pairs.
        String authString = _httpUtils.setAuthorizationHeader(methodName, _url,
                queryParams, _apiKey, _secret);
        // A null signing result leaves the request without an Authorization header.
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
        // The dispatcher's doGET receives authToken apart from the Authorization header, along
        // with userData and callback.
        return _restDispatcher.doGET(queryParams, _url, headerParams,
                expectedMimeType,authToken, userData, callback);
    }

}
