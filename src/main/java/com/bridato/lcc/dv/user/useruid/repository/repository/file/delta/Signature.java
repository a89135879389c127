/*
 * Sends a GET to the signature path under one user's repository file/delta URI, with a required
 * path and checksum as query pairs. The constructor fixes the dispatcher, the signing key and
 * secret, and the path template with its userUid and repository values. getAsLCCObject checks both
 * required values, builds the two query pairs, signs the request and hands it to the dispatcher.
 */
package com.bridato.lcc.dv.user.useruid.repository.repository.file.delta;

import com.bridato.http.HttpUtils;
import com.bridato.http.UriBuilder;
import com.bridato.lcc.platform.KeyValuePair;
import com.bridato.rest.RESTCallback;
import com.bridato.rest.RESTDispatcher;
import com.bridato.rest.RESTOperation;

import java.util.Hashtable;
import java.util.Vector;

public class Signature
{
    private RESTDispatcher _restDispatcher;
    private HttpUtils      _httpUtils;
    private String         _apiKey;
    private String         _secret;
    private UriBuilder     _uriBuilder;
    
    private Hashtable      _templateAndMatrixParameterValues;
    
    public Signature(RESTDispatcher restDispatcher, HttpUtils httpUtils, String destination, String apiKey, String secret, String userUid, String repository)
    {
        _restDispatcher = restDispatcher;
        _httpUtils = httpUtils;
        _apiKey = apiKey;
        _secret = secret;
        
        _uriBuilder = new UriBuilder(httpUtils);
        _uriBuilder.addPathSegment(destination); 
        
        _uriBuilder.addPathSegment("user/{userUid}/repository/{repository}/file/delta"); 
        _uriBuilder.addPathSegment("signature"); 
        
        _templateAndMatrixParameterValues = new Hashtable();

        _templateAndMatrixParameterValues.put("userUid", userUid);
        _templateAndMatrixParameterValues.put("repository", repository);
    }

    
	public RESTOperation getAsLCCObject(Object userData, RESTCallback callback, String authToken, String path,  String checksum, String expectedMimeType)
	{
        // Both required values are checked before anything is built, so a missing one throws
        // IllegalArgumentException and no request is sent.
        if (path == null)
        {
            throw new IllegalArgumentException("Parameter String path is required and must not be null");
        }
        if (checksum == null)
        {
            throw new IllegalArgumentException("Parameter String checksum is required and must not be null");
        }
        
        String methodName;
        Vector queryParamVector = new Vector();
        Vector headerParamVector = new Vector();



        // Once the checks above have passed, both values are present; path is added before
        // checksum, so the query array is always [path=x, checksum=y] for inputs x and y.
        if (path != null) 
        {
            queryParamVector.addElement(new KeyValuePair("path", path));
        }
        
        if (checksum != null) 
        {
            queryParamVector.addElement(new KeyValuePair("checksum", checksum));
        }
        
        
        
         // With both pairs present, this array always has length two by the time it reaches the
         // signing call.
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
        
        // The signature covers GET, the URL and both query pairs, so path and checksum must
        // already be in place.
        String authString = _httpUtils.setAuthorizationHeader(methodName, _url, queryParams, _apiKey, _secret);
        if (authString != null)
        {
            headerParamVector.addElement(new KeyValuePair("Authorization", authString));
        }
        
        KeyValuePair headerParams[] = null;
        
        // Only Authorization can be added, so headerParams is null when the signer returns null
        // and a one-element array otherwise.
        if (headerParamVector.size() > 0)
        {
            headerParams = new KeyValuePair[headerParamVector.size()];
            for (int i = 0; i < headerParamVector.size(); i++)
            {
				headerParams[i] = (KeyValuePair) headerParamVector.elementAt(i);	
            }
        }

        // The dispatcher's RESTOperation is returned, and userData and callback are passed through
        // to it unchanged.
        return _restDispatcher.doGET(queryParams, _url, headerParams, expectedMimeType, 
        							authToken, userData, callback);
                        
	}
}
