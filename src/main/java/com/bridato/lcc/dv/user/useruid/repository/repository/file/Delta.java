/*
 * Sends a POST with a caller-supplied body stream to the delta path under one user's repository
 * file URI. The constructor fixes the dispatcher, the signing key and secret, and the path
 * template with its userUid and repository values. postAsFiles builds the URL, signs a POST that
 * carries no query pairs and gives the stream, its length and media type to the dispatcher.
 */
package com.bridato.lcc.dv.user.useruid.repository.repository.file;

import com.bridato.http.HttpUtils;
import com.bridato.http.UriBuilder;
import com.bridato.lcc.platform.KeyValuePair;
import com.bridato.rest.RESTCallback;
import com.bridato.rest.RESTDispatcher;
import com.bridato.rest.RESTOperation;

import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

public class Delta
{
    private RESTDispatcher _restDispatcher;
    private HttpUtils      _httpUtils;
    private String         _apiKey;
    private String         _secret;
    private UriBuilder     _uriBuilder;
    
    private Hashtable      _templateAndMatrixParameterValues;
    
    public Delta(RESTDispatcher restDispatcher, HttpUtils httpUtils, String destination, String apiKey, String secret, String userUid, String repository)
    {
        _restDispatcher = restDispatcher;
        _httpUtils = httpUtils;
        _apiKey = apiKey;
        _secret = secret;
        
        _uriBuilder = new UriBuilder(httpUtils);
        _uriBuilder.addPathSegment(destination); 
        
        _uriBuilder.addPathSegment("user/{userUid}/repository/{repository}/file"); 
        _uriBuilder.addPathSegment("delta"); 
        
        _templateAndMatrixParameterValues = new Hashtable();

        _templateAndMatrixParameterValues.put("userUid", userUid);
        _templateAndMatrixParameterValues.put("repository", repository);
    }

    
	public RESTOperation postAsFiles(Object userData, RESTCallback callback, String authToken, InputStream inputStream , int inputLength, String inputMediaType, String expectedMimeType)
	{
        String methodName;
        // Nothing is ever added to queryParamVector, so the copy loop below never runs and
        // queryParams reaches the signing call and the dispatcher as null.
        Vector queryParamVector = new Vector();
        Vector headerParamVector = new Vector();



        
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
        
        methodName = "POST";
        
        // The signing call receives the method, the URL and the null query array; the body stream
        // is not given to it.
        String authString = _httpUtils.setAuthorizationHeader(methodName, _url, queryParams, _apiKey, _secret);
        if (authString != null)
        {
            headerParamVector.addElement(new KeyValuePair("Authorization", authString));
        }
        
        KeyValuePair headerParams[] = null;
        
        // Authorization is the only header that can be added, so headerParams is either null or a
        // one-element array.
        if (headerParamVector.size() > 0)
        {
            headerParams = new KeyValuePair[headerParamVector.size()];
            for (int i = 0; i < headerParamVector.size(); i++)
            {
				headerParams[i] = (KeyValuePair) headerParamVector.elementAt(i);	
            }
        }
		
		// The stream is handed on as is, with no read or close in this method; inputLength and
		// inputMediaType are passed through without checks.
		RESTOperation operation = _restDispatcher.doPOST(inputStream, inputLength, inputMediaType,
        							 queryParams, _url, headerParams, expectedMimeType, 
        							 authToken, userData, callback);
        return operation;
                        
	}
}
