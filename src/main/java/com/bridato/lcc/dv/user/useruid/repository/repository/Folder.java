/*
 * Addresses the folder endpoint in one user's repository, at destination,
 * user/{userUid}/repository/{repository}, folder. Deleting takes an array of paths. Reading takes
 * a single path plus optional version, sorting, paging and filter values. Creating comes in two
 * forms: one passes name and path as query pairs, and the other sends a model Folder object as the
 * POST body. Every method shares the builder and placeholder map fixed in the constructor, builds
 * the URL, gets an Authorization value from HttpUtils over verb, URL and query pairs, and returns
 * the dispatcher's RESTOperation.
 */
package com.bridato.lcc.dv.user.useruid.repository.repository;

import com.bridato.http.HttpUtils;
import com.bridato.http.UriBuilder;
import com.bridato.lcc.platform.KeyValuePair;
import com.bridato.rest.RESTCallback;
import com.bridato.rest.RESTDispatcher;
import com.bridato.rest.RESTOperation;

import java.util.Hashtable;
import java.util.Vector;

public class Folder
{
    private RESTDispatcher _restDispatcher;
    private HttpUtils _httpUtils;
    private String _apiKey;
    private String _secret;
    
    
    private UriBuilder _uriBuilder;
    
    /**
     * Holds userUid and repository for their placeholders. A Hashtable rejects null values, so
     * both must be non-null when constructing.
     */
    private Hashtable _templateAndMatrixParameterValues;
    
    public Folder( RESTDispatcher restDispatcher,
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
        _uriBuilder.addPathSegment( "user/{userUid}/repository/{repository}" );
        _uriBuilder.addPathSegment( "folder" );
        
    	_templateAndMatrixParameterValues = new Hashtable();
        
        _templateAndMatrixParameterValues.put( "userUid",    userUid ); 
        _templateAndMatrixParameterValues.put( "repository", repository ); 
        
    }  
    
    /**
     * Removes folders named by paths. purge is the only optional pair and goes after every path
     * pair.
     */
    public RESTOperation deleteAsLCCObject(Object userData, RESTCallback callback,
                            String authToken,  
                            String[] path,  
                            String purge,  
                            String expectedMimeType)
    { 
        // A null path array is rejected. An empty array adds no path pairs and, with purge null,
        // leaves queryParams null.
        if (path == null)
        {
            throw new IllegalArgumentException("Parameter String path is required and must not be null");
        }
    
        RESTOperation operation;  
        
        Vector queryParamVector = new Vector();
        Vector headerParamVector = new Vector();
        
        if( path != null ) 
        {    
            // Repeats the path key once per element, in order. For example, {"a","b"} gives
            // path=a, path=b before any purge pair.
            for( int i=0; i < path.length; i++ )
            {
                queryParamVector.addElement( new KeyValuePair( "path", path[i] ) );
            }
        }  
        if( purge != null ) queryParamVector.addElement( new KeyValuePair( "purge", purge ) );
        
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
        // The verb string given to the authorization call must match the doDELETE used below.
        String method  = "DELETE";
        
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
        operation = _restDispatcher.doDELETE( queryParams, _url, headerParams, expectedMimeType, authToken, userData, callback );
        
        return operation;
    }
    
    /**
     * Unlike the delete call, path here is a single string. The optional values are strings passed
     * through unchanged, including start and count.
     */
    public RESTOperation getAsFolder(Object userData, RESTCallback callback,
                            String authToken,  
                            String path,  
                            String versionUid,  
                            String showDeleted,  
                            String sort,  
                            String start,  
                            String count,  
                            String filter,  
                            String expectedMimeType)
    { 
        // Only path is required. versionUid, showDeleted, sort, start, count and filter may each
        // be null and are then left out.
        if (path == null)
        {
            throw new IllegalArgumentException("Parameter String path is required and must not be null");
        }
    
        RESTOperation operation;  
        
        Vector queryParamVector = new Vector();
        Vector headerParamVector = new Vector();
        
        // Pairs follow parameter order, with each null skipped. For example, path "/docs", sort
        // "name" and count "20" give path=/docs, sort=name, count=20 in that order.
        if( path != null ) queryParamVector.addElement( new KeyValuePair( "path", path ) );  
        if( versionUid != null ) queryParamVector.addElement( new KeyValuePair( "versionUid", versionUid ) );  
        if( showDeleted != null ) queryParamVector.addElement( new KeyValuePair( "showDeleted", showDeleted ) );  
        if( sort != null ) queryParamVector.addElement( new KeyValuePair( "sort", sort ) );  
        if( start != null ) queryParamVector.addElement( new KeyValuePair( "start", start ) );  
        if( count != null ) queryParamVector.addElement( new KeyValuePair( "count", count ) );  
        if( filter != null ) queryParamVector.addElement( new KeyValuePair( "filter", filter ) );
        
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
        
        // The query pairs feed the authorization value, so they are final before this call. A null
        // result sends no Authorization header.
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
     * Creates a folder from query values. name and path are both required and checked in that
     * order, so with both null the exception message names name.
     */
    public RESTOperation postAsFolder(Object userData, RESTCallback callback,
                            String authToken,  
                            String name,  
                            String path,  
                            String expectedMimeType)
    { 
        if (name == null)
        {
            throw new IllegalArgumentException("Parameter String name is required and must not be null");
        }
    
        if (path == null)
        {
            throw new IllegalArgumentException("Parameter String path is required and must not be null");
        }
    
        RESTOperation operation;  
        
        Vector queryParamVector = new Vector();
        Vector headerParamVector = new Vector();
        
        // Both values are non-null once past the checks, so queryParams always has length 2: name,
        // then path.
        if( name != null ) queryParamVector.addElement( new KeyValuePair( "name", name ) );  
        if( path != null ) queryParamVector.addElement( new KeyValuePair( "path", path ) );
        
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
        String method  = "POST";
        
        // The authorization call receives both pairs in name, path order.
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
    
    /**
     * Overload that sends a model Folder object instead of query values. It has no query pairs, so
     * queryParams stays null.
     */
    public RESTOperation postAsFolder(Object userData, RESTCallback callback,
                            String authToken,  
                            com.bridato.lcc.dv.model.Folder folder,  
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
        String method  = "POST";
        
        // The body object is not passed to the authorization call, so the value is computed over
        // verb and URL only.
        String authString = _httpUtils.setAuthorizationHeader( method, _url, queryParams, _apiKey, _secret );
        
        if( authString != null )
        {
        	headerParamVector.addElement( new KeyValuePair( "Authorization", authString ) );
        }
             
        KeyValuePair[] headerParams = null;
    
        // headerParams is null when no authorization value came back; otherwise it is a
        // one-element array.
        if( headerParamVector.size() > 0 )
        {
            headerParams = new KeyValuePair[ headerParamVector.size() ];
            
            for( int i=0; i < headerParamVector.size(); i++ )
            {
                headerParams[i] = (KeyValuePair)headerParamVector.elementAt( i );
            }
        }      
        
        // Get the operation object and set any other parameters you need or just execute it  
        operation = _restDispatcher.doPOST( folder, null, queryParams, _url, headerParams, expectedMimeType, authToken, userData, callback );
        
        return operation;
    }

}
