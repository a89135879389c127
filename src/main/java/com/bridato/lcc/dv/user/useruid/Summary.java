package com.bridato.lcc.dv.user.useruid;

import com.bridato.http.HttpUtils;
import com.bridato.http.UriBuilder;
import com.bridato.lcc.platform.KeyValuePair;
import com.bridato.rest.RESTCallback;
import com.bridato.rest.RESTDispatcher;
import com.bridato.rest.RESTOperation;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The Summary class is an LCC REST gateway abstraction.
 * 
 * It maps to the following URI: /user/{userUid}/summary - userUid is a gateway stub parameter that will be used to
 * replace any URI-Templates in the URIs.
 * 
 */
public class Summary {

    /**
     * Fields are set once in the constructor; the instance is bound to one user and credential
     * pair.
     */
    private RESTDispatcher _restDispatcher;
    private HttpUtils _httpUtils;
    private String _apiKey;
    private String _secret;
    private UriBuilder _uriBuilder;
    private Hashtable _templateAndMatrixParameterValues;

    /**
     * Constructs Summary for the specified userUid.
     * 
     * @param restDispatcher the dispatcher that performs the requests
     * @param httpUtils the utility interface used to process URIs and authorization headers
     * @param destination the destination base URI
     * @param apiKey an API Key value that will be used to form the Authorization header
     * @param secret a secret value that will be used to form the Authorization header
     * @param userUid the value to use for the {userUid} stub parameter in all calls
     */
    public Summary(RESTDispatcher restDispatcher, HttpUtils httpUtils, String destination, String apiKey, String secret,
            String userUid) {
        _restDispatcher = restDispatcher;
        _httpUtils = httpUtils;
        _apiKey = apiKey;
        _secret = secret;
        // The path is fixed here; each call rebuilds the URL from these segments.
        _uriBuilder = new UriBuilder(httpUtils);
        _uriBuilder.addPathSegment(destination);
        _uriBuilder.addPathSegment("user/{userUid}");
        _uriBuilder.addPathSegment("summary");

        // Supplies the {userUid} substitution used when the URL is built.
        _templateAndMatrixParameterValues = new Hashtable();
        _templateAndMatrixParameterValues.put("userUid", userUid);
    }

    /**
     * Calls GET /user/{userUid}/summary
     * 
     * @param userData the data blob that is passed to the dispatcher along with the callback.
     * @param callback the RESTCallback passed to the dispatcher.
     * @param authToken an optional authorization token passed to the dispatcher.
     * @param field the field on which the aggregation is measured (required).
     * @param sort the sort query parameter (optional).
     * @param start the start query parameter (optional).
     * @param count the count query parameter (optional).
     * @param expectedMimeType the expected response mime type, passed to the dispatcher
     * @return the RESTOperation returned by the dispatcher
     */
    public RESTOperation getAsSummaryResults(Object userData, RESTCallback callback, String authToken, String field,
            String sort, String start, String count, String expectedMimeType) {

        // Only field is required; the others are added only when non-null.
        if (field == null) {
            throw new IllegalArgumentException("Parameter String field is required and must not be null");
        }

        Vector queryParamVector = new Vector();
        Vector headerParamVector = new Vector();

        // Always true after the check, so field is always the first query parameter.
        if (field != null) {
            queryParamVector.addElement(new KeyValuePair("field", field));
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

        // Never null here in practice, since field always contributes one entry.
        KeyValuePair[] queryParams = null;

        if (queryParamVector.size() > 0) {
            queryParams = new KeyValuePair[queryParamVector.size()];
            for (int i = 0; i < queryParamVector.size(); i++) {
                queryParams[i] = (KeyValuePair)queryParamVector.elementAt(i);
            }
        }

        String _url = _uriBuilder.buildUri(_templateAndMatrixParameterValues, null);

        String methodName = "GET";
        // Signature covers the method, URL and the parameter list passed to doGET.
        String authString = _httpUtils.setAuthorizationHeader(methodName, _url, queryParams, _apiKey, _secret);
        if (authString != null) {
            headerParamVector.addElement(new KeyValuePair("Authorization", authString));
        }

        KeyValuePair[] headerParams = null;

        if (headerParamVector.size() > 0) {
            headerParams = new KeyValuePair[headerParamVector.size()];
            for (int i = 0; i < headerParamVector.size(); i++) {
                headerParams[i] = (KeyValuePair)headerParamVector.elementAt(i);
            }
        }
        return _restDispatcher.doGET(queryParams, _url, headerParams, expectedMimeType, authToken, userData, callback);
    }

}
