/*
 * Builds and sends a signed GET to the operations/zip path of one user's repository, with the
 * requested paths as repeated query values. The constructor fixes the base segment, the path
 * template and the placeholder values. getAsLCCObject builds query pairs from the path array and
 * signs method, URL and pairs through HttpUtils. It returns the RESTOperation from
 * RESTDispatcher.doGET.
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

public class Zip {

    private RESTDispatcher _restDispatcher;
    private HttpUtils _httpUtils;
    private String _apiKey;
    private String _secret;
    private UriBuilder _uriBuilder;

    @SuppressWarnings("rawtypes")
	private Hashtable _templateAndMatrixParameterValues;

    public Zip(RESTDispatcher restDispatcher, HttpUtils httpUtils,
            String destination, String apiKey, String secret, String userUid,
            String repository) {
        _restDispatcher = restDispatcher;
        _httpUtils = httpUtils;
        _apiKey = apiKey;
        _secret = secret;
        _uriBuilder = new UriBuilder(httpUtils);
        _uriBuilder.addPathSegment(destination);
        _uriBuilder
                .addPathSegment("user/{userUid}/repository/{repository}/operations");
        _uriBuilder.addPathSegment("zip");
        _templateAndMatrixParameterValues = new Hashtable();
        _templateAndMatrixParameterValues.put("userUid", userUid);
        // Hashtable rejects null values, so a null userUid or repository throws
        // NullPointerException here.
        _templateAndMatrixParameterValues.put("repository", repository);
    }

    @SuppressWarnings("rawtypes")
	public RESTOperation getAsLCCObject(Object userData,
            RESTCallback callback, final String authToken,String[] path, final String expectedMimeType) {
        // A null array throws, but an empty array is accepted.
        if (path == null) {
            throw new IllegalArgumentException(
                    "Parameter String path is required and must not be null");
        }
        Vector queryParamVector = new Vector();
        Vector headerParamVector = new Vector();
        if (path != null) {
            // Paths keep their array order, one path pair each: {"a","b"} gives path=a, path=b.
            for (int i = 0; i < path.length; i++) {
                queryParamVector.addElement(new KeyValuePair("path", path[i]));
            }
        }
        KeyValuePair[] queryParams = null;
        // For an empty path array the vector is empty and queryParams stays null, so both signing
        // and doGET receive null rather than an empty array.
        if (queryParamVector.size() > 0) {
            queryParams = new KeyValuePair[queryParamVector.size()];
            for (int i = 0; i < queryParamVector.size(); i++) {
                queryParams[i] = (KeyValuePair) queryParamVector.elementAt(i);
            }
        }
        String _url = _uriBuilder.buildUri(_templateAndMatrixParameterValues,
                null);
        String methodName = "GET";
        // GET is signed over the same URL and queryParams that are later passed to doGET.
        String authString = _httpUtils.setAuthorizationHeader(methodName, _url,
                queryParams, _apiKey, _secret);
        // A null result leaves headerParams null, so no Authorization header is sent.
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
        // authToken is passed separately from the Authorization header.
        return _restDispatcher.doGET(queryParams, _url, headerParams,
                expectedMimeType,authToken, userData, callback);
    }

}
