/*
 * Builds and sends one signed GET request that lists the trash contents of a user's repository.
 * The constructor fixes the path once: the destination, a segment with userUid and repository
 * placeholders, then "trash". It also stores the values for those placeholders. getAsTrashCan
 * turns its optional arguments into query parameters and resolves the URL. It gets an
 * Authorization value from HttpUtils based on the method, URL, parameters, API key and secret,
 * then dispatches through RESTDispatcher.doGET.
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

public class Trash {
    private RESTDispatcher _restDispatcher;
    private HttpUtils _httpUtils;
    private String _apiKey;
    private String _secret;
    private UriBuilder _uriBuilder;
    /**
     * Placeholder values for buildUri. Hashtable rejects null values, so a null userUid or
     * repository throws in the constructor.
     */
    private Hashtable _templateAndMatrixParameterValues;

    public Trash(RESTDispatcher restDispatcher, HttpUtils httpUtils, String destination, String apiKey, String secret,
                 String userUid, String repository) {
        super();
        this._restDispatcher = restDispatcher;
        this._httpUtils = httpUtils;
        this._apiKey = apiKey;
        this._secret = secret;
        this._uriBuilder = new UriBuilder(httpUtils);
        this._uriBuilder.addPathSegment(destination);
        this._uriBuilder.addPathSegment("user/{userUid}/repository/{repository}");
        this._uriBuilder.addPathSegment("trash");
        this._templateAndMatrixParameterValues = new Hashtable();
        this._templateAndMatrixParameterValues.put("userUid", userUid);
        this._templateAndMatrixParameterValues.put("repository", repository);
    }

    /**
     * Every query argument is optional, so no argument is checked and none throws.
     */
    public RESTOperation getAsTrashCan(Object userData, RESTCallback callback, String authToken, String sort,
                                       String start, String count, String filter, String deep, String expectedMimeType) {
        Vector queryParamVector = new Vector();
        Vector headerParamVector = new Vector();
        KeyValuePair[] queryParams;
        if (sort != null) {
            queryParamVector.addElement(new KeyValuePair("sort", sort));
        }
        if (start != null) {
            queryParamVector.addElement(new KeyValuePair("start", start));
        }
        if (count != null) {
            queryParamVector.addElement(new KeyValuePair("count", count));
        }
        if (filter != null) {
            queryParamVector.addElement(new KeyValuePair("filter", filter));
        }
        if (deep != null) {
            queryParamVector.addElement(new KeyValuePair("deep", deep));
        }
        // With all five arguments null the vector is empty and queryParams stays null for both the
        // signer and doGET. Otherwise the order is sort, start, count, filter, deep; for example
        // start="0", deep="true" gives [start=0, deep=true].
        queryParams = null;
        if (queryParamVector.size() > 0) {
            queryParams = new KeyValuePair[queryParamVector.size()];
            for (int i = 0; i < queryParamVector.size(); i++) {
                queryParams[i] = (KeyValuePair) queryParamVector.elementAt(i);
            }
        }
        String _url = this._uriBuilder.buildUri(this._templateAndMatrixParameterValues, null);
        String methodName = "GET";
        // The Authorization value is computed over exactly the parameters collected above and the
        // resolved URL.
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
