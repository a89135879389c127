/*
 * Sends a signed POST to a user's content query response resource, passing a
 * ContentChallengeResponses object to the dispatcher alongside the URL and headers. The
 * constructor fixes the base address, the path and the user id. postAsContents builds the URL and
 * gets an authorization string from HttpUtils over the method, URL and an always-null query array.
 * It then hands the object, URL and headers to doPOST and returns its RESTOperation.
 */
package com.bridato.lcc.dv.user.useruid.content.query;

import com.bridato.http.HttpUtils;
import com.bridato.http.UriBuilder;
import com.bridato.lcc.dv.model.ContentChallengeResponses;
import com.bridato.lcc.platform.KeyValuePair;
import com.bridato.rest.RESTCallback;
import com.bridato.rest.RESTDispatcher;
import com.bridato.rest.RESTOperation;

import java.util.Hashtable;
import java.util.Vector;

/*
    Class represents the RESTful resource user/{userUid}/content/query/response.
*/
public class Response
{
    private RESTDispatcher _restDispatcher;
    private HttpUtils _httpUtils;
    private String _apiKey;
    private String _secret;
    private UriBuilder _uriBuilder;
    private Hashtable _templateAndMatrixParameterValues;

    public Response(RESTDispatcher restDispatcher, HttpUtils httpUtils, String destination, String apiKey, String secret, String userUid)
    {
        _restDispatcher = restDispatcher;
        _httpUtils = httpUtils;
        _apiKey = apiKey;
        _secret = secret;
        _uriBuilder = new UriBuilder(httpUtils);
        _uriBuilder.addPathSegment(destination);
        _uriBuilder.addPathSegment("user/{userUid}/content/query");
        _uriBuilder.addPathSegment("response");
        _templateAndMatrixParameterValues = new Hashtable();
        // A null userUid throws NullPointerException here, since Hashtable rejects null values.
        _templateAndMatrixParameterValues.put("userUid", userUid);
    }

    /**
     * contentChallengeResponses is not checked in this method; it goes to the dispatcher as given,
     * null included.
     */
    public RESTOperation postAsContents(Object userData,
                                        RESTCallback callback,
                                        String authToken,
                                        ContentChallengeResponses contentChallengeResponses,
                                        String expectedMimeType)
    {
        //Build the query parameters
        Vector queryParamVector = new Vector();
        Vector headerParamVector = new Vector();

        //Convert query parameter vector into a array.
        KeyValuePair[] queryParams = null;
        // The vector is never filled here, so queryParams stays null.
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
        // The ContentChallengeResponses object is not among the signing inputs; only the method,
        // the URL and the null query array are.
        authString = _httpUtils.setAuthorizationHeader(methodName, _url, queryParams, _apiKey, _secret);
        
        // A null authorization string leaves the header vector empty, so the dispatcher gets null
        // headers.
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
        // This overload takes the object and an extra argument, here null, ahead of the usual
        // query, URL and header arguments.
        return _restDispatcher.doPOST(contentChallengeResponses, null,
                                      queryParams, _url, headerParams,
                                      expectedMimeType, authToken, userData,
                                      callback);
    }
}
