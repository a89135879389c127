/*
 * Builds and sends a signed GET request for a user's trash listing. The constructor fixes the base
 * address, the path segments and the user id once, and every later call reuses them unchanged.
 * getAsTrashCan collects the optional query parameters in a set order and builds the URL. It then
 * asks HttpUtils for an authorization string over the method, URL and those parameters, and hands
 * everything to the dispatcher's doGET, whose RESTOperation it returns.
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
    Class represents the RESTful resource user/{userUid}/trash.
*/
public class Trash
{
    private RESTDispatcher _restDispatcher;
    private HttpUtils _httpUtils;
    private String _apiKey;
    private String _secret;
    private UriBuilder _uriBuilder;
    /**
     * Template values for the URI builder; its only key, userUid, matches the {userUid}
     * placeholder in the path segment.
     */
    private Hashtable _templateAndMatrixParameterValues;

    public Trash(RESTDispatcher restDispatcher, HttpUtils httpUtils, String destination, String apiKey, String secret, String userUid)
    {
        _restDispatcher = restDispatcher;
        _httpUtils = httpUtils;
        _apiKey = apiKey;
        _secret = secret;
        _uriBuilder = new UriBuilder(httpUtils);
        _uriBuilder.addPathSegment(destination);
        _uriBuilder.addPathSegment("user/{userUid}");
        _uriBuilder.addPathSegment("trash");
        _templateAndMatrixParameterValues = new Hashtable();
        // Hashtable rejects null values, so a null userUid makes the constructor throw
        // NullPointerException here.
        _templateAndMatrixParameterValues.put("userUid", userUid);
    }

    public RESTOperation getAsTrashCan(Object userData,
                                       RESTCallback callback,
                                       String authToken,
                                       String[] repository,
                                       String sort,
                                       String start,
                                       String count,
                                       String filter,
                                       String deep,
                                       String expectedMimeType)
    {
        //Build the query parameters 
        Vector queryParamVector = new Vector();
        Vector headerParamVector = new Vector();

        // Each repository entry becomes its own repository pair, in array order, and duplicates
        // are kept; a null array adds none.
        if (repository != null)
        {
        for (int i = 0; i < repository.length; i++)
            queryParamVector.addElement(new KeyValuePair("repository", repository[i]));
        }
        // Null optional arguments are left out of the query rather than sent empty. Example:
        // repository {a, b} and sort name, with the rest null, give repository=a, repository=b,
        // sort=name, in that order.
        if (sort != null)
            queryParamVector.addElement(new KeyValuePair("sort", sort));
        if (start != null)
            queryParamVector.addElement(new KeyValuePair("start", start));
        if (count != null)
            queryParamVector.addElement(new KeyValuePair("count", count));
        if (filter != null)
            queryParamVector.addElement(new KeyValuePair("filter", filter));
        if (deep != null)
            queryParamVector.addElement(new KeyValuePair("deep", deep));

        //Convert query parameter vector into a array.
        KeyValuePair[] queryParams = null;
        // With no parameters the array stays null, not zero-length, and null is what both the
        // signer and the dispatcher then receive.
        if (queryParamVector.size() > 0)
        {
            queryParams = new KeyValuePair[queryParamVector.size()];
            for (int i = 0; i < queryParamVector.size(); i++)
                queryParams[i] = (KeyValuePair) queryParamVector.elementAt(i);
        }
        String _url = _uriBuilder.buildUri(_templateAndMatrixParameterValues,
                                           null);
        String methodName = "GET";
        String authString;
        // The query array must be complete before this call, since it is signed along with the
        // method and URL; a parameter added afterwards would not be among those passed here.
        authString = _httpUtils.setAuthorizationHeader(methodName, _url, queryParams, _apiKey, _secret);

        // A null authorization string adds no Authorization header, and headerParams then stays
        // null.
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
        return _restDispatcher.doGET(queryParams, _url, headerParams,
                                     expectedMimeType, authToken, userData,
                                     callback);
    }
}
