/*
 * Sends DELETE, GET and POST requests to one repository of one user, at destination,
 * user/{userUid}/repository, {repository}. The constructor fixes that path and both placeholder
 * values, so every method shares the same builder and map. The methods differ only in HTTP verb,
 * query pairs and dispatcher call. Each method follows the same order: collect query pairs, copy
 * them to an array or leave it null, build the URL, get an Authorization value from HttpUtils over
 * verb, URL and query pairs, then dispatch and return the dispatcher's RESTOperation.
 */
package com.bridato.lcc.dv.user.useruid.repository;

import com.bridato.http.HttpUtils;
import com.bridato.http.UriBuilder;
import com.bridato.lcc.platform.KeyValuePair;
import com.bridato.rest.RESTCallback;
import com.bridato.rest.RESTDispatcher;
import com.bridato.rest.RESTOperation;

import java.util.Hashtable;
import java.util.Vector;

public class Repository
{
    private RESTDispatcher _restDispatcher;
    private HttpUtils _httpUtils;
    private String _apiKey;
    private String _secret;
    
    
    private UriBuilder _uriBuilder;
    
    /**
     * Maps userUid and repository to their placeholders. Hashtable throws NullPointerException for
     * a null value, so both constructor arguments must be non-null.
     */
    private Hashtable _templateAndMatrixParameterValues;
    
    public Repository( RESTDispatcher restDispatcher,
    			HttpUtils httpUtils, 
		    	String destination,
		    	String apiKey,
		    	String secret,
                String userUid,
                String repository )
    {
    	_restDispatcher = restDispatcher;
    	_httpUtils      = httpUtils;
    	_apiKey         = apiKey;
    	_secret         = secret;
    	
    	_uriBuilder     = new UriBuilder( httpUtils );
        _uriBuilder.addPathSegment( destination );
        _uriBuilder.addPathSegment( "user/{userUid}/repository" );
        // The repository name is its own templated segment, filled from the map each time buildUri
        // runs.
        _uriBuilder.addPathSegment( "{repository}" );
        
    	_templateAndMatrixParameterValues = new Hashtable();
        
        _templateAndMatrixParameterValues.put( "userUid",    userUid ); 
        _templateAndMatrixParameterValues.put( "repository", repository ); 
        
    }  
    
    /**
     * Takes no query arguments, so queryParams stays null and the authorization call gets only the
     * verb and URL as request details.
     */
    public RESTOperation deleteAsLCCObject(Object userData, RESTCallback callback,
                            String authToken,  
                            String expectedMimeType)
    { 
    	RESTOperation operation;
    	
    	Vector queryParamVector = new Vector();
        Vector headerParamVector = new Vector();
        
        KeyValuePair[] queryParams = null;
    
        if( queryParamVector.size() > 0 )
        {
            queryParams = new KeyValuePair[ queryParamVector.size() ];
            
            for( int i=0; i < queryParamVector.size(); i++ )
            {
                queryParams[i] = (KeyValuePair)queryParamVector.elementAt( i );
            }
        } 
    
        // The second argument is null in every method here, so the URL depends only on the
        // constructor's values and every call on one instance targets the same resource.
        String _url     = _uriBuilder.buildUri( _templateAndMatrixParameterValues, null );
        String method  = "DELETE";
        
        String authString = _httpUtils.setAuthorizationHeader( method, _url, queryParams, _apiKey, _secret );
        
        // A null authorization result means no Authorization header is sent, and headerParams then
        // stays null rather than empty.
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
        operation = _restDispatcher.doDELETE( queryParams, _url, headerParams, expectedMimeType, authToken, userData, callback );
        
        return operation;
    }
    
    /**
     * Follows the same flow as the delete call but dispatches through doGET. With no query pairs,
     * only the path selects the repository.
     */
    public RESTOperation getAsRepository(Object userData, RESTCallback callback,
                            String authToken,  
                            String expectedMimeType)
    { 
    	RESTOperation operation;
    	
    	Vector queryParamVector = new Vector();
        Vector headerParamVector = new Vector();
        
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
    
    /**
     * The only optional query value is name. When name is null, the POST goes out with queryParams
     * null and no body, since this doPOST call takes no stream or object.
     */
    public RESTOperation postAsRepository(Object userData, RESTCallback callback,
                            String authToken,  
                            String name,  
                            String expectedMimeType)
    { 
    	RESTOperation operation;
    	
    	Vector queryParamVector = new Vector();
        Vector headerParamVector = new Vector();
        
          
        // For example, name "docs" yields one pair, so queryParams becomes a length-1 array
        // holding name=docs.
        if( name != null ) queryParamVector.addElement( new KeyValuePair( "name", name ) );
        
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
        // The verb string is passed into the authorization call, so it must match the dispatcher
        // method used below.
        String method  = "POST";
        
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
        operation = _restDispatcher.doPOST( queryParams, _url, headerParams, expectedMimeType, authToken, userData, callback );
        
        return operation;
    }

}
