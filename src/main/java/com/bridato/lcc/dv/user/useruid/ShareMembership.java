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
 * The ShareMembership class is an LCC REST gateway abstraction.
 * 
 * It maps to the following URI: /user/{userUid}/shareMembership - userUid is a gateway stub parameter that will be
 * used to replace any URI-Templates in the URIs.
 * 
 */
public class ShareMembership {

    /**
     * Fields are set once in the constructor; the instance serves one user with one credential
     * pair.
     */
    private RESTDispatcher _restDispatcher;
    private HttpUtils _httpUtils;
    private String _apiKey;
    private String _secret;
    private UriBuilder _uriBuilder;
    private Hashtable _templateAndMatrixParameterValues;

    /**
     * Constructs ShareMembership for the specified userUid.
     * 
     * @param restDispatcher the dispatcher that performs the requests
     * @param httpUtils the utility interface used to process URIs and authorization headers
     * @param destination the destination base URI
     * @param apiKey an API Key value that will be used to form the Authorization header
     * @param secret a secret value that will be used to form the Authorization header
     * @param userUid the value to use for the {userUid} stub parameter in all calls
     */
    public ShareMembership(RESTDispatcher restDispatcher, HttpUtils httpUtils, String destination, String apiKey,
            String secret, String userUid) {
        _restDispatcher = restDispatcher;
        _httpUtils = httpUtils;
        _apiKey = apiKey;
        _secret = secret;
        // All methods build their URL from these segments, so every GET and POST targets the same
        // shareMembership path.
        _uriBuilder = new UriBuilder(httpUtils);
        _uriBuilder.addPathSegment(destination);
        _uriBuilder.addPathSegment("user/{userUid}");
        _uriBuilder.addPathSegment("shareMembership");

        // Supplies the value substituted for {userUid} in the path at each call.
        _templateAndMatrixParameterValues = new Hashtable();
        _templateAndMatrixParameterValues.put("userUid", userUid);
    }

    /**
     * Calls GET /user/{userUid}/shareMembership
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

        // All parameters are optional; when none are given queryParams stays null.
        Vector queryParamVector = new Vector();
        Vector headerParamVector = new Vector();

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

        String _url = _uriBuilder.buildUri(_templateAndMatrixParameterValues, null);

        String methodName = "GET";
        // Signature covers the method, URL and query list; keep it in step with what doGET is
        // given.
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
     * Calls GET /user/{userUid}/shareMembership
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
    public RESTOperation getAsLCCObject(Object userData, RESTCallback callback, String authToken, String start,
            String count, String hideExpired, String expectedMimeType) {

        // Builds the same request as getAsShares; only the method name differs, so both must be
        // kept in step.
        Vector queryParamVector = new Vector();
        Vector headerParamVector = new Vector();

        if (start != null) {
            queryParamVector.addElement(new KeyValuePair("start", start));
        }

        if (count != null) {
            queryParamVector.addElement(new KeyValuePair("count", count));
        }

        if (hideExpired != null) {
            queryParamVector.addElement(new KeyValuePair("hideExpired", hideExpired));
        }

        // Null rather than an empty array when no parameter was supplied.
        KeyValuePair[] queryParams = null;

        if (queryParamVector.size() > 0) {
            queryParams = new KeyValuePair[queryParamVector.size()];
            for (int i = 0; i < queryParamVector.size(); i++) {
                queryParams[i] = (KeyValuePair)queryParamVector.elementAt(i);
            }
        }

        String _url = _uriBuilder.buildUri(_templateAndMatrixParameterValues, null);

        String methodName = "GET";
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
     * Calls POST /user/{userUid}/shareMembership
     * 
     * @param userData the data blob that is passed to the dispatcher along with the callback.
     * @param callback the RESTCallback passed to the dispatcher.
     * @param authToken an optional authorization token passed to the dispatcher.
     * @param shareUid the shareUid query parameter (required).
     * @param inviteKey the inviteKey query parameter (required).
     * @param password the password query parameter (optional).
     * @param expectedMimeType the expected response mime type, passed to the dispatcher
     * @return the RESTOperation returned by the dispatcher
     */
    public RESTOperation postAsShare(Object userData, RESTCallback callback, String authToken, String shareUid,
            String inviteKey, String password, String expectedMimeType) {

        // shareUid and inviteKey are both required and checked before any request work, so a
        // missing one throws before signing.
        if (shareUid == null) {
            throw new IllegalArgumentException("Parameter String shareUid is required and must not be null");
        }

        if (inviteKey == null) {
            throw new IllegalArgumentException("Parameter String inviteKey is required and must not be null");
        }

        Vector queryParamVector = new Vector();
        Vector headerParamVector = new Vector();

        // Both checks always hold after the guards above, so shareUid then inviteKey are always
        // the first two parameters.
        if (shareUid != null) {
            queryParamVector.addElement(new KeyValuePair("shareUid", shareUid));
        }

        if (inviteKey != null) {
            queryParamVector.addElement(new KeyValuePair("inviteKey", inviteKey));
        }

        // password is optional and, when present, is sent and signed as a query parameter.
        if (password != null) {
            queryParamVector.addElement(new KeyValuePair("password", password));
        }

        KeyValuePair[] queryParams = null;

        if (queryParamVector.size() > 0) {
            queryParams = new KeyValuePair[queryParamVector.size()];
            for (int i = 0; i < queryParamVector.size(); i++) {
                queryParams[i] = (KeyValuePair)queryParamVector.elementAt(i);
            }
        }

        String _url = _uriBuilder.buildUri(_templateAndMatrixParameterValues, null);

        String methodName = "POST";
        // Signed over POST, the URL and the parameter list built above; the list must not change
        // after this point.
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
        return _restDispatcher.doPOST(queryParams, _url, headerParams, expectedMimeType, authToken, userData,
                callback);
    }

    /**
     * Calls POST /user/{userUid}/shareMembership without query parameters.
     * 
     * @param userData the data blob that is passed to the dispatcher along with the callback.
     * @param callback the RESTCallback passed to the dispatcher.
     * @param authToken an optional authorization token passed to the dispatcher.
     * @param expectedMimeType the expected response mime type, passed to the dispatcher
     * @return the RESTOperation returned by the dispatcher
     */
    public RESTOperation postAsShare(Object userData, RESTCallback callback, String authToken, String expectedMimeType) {

        // The list is never filled, so queryParams is always null and the request is signed and
        // sent with no query parameters.
        Vector queryParamVector = new Vector();
        Vector headerParamVector = new Vector();

        KeyValuePair[] queryParams = null;

        if (queryParamVector.size() > 0) {
            queryParams = new KeyValuePair[queryParamVector.size()];
            for (int i = 0; i < queryParamVector.size(); i++) {
                queryParams[i] = (KeyValuePair)queryParamVector.elementAt(i);
            }
        }

        String _url = _uriBuilder.buildUri(_templateAndMatrixParameterValues, null);

        String methodName = "POST";
        // Receives a null parameter list, so the signature covers only the method and URL.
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
        return _restDispatcher.doPOST(queryParams, _url, headerParams, expectedMimeType, authToken, userData,
                callback);
    }

    /**
     * Calls POST /user/{userUid}/shareMembership
     * 
     * @param userData the data blob that is passed to the dispatcher along with the callback.
     * @param callback the RESTCallback passed to the dispatcher.
     * @param authToken an optional authorization token passed to the dispatcher.
     * @param shareUid the shareUid query parameter (required).
     * @param inviteKey the inviteKey query parameter (required).
     * @param password the password query parameter (optional).
     * @param expectedMimeType the expected response mime type, passed to the dispatcher
     * @return the RESTOperation returned by the dispatcher
     */
    public RESTOperation postAsLCCObject(Object userData, RESTCallback callback, String authToken, String shareUid,
            String inviteKey, String password, String expectedMimeType) {

        // Same checks and request as the three-argument postAsShare; the two must be changed
        // together.
        if (shareUid == null) {
            throw new IllegalArgumentException("Parameter String shareUid is required and must not be null");
        }

        if (inviteKey == null) {
            throw new IllegalArgumentException("Parameter String inviteKey is required and must not be null");
        }

        Vector queryParamVector = new Vector();
        Vector headerParamVector = new Vector();

        if (shareUid != null) {
            queryParamVector.addElement(new KeyValuePair("shareUid", shareUid));
        }

        if (inviteKey != null) {
            queryParamVector.addElement(new KeyValuePair("inviteKey", inviteKey));
        }

        if (password != null) {
            queryParamVector.addElement(new KeyValuePair("password", password));
        }

        // Order is shareUid, inviteKey, then password if given; the signer sees the same order.
        KeyValuePair[] queryParams = null;

        if (queryParamVector.size() > 0) {
            queryParams = new KeyValuePair[queryParamVector.size()];
            for (int i = 0; i < queryParamVector.size(); i++) {
                queryParams[i] = (KeyValuePair)queryParamVector.elementAt(i);
            }
        }

        String _url = _uriBuilder.buildUri(_templateAndMatrixParameterValues, null);

        String methodName = "POST";
        // Signature covers exactly the parameters passed to doPOST below.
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
        return _restDispatcher.doPOST(queryParams, _url, headerParams, expectedMimeType, authToken, userData,
                callback);
    }

    /**
     * Calls POST /user/{userUid}/shareMembership without query parameters.
     * 
     * @param userData the data blob that is passed to the dispatcher along with the callback.
     * @param callback the RESTCallback passed to the dispatcher.
     * @param authToken an optional authorization token passed to the dispatcher.
     * @param expectedMimeType the expected response mime type, passed to the dispatcher
     * @return the RESTOperation returned by the dispatcher
     */
    public RESTOperation postAsLCCObject(Object userData, RESTCallback callback, String authToken,
            String expectedMimeType) {

        // Never filled, so this variant always posts with queryParams null, like the matching
        // postAsShare overload.
        Vector queryParamVector = new Vector();
        Vector headerParamVector = new Vector();

        KeyValuePair[] queryParams = null;

        if (queryParamVector.size() > 0) {
            queryParams = new KeyValuePair[queryParamVector.size()];
            for (int i = 0; i < queryParamVector.size(); i++) {
                queryParams[i] = (KeyValuePair)queryParamVector.elementAt(i);
            }
        }

        String _url = _uriBuilder.buildUri(_templateAndMatrixParameterValues, null);

        String methodName = "POST";
        // Signed with a null parameter list; only method and URL enter the signature.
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
        return _restDispatcher.doPOST(queryParams, _url, headerParams, expectedMimeType, authToken, userData,
                callback);
    }

}
