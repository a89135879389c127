/*
 * Builds and sends the GET request for the zip operation under one user's operations path. The
 * constructor fixes the path pattern (destination, user/{userUid}/operations, zip) and stores the
 * user id as the value for its placeholder, so each call on an instance targets the same user.
 * getAsLCCObject turns its arguments into query pairs and builds the URL. It then asks HttpUtils
 * for an Authorization value over the method, URL and query pairs, hands everything to the
 * dispatcher, and returns the RESTOperation the dispatcher yields.
 */
package com.bridato.lcc.dv.user.useruid.operations;

import com.bridato.http.HttpUtils;
import com.bridato.http.UriBuilder;
import com.bridato.lcc.platform.KeyValuePair;
import com.bridato.rest.RESTCallback;
import com.bridato.rest.RESTDispatcher;
import com.bridato.rest.RESTOperation;

import java.util.Hashtable;
import java.util.Vector;

public class Zip
{
    private RESTDispatcher _restDispatcher;
    private HttpUtils _httpUtils;
    private String _apiKey;
    private String _secret;
    
    
    private UriBuilder _uriBuilder;
    
    /**
     * Supplies placeholder values to buildUri. A java.util.Hashtable rejects null values, so a
     * null userUid makes the constructor throw NullPointerException.
     */
    private Hashtable _templateAndMatrixParameterValues;
    
    public Zip( RESTDispatcher restDispatcher,
    			HttpUtils httpUtils, 
		    	String destination,
		    	String apiKey,
		    	String secret,
                String userUid )
    {
    	_restDispatcher = restDispatcher;
    	_httpUtils      = httpUtils;
    	_apiKey         = apiKey;
    	_secret         = secret;
    	
    	_uriBuilder     = new UriBuilder( httpUtils );
        _uriBuilder.addPathSegment( destination );
        _uriBuilder.addPathSegment( "user/{userUid}/operations" );
        _uriBuilder.addPathSegment( "zip" );
        
    	_templateAndMatrixParameterValues = new Hashtable();
        _templateAndMatrixParameterValues.put( "userUid", userUid ); 
        
    }  
    
    public RESTOperation getAsLCCObject(Object userData, RESTCallback callback,
                            String authToken,  
                            String[] repositoryPath,  
                            String name,  
                            String expectedMimeType)
    { 
        // repositoryPath is required, but an empty array passes this check and adds no
        // repositoryPath pairs.
        if (repositoryPath == null)
        {
            throw new IllegalArgumentException("Parameter String repositoryPath is required and must not be null");
        }
    
        RESTOperation operation;  
        
        Vector queryParamVector = new Vector();
        Vector headerParamVector = new Vector();
        
        if( repositoryPath != null ) 
        {    
            // Each element becomes its own repositoryPath pair, in array order. For example,
            // {"a","b"} with name "z" gives three pairs: repositoryPath=a, repositoryPath=b,
            // name=z.
            for( int i=0; i < repositoryPath.length; i++ )
            {
                queryParamVector.addElement( new KeyValuePair( "repositoryPath", repositoryPath[i] ) );
            }
        }  
        if( name != null ) queryParamVector.addElement( new KeyValuePair( "name", name ) );
        
        // Stays null rather than an empty array when no pair was collected.
        KeyValuePair[] queryParams = null;
    
        if( queryParamVector.size() > 0 )
        {
            queryParams = new KeyValuePair[ queryParamVector.size() ];
            
            for( int i=0; i < queryParamVector.size(); i++ )
            {
                queryParams[i] = (KeyValuePair)queryParamVector.elementAt( i );
            }
        } 
    
        String _url     = _uriBuilder.buildUri( _templateAndMatrixParameterValues, null );
        String method  = "GET";
        
        // Runs only after the query pairs and URL are final, because both are passed in. A null
        // result sends no Authorization header and leaves headerParams null.
        String authString = _httpUtils.setAuthorizationHeader( method, _url, queryParams, _apiKey, _secret );
        
        if( authString != null )
        {
        	headerParamVector.addElement( new KeyValuePair( "Authorization", authString ) );
        }
             
        KeyValuePair[] headerParams = null;
    
        if( headerParamVector.size() > 0 )
        {
            headerParams = new KeyValuePair[ headerParamVector.size() ];
            
            for( int i=0; i < headerParamVector.size(); i++ )
            {
                headerParams[i] = (KeyValuePair)headerParamVector.elementAt( i );
            }
        }      
        
        // Get the operation object and set any other parameters you need or just execute it  
        operation = _restDispatcher.doGET( queryParams, _url, headerParams, expectedMimeType, authToken, userData, callback );
        
        return operation;
    }
}
