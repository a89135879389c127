package com.bridato.lcc.dv.ext.user.useruid;

import com.bridato.http.HttpUtils;
import com.bridato.http.UriBuilder;
import com.bridato.lcc.dv.ext.model.PlaylistDefinition;
import com.bridato.lcc.platform.KeyValuePair;
import com.bridato.rest.RESTCallback;
import com.bridato.rest.RESTDispatcher;
import com.bridato.rest.RESTOperation;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Client for the playlist resource of a user, addressed as
 * {destination}/user/{userUid}/playlist.
 */
public class Playlist {
	
    private RESTDispatcher _restDispatcher; 
    private HttpUtils _httpUtils;
    private String _apiKey;
    private String _secret;
    private UriBuilder _uriBuilder; 
    private Hashtable _templateAndMatrixParameterValues;
	
	/**
	 * Creates the playlist resource for the given user.
     * @param restDispatcher the REST dispatcher.
     * @param httpUtils The HTTP utilities.
     * @param destination The REST context.
     * @param apiKey The application id allocated to the user application.
     * @param secret The key associated with the application id.
     * @param userUid The value of the userUid template parameter in the resource path.
	 */
	public Playlist(RESTDispatcher restDispatcher, 
                     HttpUtils httpUtils, 
                     String destination, 
                     String apiKey,
                     String secret,
                     String userUid) {
	   this._restDispatcher = restDispatcher;
	   this._httpUtils = httpUtils;
       this._apiKey = apiKey;
       this._secret = secret;
       this._uriBuilder = new UriBuilder(httpUtils);
       this._uriBuilder.addPathSegment(destination);
       // The userUid placeholder is filled from the template map when each request builds its URL.
       this._uriBuilder.addPathSegment("user/{userUid}");
       this._uriBuilder.addPathSegment("playlist");
       this._templateAndMatrixParameterValues = new Hashtable();
       _templateAndMatrixParameterValues.put("userUid", userUid);
	}
	
	/**
	 * Gets the user's playlists.
     * 
     * GET {destination}/user/{userUid}/playlist.
     * @param userData caller-provided data passed back to the callback to help identify the operation. 
     * @param callback the callback to be notified of the response or errors.
     * @param authToken The REST authentication token.
     * @param type The type of the list of playlists to return.
     * @param start The offset from which to start the listing.
     * @param count The number of results to display.
     * @param hideExpired The hideExpired query parameter.
     * @param hideNotShared The hideNotShared query parameter.
     * @param expectedMimeType The MIME type expected in response will be set in HTTP accept header
     */ 
	public RESTOperation getAsPlaylistDefinitions(Object userData, 
                          RESTCallback callback,
                          String authToken, 
                          String type, 
                          String start, 
                          String count, 
                          String hideExpired, 
                          String hideNotShared, 
                          String expectedMimeType) {

		Vector queryParamVector = new Vector();
		Vector headerParamVector = new Vector();
		// Only non-null values become parameters; an empty string is still sent as an empty value.
		if (type != null) {
			queryParamVector.addElement(new KeyValuePair("type", type));
		}
		if (start != null) {
			queryParamVector.addElement(new KeyValuePair("start", start));
		}
		if (count != null) {
			queryParamVector.addElement(new KeyValuePair("count", count));
		}
		if (hideExpired != null) {
			queryParamVector.addElement(new KeyValuePair("hideExpired", hideExpired));
		}
		if (hideNotShared != null) {
			queryParamVector.addElement(new KeyValuePair("hideNotShared", hideNotShared));
		}

		KeyValuePair [] queryParams = null;
		// When no optional parameter is set the query array is left null rather than empty.
		if (queryParamVector.size() > 0) {
		    queryParams = new KeyValuePair[queryParamVector.size()];
		    for (int i=0; i< queryParamVector.size();i++) {
				queryParams[i] = (KeyValuePair) queryParamVector.elementAt(i);
		    }
		}
		// The URL is rebuilt on every call from the shared template map, so the userUid given at
		// construction is used for every request.
		String _url = _uriBuilder.buildUri(_templateAndMatrixParameterValues, null);
		String methodName = "GET";
	    // Signing must follow the query parameter array being fixed, because the parameters are
	    // part of what is signed.
	    String authString = _httpUtils.setAuthorizationHeader( methodName, _url, queryParams, _apiKey, _secret);
		if (authString != null) {
			headerParamVector.addElement(new KeyValuePair("Authorization", authString));
		}
		KeyValuePair [] headerParams = null;
		if (headerParamVector.size() > 0) {
		    headerParams = new KeyValuePair[headerParamVector.size()];
		    for (int i=0; i< headerParamVector.size();i++) {
				headerParams[i] = (KeyValuePair) headerParamVector.elementAt(i);
		    }
		}
		return _restDispatcher.doGET(queryParams, _url, headerParams, expectedMimeType, authToken, userData, callback);
	}

	/**
	 * Creates a new playlist.
     * 
     * POST {destination}/user/{userUid}/playlist.
     * @param userData caller-provided data passed back to the callback to help identify the operation. 
     * @param callback the callback to be notified of the response or errors.
     * @param authToken The REST authentication token.
     * @param playlistDefinition The playlist definition sent as the request body.
     * @param expectedMimeType The MIME type expected in response will be set in HTTP accept header
     */ 
	public RESTOperation postAsPlaylistDefinition(Object userData, 
                          RESTCallback callback,
                          String authToken, 
                          PlaylistDefinition playlistDefinition, 
                          String expectedMimeType) {

		// This request takes no query or header parameters besides Authorization, so both arrays
		// reach the dispatcher as null unless a signature is returned.
		Vector queryParamVector = new Vector();
		Vector headerParamVector = new Vector();

		KeyValuePair [] queryParams = null;
		if (queryParamVector.size() > 0) {
		    queryParams = new KeyValuePair[queryParamVector.size()];
		    for (int i=0; i< queryParamVector.size();i++) {
				queryParams[i] = (KeyValuePair) queryParamVector.elementAt(i);
		    }
		}
		String _url = _uriBuilder.buildUri(_templateAndMatrixParameterValues, null);
		String methodName = "POST";
	    // The POST is signed over method, URL and the null query array; the request body is not
	    // part of the signing input here.
	    String authString = _httpUtils.setAuthorizationHeader( methodName, _url, queryParams, _apiKey, _secret);
		if (authString != null) {
			headerParamVector.addElement(new KeyValuePair("Authorization", authString));
		}
		KeyValuePair [] headerParams = null;
		if (headerParamVector.size() > 0) {
		    headerParams = new KeyValuePair[headerParamVector.size()];
		    for (int i=0; i< headerParamVector.size();i++) {
				headerParams[i] = (KeyValuePair) headerParamVector.elementAt(i);
		    }
		}
		// The playlist definition is sent as the request body; the second argument is null.
		return _restDispatcher.doPOST(playlistDefinition, null, queryParams, _url, headerParams, expectedMimeType, authToken, userData, callback);
	}

}
