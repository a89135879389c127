/*
 * Sends a DELETE to the fileTop path under one user's repository file URI, with one path query
 * pair for each entry of the given array. The constructor fixes the dispatcher, the signing key
 * and secret, and the path template with its userUid and repository values. deleteAsLCCObject
 * rejects a null array, builds the query pairs, signs the request and returns the dispatcher's
 * RESTOperation.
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

public class FileTop
{
    private RESTDispatcher _restDispatcher;
    private HttpUtils      _httpUtils;
    private String         _apiKey;
    private String         _secret;
    private UriBuilder     _uriBuilder;
    
    private Hashtable      _templateAndMatrixParameterValues;
    
    public FileTop(RESTDispatcher restDispatcher, HttpUtils httpUtils, String destination, String apiKey, String secret, String userUid, String repository)
    {
        _restDispatcher = restDispatcher;
        _httpUtils = httpUtils;
        _apiKey = apiKey;
        _secret = secret;
        
        _uriBuilder = new UriBuilder(httpUtils);
        _uriBuilder.addPathSegment(destination); 
        
        _uriBuilder.addPathSegment("user/{userUid}/repository/{repository}/file"); 
        _uriBuilder.addPathSegment("fileTop"); 
        
        _templateAndMatrixParameterValues = new Hashtable();

        _templateAndMatrixParameterValues.put("userUid", userUid);
        _templateAndMatrixParameterValues.put("repository", repository);
    }

    
	public RESTOperation deleteAsLCCObject(Object userData, RESTCallback callback, String authToken, String[] path,String expectedMimeType)
	{
        // A null array throws before any request is built; an empty array passes, adds no pairs
        // and leaves queryParams null.
        if (path == null)
        {
            throw new IllegalArgumentException("Parameter String path is required and must not be null");
        }
        
        String methodName;
        Vector queryParamVector = new Vector();
        Vector headerParamVector = new Vector();



        if (path != null) 
        {
			// Pairs keep array order and duplicates are not merged: {"a","b","a"} yields three
			// path pairs in the order a, b, a.
			for (int i=0;i<path.length;i++)
			{
				queryParamVector.addElement(new KeyValuePair("path", path[i]));
			}
				
        }
        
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
        
        methodName = "DELETE";
        
        // All path pairs go to the signing call together with DELETE and the URL, so the pairs are
        // final before signing.
        String authString = _httpUtils.setAuthorizationHeader(methodName, _url, queryParams, _apiKey, _secret);
        if (authString != null)
        {
            headerParamVector.addElement(new KeyValuePair("Authorization", authString));
        }
        
        KeyValuePair headerParams[] = null;
        
        // Only Authorization can be added, so headerParams is null when the signer returns null
        // and holds one element otherwise.
        if (headerParamVector.size() > 0)
        {
            headerParams = new KeyValuePair[headerParamVector.size()];
            for (int i = 0; i < headerParamVector.size(); i++)
            {
				headerParams[i] = (KeyValuePair) headerParamVector.elementAt(i);	
            }
        }
		
        // The query pairs, URL and headers go to the dispatcher, and its RESTOperation is returned
        // to the caller.
        return _restDispatcher.doDELETE(queryParams, _url, headerParams, expectedMimeType, 
        							authToken, userData, callback);
                        
	}
}
