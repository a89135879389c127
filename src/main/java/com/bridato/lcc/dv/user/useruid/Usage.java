/*
 * Sends a signed GET request for a user's usage resource. The constructor fixes the base address,
 * the path and the user id. getAsUsage builds the URL from them, gets an authorization string from
 * HttpUtils for the method, URL and query parameters, and passes the result to the dispatcher's
 * doGET. No query parameters are ever added, so the signer and the dispatcher always get a null
 * query array.
 */
package com.bridato.lcc.dv.user.useruid;

import com.bridato.http.HttpUtils;
import com.bridato.http.UriBuilder;
import com.bridato.lcc.platform.KeyValuePair;
import com.bridato.rest.RESTCallback;
import com.bridato.rest.RESTDispatcher;
import com.bridato.rest.RESTOperation;

import java.util.Hashtable;
import java.util.Vector;

/*
    Class represents the RESTful resource user/{userUid}/usage.
*/
public class Usage
{
    private RESTDispatcher _restDispatcher;
    private HttpUtils _httpUtils;
    private String _apiKey;
    private String _secret;
    private UriBuilder _uriBuilder;
    private Hashtable _templateAndMatrixParameterValues;

    public Usage(RESTDispatcher restDispatcher, HttpUtils httpUtils, String destination, String apiKey, String secret, String userUid)
    {
        _restDispatcher = restDispatcher;
        _httpUtils = httpUtils;
        _apiKey = apiKey;
        _secret = secret;
        _uriBuilder = new UriBuilder(httpUtils);
        _uriBuilder.addPathSegment(destination);
        _uriBuilder.addPathSegment("user/{userUid}");
        _uriBuilder.addPathSegment("usage");
        _templateAndMatrixParameterValues = new Hashtable();
        // A null userUid throws NullPointerException here, since Hashtable rejects null values.
        _templateAndMatrixParameterValues.put("userUid", userUid);
    }

    public RESTOperation getAsUsage(Object userData,
                                    RESTCallback callback,
                                    String authToken,
                                    String expectedMimeType)
    {
        //Build the query parameters
        Vector queryParamVector = new Vector();
        Vector headerParamVector = new Vector();

        //Convert query parameter vector into a array.
        KeyValuePair[] queryParams = null;
        // The vector is never filled in this method, so this branch is skipped and queryParams
        // stays null.
        if (queryParamVector.size() > 0)
        {
            queryParams = new KeyValuePair[queryParamVector.size()];
            for (int i = 0; i < queryParamVector.size(); i++)
                queryParams[i] = (KeyValuePair) queryParamVector.elementAt(i);
        }
        // The map supplies userUid for the {userUid} placeholder in the path.
        String _url = _uriBuilder.buildUri(_templateAndMatrixParameterValues,
                                           null);
        String methodName = "GET";
        String authString;
        authString = _httpUtils.setAuthorizationHeader(methodName, _url, queryParams, _apiKey, _secret);
        
        // Without an authorization string no header is added, and the dispatcher gets null headers
        // rather than an empty array.
        if (authString != null)
            headerParamVector.addElement(new KeyValuePair("Authorization", authString));
        
        //Convert header parameter vector into a array.
        KeyValuePair[] headerParams = null;
        if (headerParamVector.size() > 0)
        {
            headerParams = new KeyValuePair[headerParamVector.size()];
            for (int i = 0; i < headerParamVector.size(); i++)
                headerParams[i] = (KeyValuePair) headerParamVector.elementAt(i);
        }
        // The returned RESTOperation comes straight from the dispatcher; the callback and userData
        // are handed on as given.
        return _restDispatcher.doGET(queryParams, _url, headerParams,
                                     expectedMimeType, authToken, userData,
                                     callback);
    }
}
