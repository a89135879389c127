/*
 * Builds signed requests against the version resource of a user's repository: one deletes a
 * specific version and one lists versions. The constructor fixes the path once: the destination, a
 * segment with userUid and repository placeholders, then "version". It also stores the values for
 * those placeholders. Both methods resolve the same URL, so the target file and version are chosen
 * only by query parameters. Each gets an Authorization value from HttpUtils, using the method
 * name, URL, parameters, API key and secret, before calling doDELETE or doGET.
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

public class Version {
    private RESTDispatcher _restDispatcher;
    private HttpUtils _httpUtils;
    private String _apiKey;
    private String _secret;
    private UriBuilder _uriBuilder;
    /**
     * Shared by both methods through buildUri. A null userUid or repository makes Hashtable.put
     * throw NullPointerException during construction.
     */
    private Hashtable _templateAndMatrixParameterValues;

    public Version(RESTDispatcher restDispatcher, HttpUtils httpUtils, String destination, String apiKey, String secret,
                   String userUid, String repository) {
        super();
        this._restDispatcher = restDispatcher;
        this._httpUtils = httpUtils;
        this._apiKey = apiKey;
        this._secret = secret;
        this._uriBuilder = new UriBuilder(httpUtils);
        this._uriBuilder.addPathSegment(destination);
        this._uriBuilder.addPathSegment("user/{userUid}/repository/{repository}");
        this._uriBuilder.addPathSegment("version");
        this._templateAndMatrixParameterValues = new Hashtable();
        this._templateAndMatrixParameterValues.put("userUid", userUid);
        this._templateAndMatrixParameterValues.put("repository", repository);
    }

    public RESTOperation deleteAsLCCObject(Object userData, RESTCallback callback, String authToken, String path,
                                           String versionUid, String expectedMimeType) {
        // Both path and versionUid must be non-null, so the DELETE carries exactly two query
        // parameters.
        if (path == null) {
            throw new IllegalArgumentException("Parameter String path is required and must not be null");
        }
        if (versionUid == null) {
            throw new IllegalArgumentException("Parameter String versionUid is required and must not be null");
        }
        Vector queryParamVector = new Vector();
        Vector headerParamVector = new Vector();
        KeyValuePair[] queryParams;
        // The order is path then versionUid; for example path="/a" with versionUid="v1" gives
        // [path=/a, versionUid=v1], and this same array is signed and sent.
        if (path != null) {
            queryParamVector.addElement(new KeyValuePair("path", path));
        }
        if (versionUid != null) {
            queryParamVector.addElement(new KeyValuePair("versionUid", versionUid));
        }
        queryParams = null;
        if (queryParamVector.size() > 0) {
            queryParams = new KeyValuePair[queryParamVector.size()];
            for (int i = 0; i < queryParamVector.size(); i++) {
                queryParams[i] = (KeyValuePair) queryParamVector.elementAt(i);
            }
        }
        String _url = this._uriBuilder.buildUri(this._templateAndMatrixParameterValues, null);
        // The method name given to the signer must match the dispatcher call, here DELETE and
        // doDELETE, because it is part of the signing input.
        String methodName = "DELETE";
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
        return this._restDispatcher.doDELETE(queryParams, _url, headerParams, expectedMimeType, authToken, userData,
                callback);
    }

    public RESTOperation getAsVersions(Object userData, RESTCallback callback, String authToken, String path,
                                       String start, String count, String expectedMimeType) {
        // Only path is required. Start and count are optional and are appended after path only
        // when non-null.
        if (path == null) {
            throw new IllegalArgumentException("Parameter String path is required and must not be null");
        }
        Vector queryParamVector = new Vector();
        Vector headerParamVector = new Vector();
        KeyValuePair[] queryParams;
        if (path != null) {
            queryParamVector.addElement(new KeyValuePair("path", path));
        }
        if (start != null) {
            queryParamVector.addElement(new KeyValuePair("start", start));
        }
        if (count != null) {
            queryParamVector.addElement(new KeyValuePair("count", count));
        }
        // Path is always present here, so queryParams is never null; for example path="/a",
        // count="5" gives [path=/a, count=5].
        queryParams = null;
        if (queryParamVector.size() > 0) {
            queryParams = new KeyValuePair[queryParamVector.size()];
            for (int i = 0; i < queryParamVector.size(); i++) {
                queryParams[i] = (KeyValuePair) queryParamVector.elementAt(i);
            }
        }
        String _url = this._uriBuilder.buildUri(this._templateAndMatrixParameterValues, null);
        String methodName = "GET";
        // Signed as GET over the same URL as the delete, so the two requests are told apart by the
        // method name and their parameters.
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
