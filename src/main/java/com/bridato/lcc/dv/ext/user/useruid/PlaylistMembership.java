package com.bridato.lcc.dv.ext.user.useruid;

import com.bridato.http.HttpUtils;
import com.bridato.http.UriBuilder;
import com.bridato.lcc.platform.KeyValuePair;
import com.bridato.rest.RESTCallback;
import com.bridato.rest.RESTDispatcher;
import com.bridato.rest.RESTOperation;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Client for the playlist membership resource of a user, addressed as
 * {destination}/user/{userUid}/playlistMembership.
 */
public class PlaylistMembership {
	
    private RESTDispatcher _restDispatcher; 
    private HttpUtils _httpUtils;
    private String _apiKey;
    private String _secret;
    private UriBuilder _uriBuilder; 
    private Hashtable _templateAndMatrixParameterValues;
	
	/**
	 * Creates the playlist membership resource for the given user.
     * @param restDispatcher the REST dispatcher.
     * @param httpUtils The HTTP utilities.
     * @param destination The REST context. 
     * @param apiKey The application id allocated to the user application.
     * @param secret The key associated with the application id.
     * @param userUid The value of the userUid template parameter in the resource path.
	 */
	public PlaylistMembership(RESTDispatcher restDispatcher, 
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
       this._uriBuilder.addPathSegment("user/{userUid}");
       // Segments are joined in order, giving {destination}/user/{userUid}/playlistMembership.
       this._uriBuilder.addPathSegment("playlistMembership");
       this._templateAndMatrixParameterValues = new Hashtable();
       // The map holds only userUid, the single template value the path needs.
       _templateAndMatrixParameterValues.put("userUid", userUid);
	}
	
	/**
	 * Gets the user's playlist memberships.
     * 
     * GET {destination}/user/{userUid}/playlistMembership.
     * @param userData caller-provided data passed back to the callback to help identify the operation. 
     * @param callback the callback to be notified of the response or errors.
     * @param authToken The REST authentication token.
     * @param type The type of the list of Playlist Memberships to return.
     * @param start The offset from which to start the listing.
     * @param count The number of results to display.
     * @param hideExpired The hideExpired query parameter.
     * @param expectedMimeType The MIME type expected in response will be set in HTTP accept header
     */ 
	public RESTOperation getAsPlaylistMemberships(Object userData, 
                          RESTCallback callback,
                          String authToken, 
                          String type, 
                          String start, 
                          String count, 
                          String hideExpired, 
                          String expectedMimeType) {

		Vector queryParamVector = new Vector();
		Vector headerParamVector = new Vector();
		// Only non-null values are sent; an empty string still becomes a parameter with an empty
		// value.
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

		KeyValuePair [] queryParams = null;
		if (queryParamVector.size() > 0) {
		    queryParams = new KeyValuePair[queryParamVector.size()];
		    for (int i=0; i< queryParamVector.size();i++) {
				queryParams[i] = (KeyValuePair) queryParamVector.elementAt(i);
		    }
		}
		// Rebuilt per call from the map filled in the constructor, so every request targets the
		// same user.
		String _url = _uriBuilder.buildUri(_templateAndMatrixParameterValues, null);
		String methodName = "GET";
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
	 * Posts a playlist membership.
     * 
     * POST {destination}/user/{userUid}/playlistMembership.
     * @param userData caller-provided data passed back to the callback to help identify the operation. 
     * @param callback the callback to be notified of the response or errors.
     * @param authToken The REST authentication token.
     * @param playlistUid The identifier of the playlist.
     * @param inviteKey The invite key.
     * @param password The password that goes with the invite key.
     * @param expectedMimeType The MIME type expected in response will be set in HTTP accept header
     */ 
	public RESTOperation postAsPlaylistMembership(Object userData, 
                          RESTCallback callback,
                          String authToken, 
                          String playlistUid, 
                          String inviteKey, 
                          String password, 
                          String expectedMimeType) {

		Vector queryParamVector = new Vector();
		Vector headerParamVector = new Vector();
        // The playlist identifier, invite key and password travel as query parameters, not in a
        // body, so they are covered by the signature and appear in the request URL.
        if (playlistUid != null) {
           queryParamVector.addElement(new KeyValuePair("playlistUid",
           playlistUid));
        }
        if (inviteKey != null) {
           queryParamVector.addElement(new KeyValuePair("inviteKey",
           inviteKey));
        }
        if (password != null) {
           queryParamVector.addElement(new KeyValuePair("password",
           password));
        }

		KeyValuePair [] queryParams = null;
		// With all three values null the query array stays null and the POST carries no query
		// string.
		if (queryParamVector.size() > 0) {
		    queryParams = new KeyValuePair[queryParamVector.size()];
		    for (int i=0; i< queryParamVector.size();i++) {
				queryParams[i] = (KeyValuePair) queryParamVector.elementAt(i);
		    }
		}
		String _url = _uriBuilder.buildUri(_templateAndMatrixParameterValues, null);
		String methodName = "POST";
	    // The signature covers the query parameters built above, so they must be complete before
	    // this call.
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
		// No body argument is passed here, unlike the playlist POST; all request data is in the
		// query parameters.
		return _restDispatcher.doPOST(queryParams, _url, headerParams, expectedMimeType, authToken, userData, callback);
	}

	/**
	 * Puts the playlist membership.
     * 
     * PUT {destination}/user/{userUid}/playlistMembership.
     * @param userData caller-provided data passed back to the callback to help identify the operation. 
     * @param callback the callback to be notified of the response or errors.
     * @param authToken The REST authentication token.
     * @param expectedMimeType The MIME type expected in response will be set in HTTP accept header
     */ 
	public RESTOperation putAsPlaylistMembership(Object userData, 
                          RESTCallback callback,
                          String authToken, 
                          String expectedMimeType) {

		Vector queryParamVector = new Vector();
		Vector headerParamVector = new Vector();

		// No query parameters are ever added here, so the array is always null.
		KeyValuePair [] queryParams = null;
		if (queryParamVector.size() > 0) {
		    queryParams = new KeyValuePair[queryParamVector.size()];
		    for (int i=0; i< queryParamVector.size();i++) {
				queryParams[i] = (KeyValuePair) queryParamVector.elementAt(i);
		    }
		}
		String _url = _uriBuilder.buildUri(_templateAndMatrixParameterValues, null);
		String methodName = "PUT";
	    // The PUT is signed over only the method and URL because the query array is null.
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
		// No body is passed, so this PUT carries only the URL and headers.
		return _restDispatcher.doPUT(queryParams, _url, headerParams, expectedMimeType, authToken, userData, callback);
	}

}
