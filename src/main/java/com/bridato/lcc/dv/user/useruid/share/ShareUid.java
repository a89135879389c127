/*
 * Builds and sends signed REST requests for one share, addressed by a user uid and a share uid.
 * The constructor fixes the URI template and its placeholder values once. Each request method then
 * collects query parameters, expands the URI and asks HttpUtils for an Authorization value over
 * the method name, URL and query parameters. It hands all of this to the matching RESTDispatcher
 * call. Results come back through the returned RESTOperation and the caller's RESTCallback, with
 * userData passed straight through.
 */
package com.bridato.lcc.dv.user.useruid.share;

import com.bridato.http.HttpUtils;
import com.bridato.http.UriBuilder;
import com.bridato.lcc.platform.KeyValuePair;
import com.bridato.rest.RESTCallback;
import com.bridato.rest.RESTDispatcher;
import com.bridato.rest.RESTOperation;

import java.util.Hashtable;
import java.util.Vector;

public class ShareUid {
    private RESTDispatcher _restDispatcher;
    private HttpUtils _httpUtils;
    private String _apiKey;
    private String _secret;
    private UriBuilder _uriBuilder;
    /**
     * Holds the values for the {userUid} and {shareUid} placeholders, filled once in the
     * constructor and reused by every request; the second buildUri argument is always null in this
     * class.
     */
    private Hashtable _templateAndMatrixParameterValues;

    /**
     * Hashtable rejects null values, so a null userUid or shareUid throws NullPointerException
     * here, at construction, rather than when a request is made.
     */
    public ShareUid(RESTDispatcher restDispatcher, HttpUtils httpUtils, String destination,
            String apiKey, String secret, String userUid, String shareUid) {
        _restDispatcher = restDispatcher;
        _httpUtils = httpUtils;
        _apiKey = apiKey;
        _secret = secret;
        _uriBuilder = new UriBuilder(_httpUtils);
        // Segments are added in a fixed order: destination first, then the user/share template,
        // then the share uid template; the placeholder names in braces must match the keys put
        // into the Hashtable below.
        _uriBuilder.addPathSegment(destination);
        _uriBuilder.addPathSegment("user/{userUid}/share");
        _uriBuilder.addPathSegment("{shareUid}");
        _templateAndMatrixParameterValues = new Hashtable();
        _templateAndMatrixParameterValues.put("userUid", userUid);
        _templateAndMatrixParameterValues.put("shareUid", shareUid);
    }

    public RESTOperation deleteAsLCCObject(Object userData, RESTCallback callback,
            String authToken, String expectedMimeType) {
        Vector queryParamVector = new Vector();
        Vector headerParamVector = new Vector();
        // No query parameters are added for DELETE, so the vector stays empty and both
        // setAuthorizationHeader and doDELETE receive null rather than an empty array.
        KeyValuePair[] queryParams = null;
        if (queryParamVector.size() > 0) {
            queryParams = new KeyValuePair[queryParamVector.size()];
            for (int i = 0; i < queryParamVector.size(); i++) {
                queryParams[i] = (KeyValuePair) queryParamVector.elementAt(i);
            }
        }
        String _url = _uriBuilder.buildUri(_templateAndMatrixParameterValues, null);
        String methodName = "DELETE";
        // The Authorization value depends on the method name, the expanded URL and the query
        // parameters, so all three must be final before this call; anything changed afterwards
        // would not be reflected in the value.
        String authString = _httpUtils.setAuthorizationHeader(methodName, _url, queryParams,
                _apiKey, _secret);
        // A null result means no Authorization header is added, which leaves headerParams null
        // when dispatched.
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
        // The dispatcher's operation handle is returned at once; the response is delivered to
        // callback together with userData.
        return _restDispatcher.doDELETE(queryParams, _url, headerParams, expectedMimeType,
                authToken, userData, callback);
    }

    /**
     * Follows the same steps as deleteAsLCCObject, but signs with "GET" and dispatches with doGET;
     * no query parameters are sent.
     */
    public RESTOperation getAsShare(Object userData, RESTCallback callback, String authToken,
            String expectedMimeType) {
        Vector queryParamVector = new Vector();
        Vector headerParamVector = new Vector();
        KeyValuePair[] queryParams = null;
        if (queryParamVector.size() > 0) {
            queryParams = new KeyValuePair[queryParamVector.size()];
            for (int i = 0; i < queryParamVector.size(); i++) {
                queryParams[i] = (KeyValuePair) queryParamVector.elementAt(i);
            }
        }
        String _url = _uriBuilder.buildUri(_templateAndMatrixParameterValues, null);
        String methodName = "GET";
        String authString = _httpUtils.setAuthorizationHeader(methodName, _url, queryParams,
                _apiKey, _secret);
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
        return _restDispatcher.doGET(queryParams, _url, headerParams, expectedMimeType, authToken,
                userData, callback);
    }

    /**
     * Every field is sent as a query parameter: null scalars and null arrays are skipped, and each
     * array element becomes its own pair under the same key. For example, description "d" with
     * addEmail {"a","b"} and all else null yields three pairs: description=d, addEmail=a,
     * addEmail=b.
     */
    public RESTOperation postAsShare(Object userData, RESTCallback callback, String authToken,
            String description, String[] repositoryPath, String[] expirationDate,
            String[] addEmail, String[] removeEmail, String[] addMsisdn, String[] removeMsisdn,
            String password, String message, String expectedMimeType) {
        Vector queryParamVector = new Vector();
        Vector headerParamVector = new Vector();
        // Pair order follows this method's parameter order, and the same ordered array is passed
        // both to setAuthorizationHeader and to doPOST.
        if (description != null) {
            queryParamVector.addElement(new KeyValuePair("description", description));
        }
        if (repositoryPath != null) {
            // Elements are copied as they are, so a null element inside a non-null array still
            // produces a pair whose value is null.
            for (int i = 0; i < repositoryPath.length; i++) {
                queryParamVector.addElement(new KeyValuePair("repositoryPath", repositoryPath[i]));
            }
        }
        if (expirationDate != null) {
            for (int i = 0; i < expirationDate.length; i++) {
                queryParamVector.addElement(new KeyValuePair("expirationDate", expirationDate[i]));
            }
        }
        if (addEmail != null) {
            for (int i = 0; i < addEmail.length; i++) {
                queryParamVector.addElement(new KeyValuePair("addEmail", addEmail[i]));
            }
        }
        if (removeEmail != null) {
            for (int i = 0; i < removeEmail.length; i++) {
                queryParamVector.addElement(new KeyValuePair("removeEmail", removeEmail[i]));
            }
        }
        if (addMsisdn != null) {
            for (int i = 0; i < addMsisdn.length; i++) {
                queryParamVector.addElement(new KeyValuePair("addMsisdn", addMsisdn[i]));
            }
        }
        if (removeMsisdn != null) {
            for (int i = 0; i < removeMsisdn.length; i++) {
                queryParamVector.addElement(new KeyValuePair("removeMsisdn", removeMsisdn[i]));
            }
        }
        if (password != null) {
            queryParamVector.addElement(new KeyValuePair("password", password));
        }
        if (message != null) {
            queryParamVector.addElement(new KeyValuePair("message", message));
        }
        KeyValuePair[] queryParams = null;
        if (queryParamVector.size() > 0) {
            queryParams = new KeyValuePair[queryParamVector.size()];
            for (int i = 0; i < queryParamVector.size(); i++) {
                queryParams[i] = (KeyValuePair) queryParamVector.elementAt(i);
            }
        }
        String _url = _uriBuilder.buildUri(_templateAndMatrixParameterValues, null);
        String methodName = "POST";
        // Unlike GET and DELETE, queryParams is usually non-null here, so password, message and
        // the other fields are among the values passed in for signing.
        String authString = _httpUtils.setAuthorizationHeader(methodName, _url, queryParams,
                _apiKey, _secret);
        if (authString != null) {
            headerParamVector.addElement(new KeyValuePair("Authorization", authString));
        }
        KeyValuePair[] headerParams = null;
        // headerParams is either null or holds only the Authorization pair, since nothing else is
        // ever added to the header vector.
        if (headerParamVector.size() > 0) {
            headerParams = new KeyValuePair[headerParamVector.size()];
            for (int i = 0; i < headerParamVector.size(); i++) {
                headerParams[i] = (KeyValuePair) headerParamVector.elementAt(i);
            }
        }
        return _restDispatcher.doPOST(queryParams, _url, headerParams, expectedMimeType, authToken,
                userData, callback);
    }

}
