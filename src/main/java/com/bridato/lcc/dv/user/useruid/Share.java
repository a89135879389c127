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
 * The Share class is an LCC REST gateway abstraction.
 * 
 * It maps to the following URI: /user/{userUid}/share - userUid is a gateway stub parameter that will be used to
 * replace any URI-Templates in the URIs.
 * 
 */
public class Share {

    /**
     * Fields are set once in the constructor; each instance is bound to one user and one
     * credential pair.
     */
    private RESTDispatcher _restDispatcher;
    private HttpUtils _httpUtils;
    private String _apiKey;
    private String _secret;
    private UriBuilder _uriBuilder;
    private Hashtable _templateAndMatrixParameterValues;

    /**
     * Constructs Share for the specified userUid.
     * 
     * @param restDispatcher the dispatcher that performs the requests
     * @param httpUtils the utility interface used to process URIs and authorization headers
     * @param destination the destination base URI
     * @param apiKey an API Key value that will be used to form the Authorization header
     * @param secret a secret value that will be used to form the Authorization header
     * @param userUid the value to use for the {userUid} stub parameter in all calls
     */
    public Share(RESTDispatcher restDispatcher, HttpUtils httpUtils, String destination, String apiKey, String secret,
            String userUid) {
        _restDispatcher = restDispatcher;
        _httpUtils = httpUtils;
        _apiKey = apiKey;
        _secret = secret;
        // Every method here rebuilds its URL from these same segments, so the GET and POST share
        // one path.
        _uriBuilder = new UriBuilder(httpUtils);
        _uriBuilder.addPathSegment(destination);
        _uriBuilder.addPathSegment("user/{userUid}");
        _uriBuilder.addPathSegment("share");

        // {userUid} in the path is replaced from this table each time a URL is built.
        _templateAndMatrixParameterValues = new Hashtable();
        _templateAndMatrixParameterValues.put("userUid", userUid);
    }

    /**
     * Calls GET /user/{userUid}/share
     * 
     * @param userData the data blob that is passed to the dispatcher along with the callback.
     * @param callback the RESTCallback passed to the dispatcher.
     * @param authToken an optional authorization token passed to the dispatcher.
     * @param start the start query parameter (optional).
     * @param count the count query parameter (optional).
     * @param hideExpired the hideExpired query parameter (optional).
     * @param expectedMimeType the expected response mime type, passed to the dispatcher
     * @return the RESTOperation returned by the dispatcher
     */
    public RESTOperation getAsShares(Object userData, RESTCallback callback, String authToken, String start,
            String count, String hideExpired, String expectedMimeType) {

        Vector queryParamVector = new Vector();
        Vector headerParamVector = new Vector();

        // All GET parameters are optional; with none given, queryParams stays null.
        if (start != null) {
            queryParamVector.addElement(new KeyValuePair("start", start));
        }

        if (count != null) {
            queryParamVector.addElement(new KeyValuePair("count", count));
        }

        if (hideExpired != null) {
            queryParamVector.addElement(new KeyValuePair("hideExpired", hideExpired));
        }

        KeyValuePair[] queryParams = null;

        if (queryParamVector.size() > 0) {
            queryParams = new KeyValuePair[queryParamVector.size()];
            for (int i = 0; i < queryParamVector.size(); i++) {
                queryParams[i] = (KeyValuePair)queryParamVector.elementAt(i);
            }
        }

        // No matrix or extra values are passed beyond the userUid template, so the URL carries
        // only the path.
        String _url = _uriBuilder.buildUri(_templateAndMatrixParameterValues, null);

        String methodName = "GET";
        // The header is signed over the same query list later handed to the dispatcher, so any
        // parameter added after this line would be sent unsigned.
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

    /**
     * Calls POST /user/{userUid}/share
     * 
     * @param userData the data blob that is passed to the dispatcher along with the callback.
     * @param callback the RESTCallback passed to the dispatcher.
     * @param authToken an optional authorization token passed to the dispatcher.
     * @param repositoryPath the paths of the objects to share (required).
     * @param email email recipients of the shared content (optional).
     * @param msisdn msisdn recipients of the shared content (optional).
     * @param expirationDate the expirationDate query parameter (optional).
     * @param description the description query parameter (optional).
     * @param password the password query parameter (optional).
     * @param message the message query parameter (optional).
     * @param expectedMimeType the expected response mime type, passed to the dispatcher
     * @return the RESTOperation returned by the dispatcher
     */
    public RESTOperation postAsShare(Object userData, RESTCallback callback, String authToken, String[] repositoryPath,
            String[] email, String[] msisdn, String expirationDate, String description, String password, String message,
            String expectedMimeType) {

        // repositoryPath must be non-null, but an empty array passes and then contributes no
        // repositoryPath parameters.
        if (repositoryPath == null) {
            throw new IllegalArgumentException("Parameter String repositoryPath is required and must not be null");
        }

        Vector queryParamVector = new Vector();
        Vector headerParamVector = new Vector();

        if (repositoryPath != null) {
            // Each path becomes a separate repositoryPath entry, so sharing three paths sends the
            // key three times in array order.
            for (int i = 0; i < repositoryPath.length; i++) {
                queryParamVector.addElement(new KeyValuePair("repositoryPath", repositoryPath[i]));
            }
        }

        // Recipient arrays are optional; null or empty arrays add nothing, and email and msisdn
        // may both be absent.
        if (email != null) {
            for (int i = 0; i < email.length; i++) {
                queryParamVector.addElement(new KeyValuePair("email", email[i]));
            }
        }

        if (msisdn != null) {
            for (int i = 0; i < msisdn.length; i++) {
                queryParamVector.addElement(new KeyValuePair("msisdn", msisdn[i]));
            }
        }

        if (expirationDate != null) {
            queryParamVector.addElement(new KeyValuePair("expirationDate", expirationDate));
        }

        if (description != null) {
            queryParamVector.addElement(new KeyValuePair("description", description));
        }

        // Optional values such as password travel as query parameters, so they are part of the
        // signed parameter list.
        if (password != null) {
            queryParamVector.addElement(new KeyValuePair("password", password));
        }

        if (message != null) {
            queryParamVector.addElement(new KeyValuePair("message", message));
        }

        KeyValuePair[] queryParams = null;

        // With the required repositoryPath check a non-empty list is still not guaranteed, since
        // an empty array yields zero parameters here.
        if (queryParamVector.size() > 0) {
            queryParams = new KeyValuePair[queryParamVector.size()];
            for (int i = 0; i < queryParamVector.size(); i++) {
                queryParams[i] = (KeyValuePair)queryParamVector.elementAt(i);
            }
        }

        String _url = _uriBuilder.buildUri(_templateAndMatrixParameterValues, null);

        String methodName = "POST";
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
        // POST sends its data only as query parameters; no body is built in this method.
        return _restDispatcher.doPOST(queryParams, _url, headerParams, expectedMimeType, authToken, userData,
                callback);
    }

}
