/*
 * Sends a signed POST to a user's content query resource, carrying a list of checksums as repeated
 * query parameters. The constructor fixes the base address, the path and the user id.
 * postAsContents checks that a checksum array was given and turns it into query pairs. It then
 * signs the method, URL and pairs through HttpUtils and passes all of it to the dispatcher's
 * doPOST.
 */
package com.bridato.lcc.dv.user.useruid.content;

import com.bridato.http.HttpUtils;
import com.bridato.http.UriBuilder;
import com.bridato.lcc.platform.KeyValuePair;
import com.bridato.rest.RESTCallback;
import com.bridato.rest.RESTDispatcher;
import com.bridato.rest.RESTOperation;

import java.util.Hashtable;
import java.util.Vector;

/*
    Class represents the RESTful resource user/{userUid}/content/query.
*/
public class Query
{
    private RESTDispatcher _restDispatcher;
    private HttpUtils _httpUtils;
    private String _apiKey;
    private String _secret;
    private UriBuilder _uriBuilder;
    private Hashtable _templateAndMatrixParameterValues;

    public Query(RESTDispatcher restDispatcher, HttpUtils httpUtils, String destination, String apiKey, String secret, String userUid)
    {
        _restDispatcher = restDispatcher;
        _httpUtils = httpUtils;
        _apiKey = apiKey;
        _secret = secret;
        _uriBuilder = new UriBuilder(httpUtils);
        _uriBuilder.addPathSegment(destination);
        _uriBuilder.addPathSegment("user/{userUid}/content");
        _uriBuilder.addPathSegment("query");
        _templateAndMatrixParameterValues = new Hashtable();
        // A null userUid throws NullPointerException here, since Hashtable rejects null values.
        _templateAndMatrixParameterValues.put("userUid", userUid);
    }

    public RESTOperation postAsContents(Object userData,
                                        RESTCallback callback,
                                        String authToken,
                                        String[] checksum,
                                        String expectedMimeType)
    {
        // The array itself is required, but an empty array passes this check and leads to a POST
        // with no query parameters at all.
        if (checksum == null)
            throw new IllegalArgumentException("Parameter String checksum is required and must not be null");
        //Build the query parameters
        Vector queryParamVector = new Vector();
        Vector headerParamVector = new Vector();

        if (checksum != null)
        {
        // Each checksum becomes its own checksum pair in array order, so {x, y} yields checksum=x
        // then checksum=y; duplicates are kept.
        for (int i = 0; i < checksum.length; i++)
            queryParamVector.addElement(new KeyValuePair("checksum", checksum[i]));
        }
        //Convert query parameter vector into a array.
        KeyValuePair[] queryParams = null;
        // For an empty checksum array this branch is skipped and queryParams stays null rather
        // than zero-length.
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
        // The signature covers the checksum pairs, so all of them must be in queryParams before
        // this call.
        authString = _httpUtils.setAuthorizationHeader(methodName, _url, queryParams, _apiKey, _secret);
        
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
        // The checksums travel only as query parameters; this doPOST form takes no separate object
        // argument.
        return _restDispatcher.doPOST(queryParams, _url, headerParams,
                                      expectedMimeType, authToken, userData,
                                      callback);
    }
}
