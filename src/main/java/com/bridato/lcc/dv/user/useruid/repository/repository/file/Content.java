/*
 * Sends a GET request for file content in one user's repository and returns the dispatcher's
 * RESTOperation. The constructor fixes the dispatcher, the signing key and secret, and a URI built
 * from the destination plus path segments that hold {userUid} and {repository} placeholders.
 * getAsLCCObject turns its optional arguments into query pairs and a range header, builds the URL,
 * asks HttpUtils for an Authorization value and hands the result to the dispatcher.
 */
package com.bridato.lcc.dv.user.useruid.repository.repository.file;

import com.bridato.http.HttpUtils;
import com.bridato.http.UriBuilder;
import com.bridato.lcc.platform.KeyValuePair;
import com.bridato.rest.RESTCallback;
import com.bridato.rest.RESTDispatcher;
import com.bridato.rest.RESTOperation;

import java.util.Hashtable;
import java.util.Vector;

public class Content
{
    private RESTDispatcher _restDispatcher;
    private HttpUtils      _httpUtils;
    private String         _apiKey;
    private String         _secret;
    private UriBuilder     _uriBuilder;
    
    /**
     * Holds the values for the {userUid} and {repository} placeholders; filled once here and given
     * to buildUri on every call, so each instance always addresses the same user and repository.
     */
    private Hashtable      _templateAndMatrixParameterValues;
    
    public Content(RESTDispatcher restDispatcher, HttpUtils httpUtils, String destination, String apiKey, String secret, String userUid, String repository)
    {
        _restDispatcher = restDispatcher;
        _httpUtils = httpUtils;
        _apiKey = apiKey;
        _secret = secret;
        
        _uriBuilder = new UriBuilder(httpUtils);
        _uriBuilder.addPathSegment(destination); 
        
        _uriBuilder.addPathSegment("user/{userUid}/repository/{repository}/file"); 
        _uriBuilder.addPathSegment("content"); 
        
        _templateAndMatrixParameterValues = new Hashtable();

        _templateAndMatrixParameterValues.put("userUid", userUid);
        _templateAndMatrixParameterValues.put("repository", repository);
    }

    
	public RESTOperation getAsLCCObject(Object userData, RESTCallback callback, String authToken, String path,  String alternateUid, String versionUid,  String range, String expectedMimeType)
	{
        String methodName;
        Vector queryParamVector = new Vector();
        Vector headerParamVector = new Vector();



        // Each optional value becomes a query pair only when not null: path "a.txt" with null
        // alternateUid and versionUid yields the single pair path=a.txt.
        if (path != null) 
        {
            queryParamVector.addElement(new KeyValuePair("path", path));
        }
        
        if (alternateUid != null) 
        {
            queryParamVector.addElement(new KeyValuePair("alternateUid", alternateUid));
        }
        
        if (versionUid != null) 
        {
            queryParamVector.addElement(new KeyValuePair("versionUid", versionUid));
        }
        
        
        // range is sent as a request header rather than a query pair, so it is not in the query
        // array handed to the signing call.
        if (range != null) 
        {
            headerParamVector.addElement(new KeyValuePair("range", range));
        }
        
         // Stays null, not an empty array, when no query value was given; both the signer and the
         // dispatcher then receive null.
         KeyValuePair queryParams[] = null;
         
        if (queryParamVector.size() > 0)
        {
            queryParams = new KeyValuePair[queryParamVector.size()];
            for (int i = 0; i < queryParamVector.size(); i++)
            {
				queryParams[i] = (KeyValuePair) queryParamVector.elementAt(i);	
            }
        }
        
        String _url = _uriBuilder.buildUri(_templateAndMatrixParameterValues, null);
        
        methodName = "GET";
        
        // Signing needs the method, the final URL and the query pairs, so it runs only after all
        // three are set; when a range was given, Authorization becomes the second header.
        String authString = _httpUtils.setAuthorizationHeader(methodName, _url, queryParams, _apiKey, _secret);
        if (authString != null)
        {
            headerParamVector.addElement(new KeyValuePair("Authorization", authString));
        }
        
        KeyValuePair headerParams[] = null;
        
        if (headerParamVector.size() > 0)
        {
            headerParams = new KeyValuePair[headerParamVector.size()];
            for (int i = 0; i < headerParamVector.size(); i++)
            {
				headerParams[i] = (KeyValuePair) headerParamVector.elementAt(i);	
            }
        }

        // userData and callback are passed through unchanged, and the dispatcher's RESTOperation
        // is returned to the caller.
        return _restDispatcher.doGET(queryParams, _url, headerParams, expectedMimeType, 
        							authToken, userData, callback);
                        
	}
}
