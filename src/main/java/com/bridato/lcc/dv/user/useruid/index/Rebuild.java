/*
 * Sends a signed POST to a user's index rebuild resource, with no query parameters and no object
 * argument. The constructor fixes the base address, the path and the user id. Each postAsLCCObject
 * call builds the URL from them, gets an authorization string through HttpUtils and passes both to
 * the dispatcher's doPOST.
 */
package com.bridato.lcc.dv.user.useruid.index;

import com.bridato.http.HttpUtils;
import com.bridato.http.UriBuilder;
import com.bridato.lcc.platform.KeyValuePair;
import com.bridato.rest.RESTCallback;
import com.bridato.rest.RESTDispatcher;
import com.bridato.rest.RESTOperation;

import java.util.Hashtable;
import java.util.Vector;

/*
    Class represents the RESTful resource user/{userUid}/index/rebuild.
*/
public class Rebuild
{
    private RESTDispatcher _restDispatcher;
    private HttpUtils _httpUtils;
    private String _apiKey;
    private String _secret;
    private UriBuilder _uriBuilder;
    private Hashtable _templateAndMatrixParameterValues;

    public Rebuild(RESTDispatcher restDispatcher, HttpUtils httpUtils, String destination, String apiKey, String secret, String userUid)
    {
        _restDispatcher = restDispatcher;
        _httpUtils = httpUtils;
        _apiKey = apiKey;
        _secret = secret;
        _uriBuilder = new UriBuilder(httpUtils);
        _uriBuilder.addPathSegment(destination);
        // The path is added in order as destination, then user/{userUid}/index, then rebuild, so
        // the placeholder sits in the middle segment.
        _uriBuilder.addPathSegment("user/{userUid}/index");
        _uriBuilder.addPathSegment("rebuild");
        _templateAndMatrixParameterValues = new Hashtable();
        // A null userUid throws NullPointerException here, since Hashtable rejects null values.
        _templateAndMatrixParameterValues.put("userUid", userUid);
    }

    public RESTOperation postAsLCCObject(Object userData,
                                         RESTCallback callback,
                                         String authToken,
                                         String expectedMimeType)
    {
        //Build the query parameters
        Vector queryParamVector = new Vector();
        Vector headerParamVector = new Vector();

        //Convert query parameter vector into a array.
        KeyValuePair[] queryParams = null;
        // The vector is never filled, so this branch is skipped and queryParams stays null.
        if (queryParamVector.size() > 0)
        {
            queryParams = new KeyValuePair[queryParamVector.size()];
            for (int i = 0; i < queryParamVector.size(); i++)
                queryParams[i] = (KeyValuePair) queryParamVector.elementAt(i);
        }
        String _url = _uriBuilder.buildUri(_templateAndMatrixParameterValues,
                                           null);
        String methodName = "POST";
        String authString;
        // The authorization string is computed anew on each call and is not kept in a field
        // between calls.
        authString = _httpUtils.setAuthorizationHeader(methodName, _url, queryParams, _apiKey, _secret);
        
        // Without an authorization string no header is added, and headerParams stays null.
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
        // The dispatcher's RESTOperation is returned directly, with the callback and userData
        // passed through as given.
        return _restDispatcher.doPOST(queryParams, _url, headerParams,
                                      expectedMimeType, authToken, userData,
                                      callback);
    }
}
