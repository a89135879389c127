/*
 * Wraps the file endpoint inside one user's repository, built as destination,
 * user/{userUid}/repository/{repository}, file. Deleting and listing take a required array of
 * paths that becomes repeated path query pairs. Posting sends a body stream, with its length and
 * media type, through the dispatcher. Each method adds optional query pairs only when they are
 * non-null and builds the URL from the shared builder and placeholder map. It then asks HttpUtils
 * for an Authorization value over verb, URL and query pairs, and returns the RESTOperation the
 * dispatcher creates.
 */
package com.bridato.lcc.dv.user.useruid.repository.repository;

import com.bridato.http.HttpUtils;
import com.bridato.http.UriBuilder;
import com.bridato.lcc.platform.KeyValuePair;
import com.bridato.rest.RESTCallback;
import com.bridato.rest.RESTDispatcher;
import com.bridato.rest.RESTOperation;

import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

public class File
{
    private RESTDispatcher _restDispatcher;
    private HttpUtils _httpUtils;
    private String _apiKey;
    private String _secret;
    
    
    private UriBuilder _uriBuilder;
    
    /**
     * Both placeholder values go into a Hashtable, which rejects nulls, so a null userUid or
     * repository makes the constructor throw NullPointerException.
     */
    private Hashtable _templateAndMatrixParameterValues;
    
    public File( RESTDispatcher restDispatcher,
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
        // Two placeholders share one segment string, and the map supplies both values when the URL
        // is built.
        _uriBuilder.addPathSegment( "user/{userUid}/repository/{repository}" );
        _uriBuilder.addPathSegment( "file" );
        
    	_templateAndMatrixParameterValues = new Hashtable();
        
        _templateAndMatrixParameterValues.put( "userUid",    userUid ); 
        _templateAndMatrixParameterValues.put( "repository", repository ); 
        
    }  
    
    public RESTOperation deleteAsLCCObject(Object userData, RESTCallback callback,
                            String authToken,  
                            String[] path,  
                            String purge,  
                            String expectedMimeType)
    { 
        // path must be a non-null array. An empty array passes this check and, with purge null,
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
            // Pairs keep array order and repeat the path key. For example, path {"x.txt","y.txt"}
            // with purge "true" gives path=x.txt, path=y.txt, purge=true.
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
        // No body is passed to doDELETE, so purge and the paths travel only as query pairs.
        String method  = "DELETE";
        
        // The query pairs and URL are final before this call, since both feed the authorization
        // value. A null result omits the header.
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
     * Lists files for one or more paths. showDeleted and versionUid are optional and are appended
     * after all path pairs.
     */
    public RESTOperation getAsFiles(Object userData, RESTCallback callback,
                            String authToken,  
                            String[] path,  
                            String showDeleted,  
                            String versionUid,  
                            String expectedMimeType)
    { 
        if (path == null)
        {
            throw new IllegalArgumentException("Parameter String path is required and must not be null");
        }
    
        RESTOperation operation;  
        
        Vector queryParamVector = new Vector();
        Vector headerParamVector = new Vector();
        
        if( path != null ) 
        {    
            for( int i=0; i < path.length; i++ )
            {
                // For example, path {"a"} with showDeleted null and versionUid "v1" gives path=a
                // then versionUid=v1, a length-2 array.
                queryParamVector.addElement( new KeyValuePair( "path", path[i] ) );
            }
        }  
        if( showDeleted != null ) queryParamVector.addElement( new KeyValuePair( "showDeleted", showDeleted ) );  
        if( versionUid != null ) queryParamVector.addElement( new KeyValuePair( "versionUid", versionUid ) );
        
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
             
        // Stays null, not empty, when no authorization value was returned.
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
     * No argument is checked here. conflictSolve and asyncSupported are the only query pairs, and
     * the body comes from inputStream.
     */
    public RESTOperation postAsFiles(Object userData, RESTCallback callback,
                            String authToken,  
                            InputStream inputStream,  
                            int inputLength,   
                            String inputMediaType,  
                            String conflictSolve,  
                            String asyncSupported,  
                            String expectedMimeType)
    { 
    	RESTOperation operation;
    	
    	Vector queryParamVector = new Vector();
        Vector headerParamVector = new Vector();
        
        
        // If both are null, queryParams stays null. If only one is set, queryParams is a length-1
        // array.
        if( conflictSolve != null ) queryParamVector.addElement( new KeyValuePair( "conflictSolve", conflictSolve ) );  
        if( asyncSupported != null ) queryParamVector.addElement( new KeyValuePair( "asyncSupported", asyncSupported ) );
        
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
        
        // The authorization value is computed from verb, URL and query pairs only; the stream,
        // length and media type are not passed to it.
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
        operation = _restDispatcher.doPOST( inputStream, inputLength, inputMediaType, queryParams, _url, headerParams, expectedMimeType, authToken, userData, callback );
        
        return operation;
    }

}
