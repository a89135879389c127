/*
 * Builds and sends one signed GET request that searches a user's repository. The constructor fixes
 * the request path once: the destination, then a segment with userUid and repository placeholders,
 * then "search". It also stores the values that fill those placeholders. Each call to
 * getAsSearchResults collects the non-null query parameters and resolves the URL from the stored
 * values. It then asks HttpUtils for an Authorization value computed from the method, URL,
 * parameters, API key and secret, and passes everything to the RESTDispatcher, returning its
 * RESTOperation.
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

public class Search {
    private RESTDispatcher _restDispatcher;
    private HttpUtils _httpUtils;
    private String _apiKey;
    private String _secret;
    private UriBuilder _uriBuilder;
    /**
     * Maps the placeholder names to the constructor's userUid and repository values, which
     * buildUri reads on every call. Hashtable rejects null values, so a null userUid or repository
     * makes the constructor throw NullPointerException.
     */
    private Hashtable _templateAndMatrixParameterValues;

    public Search(RESTDispatcher restDispatcher, HttpUtils httpUtils, String destination, String apiKey, String secret,
                  String userUid, String repository) {
        super();
        this._restDispatcher = restDispatcher;
        this._httpUtils = httpUtils;
        this._apiKey = apiKey;
        this._secret = secret;
        this._uriBuilder = new UriBuilder(httpUtils);
        this._uriBuilder.addPathSegment(destination);
        this._uriBuilder.addPathSegment("user/{userUid}/repository/{repository}");
        this._uriBuilder.addPathSegment("search");
        this._templateAndMatrixParameterValues = new Hashtable();
        this._templateAndMatrixParameterValues.put("userUid", userUid);
        this._templateAndMatrixParameterValues.put("repository", repository);
    }

    public RESTOperation getAsSearchResults(Object userData, RESTCallback callback, String authToken, String query,
                                            String sort, String start, String count, String expectedMimeType) {
        // Only query is required. Sort, start and count are each added only when non-null, in that
        // order after query; for example query="x" and count="10" gives [query=x, count=10].
        if (query == null) {
            throw new IllegalArgumentException("Parameter String query is required and must not be null");
        }
        Vector queryParamVector = new Vector();
        Vector headerParamVector = new Vector();
        KeyValuePair[] queryParams;
        if (query != null) {
            queryParamVector.addElement(new KeyValuePair("query", query));
        }
        if (sort != null) {
            queryParamVector.addElement(new KeyValuePair("sort", sort));
        }
        if (start != null) {
            queryParamVector.addElement(new KeyValuePair("start", start));
        }
        if (count != null) {
            queryParamVector.addElement(new KeyValuePair("count", count));
        }
        queryParams = null;
        if (queryParamVector.size() > 0) {
            queryParams = new KeyValuePair[queryParamVector.size()];
            for (int i = 0; i < queryParamVector.size(); i++) {
                queryParams[i] = (KeyValuePair) queryParamVector.elementAt(i);
            }
        }
        String _url = this._uriBuilder.buildUri(this._templateAndMatrixParameterValues, null);
        String methodName = "GET";
        // The signature covers the method name, the resolved URL and the same queryParams array
        // later sent, so every parameter must be collected before this call.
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
        return this._restDispatcher.doGET(queryParams, _url, headerParams, expectedMimeType, authToken, userData,
                callback);
    }
}
