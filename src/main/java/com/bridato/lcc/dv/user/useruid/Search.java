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
 * The Search class is an LCC REST gateway abstraction.
 * 
 * It maps to the following URI: /user/{userUid}/search - userUid is a gateway stub parameter that will be used to
 * replace any URI-Templates in the URIs.
 * 
 */
public class Search {

    /**
     * Fields are set once in the constructor and never reassigned, so one instance always targets
     * the same user and credentials.
     */
    private RESTDispatcher _restDispatcher;
    private HttpUtils _httpUtils;
    private String _apiKey;
    private String _secret;
    private UriBuilder _uriBuilder;
    private Hashtable _templateAndMatrixParameterValues;

    /**
     * Constructs Search for the specified userUid.
     * 
     * @param restDispatcher the dispatcher that performs the requests
     * @param httpUtils the utility interface used to process URIs and authorization headers
     * @param destination the destination base URI
     * @param apiKey an API Key value that will be used to form the Authorization header
     * @param secret a secret value that will be used to form the Authorization header
     * @param userUid the value to use for the {userUid} stub parameter in all calls
     */
    public Search(RESTDispatcher restDispatcher, HttpUtils httpUtils, String destination, String apiKey, String secret,
            String userUid) {
        _restDispatcher = restDispatcher;
        _httpUtils = httpUtils;
        _apiKey = apiKey;
        _secret = secret;
        // The path is fixed here once; every call rebuilds the URL from the same segments, so
        // changing a segment affects all methods of this class.
        _uriBuilder = new UriBuilder(httpUtils);
        _uriBuilder.addPathSegment(destination);
        _uriBuilder.addPathSegment("user/{userUid}");
        _uriBuilder.addPathSegment("search");

        // The {userUid} template in the path is filled from this table at each call; a userUid of
        // "42" gives a path ending in user/42/search.
        _templateAndMatrixParameterValues = new Hashtable();
        _templateAndMatrixParameterValues.put("userUid", userUid);
    }

    /**
     * Calls GET /user/{userUid}/search
     * 
     * @param userData the data blob that is passed to the dispatcher along with the callback.
     * @param callback the RESTCallback passed to the dispatcher.
     * @param authToken an optional authorization token passed to the dispatcher.
     * @param query the search query expression (required).
     * @param sort the sort query parameter (optional).
     * @param start the start query parameter (optional).
     * @param count the count query parameter (optional).
     * @param repository repositories to search, each sent as a repository query parameter (optional).
     * @param expectedMimeType the expected response mime type, passed to the dispatcher
     * @return the RESTOperation returned by the dispatcher
     */
    public RESTOperation getAsSearchResults(Object userData, RESTCallback callback, String authToken, String query,
            String sort, String start, String count, String[] repository, String expectedMimeType) {

        // Only query is checked; sort, start, count and repository may be null and are then simply
        // left off the request.
        if (query == null) {
            throw new IllegalArgumentException("Parameter String query is required and must not be null");
        }

        Vector queryParamVector = new Vector();
        Vector headerParamVector = new Vector();

        // Always true after the check above; query is always the first query parameter.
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

        // Each array element becomes its own repository parameter, in array order; an empty array
        // adds none, so two elements give two repeated keys.
        if (repository != null) {
            for (int i = 0; i < repository.length; i++) {
                queryParamVector.addElement(new KeyValuePair("repository", repository[i]));
            }
        }

        // Stays null rather than an empty array when no parameters were added, and both the signer
        // and dispatcher receive that null.
        KeyValuePair[] queryParams = null;

        if (queryParamVector.size() > 0) {
            queryParams = new KeyValuePair[queryParamVector.size()];
            for (int i = 0; i < queryParamVector.size(); i++) {
                queryParams[i] = (KeyValuePair)queryParamVector.elementAt(i);
            }
        }

        String _url = _uriBuilder.buildUri(_templateAndMatrixParameterValues, null);

        String methodName = "GET";
        // The signature is computed over the method, URL and the exact query list, so the order
        // and contents here must match what is sent to doGET.
        String authString = _httpUtils.setAuthorizationHeader(methodName, _url, queryParams, _apiKey, _secret);
        // A null result means no Authorization header is sent and headerParams stays null.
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
        // Returns the dispatcher's operation as is; the response arrives through the callback
        // together with userData.
        return _restDispatcher.doGET(queryParams, _url, headerParams, expectedMimeType, authToken, userData, callback);
    }

}
