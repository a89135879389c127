package com.bridato.lcc.dv.ext.user.useruid.playlistmembership;

import com.bridato.http.HttpUtils;
import com.bridato.http.UriBuilder;
import com.bridato.lcc.platform.KeyValuePair;
import com.bridato.rest.RESTCallback;
import com.bridato.rest.RESTDispatcher;
import com.bridato.rest.RESTOperation;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Client for one playlist membership of one user; each instance is bound to a fixed user and
 * playlist set at construction, and every request reuses the same URI template.
 */
public class PlaylistUid{

	private RESTDispatcher _restDispatcher;
	private HttpUtils _httpUtils;
	private String _apiKey;
	private String _secret;
	private UriBuilder _uriBuilder;
	private Hashtable _templateAndMatrixParameterValues;

	/**
	 * Path segments are added in order: destination, then the user membership path, then the
	 * playlist; the placeholders are filled from the table at build time, so the keys put below
	 * must match the brace names exactly.
	 */
	public PlaylistUid(RESTDispatcher restDispatcher, HttpUtils httpUtils, String destination,
		String apiKey, String secret, String userUid, String playlistUid){
		_restDispatcher = restDispatcher;
		_httpUtils = httpUtils;
		_apiKey = apiKey;
		_secret = secret;
		_uriBuilder = new UriBuilder(httpUtils);
		_uriBuilder.addPathSegment(destination);
		_uriBuilder.addPathSegment("user/{userUid}/playlistMembership");
		_uriBuilder.addPathSegment("{playlistUid}");
		// Hashtable rejects null keys and values, so a null userUid or playlistUid throws here at
		// construction rather than later at request time.
		_templateAndMatrixParameterValues = new Hashtable();
		_templateAndMatrixParameterValues.put("userUid", userUid);
		_templateAndMatrixParameterValues.put("playlistUid", playlistUid);
	}
    /** 
     *       
     * Request method : "DELETE".
     * Asynchronous request.
     * Additional response headers : null<br>
     * Path Params : <br><ul><li><em>userUid</em></li><li><em>playlistUid</em></li></ul><br> 
     * <br> 
     * @return RestOperation 
     * @param expectedMimeType If given a value, it will be added to the request's "Accept" header.
     * @param callback Callback to run upon completion (can be a null value).
     * @param authToken Authorization Token received in client surrounding flow (can be a null value). 
     * @param userData User data you pass in that you want to access later (can be a null value).
    */
	public RESTOperation deleteAsLCCObject(Object userData, 
			RESTCallback callback, String authToken, String expectedMimeType) {
		Vector queryParamVector = new Vector();
		Vector headerParamVector = new Vector();
		KeyValuePair[] queryParams = null;
		// No query parameters are added for this call, so queryParams stays null and is passed as
		// null to both the signer and the dispatcher.
		if(queryParamVector.size() > 0) {
			queryParams = new KeyValuePair[queryParamVector.size()];
			for (int i = 0; i < queryParamVector.size(); i++) {
				queryParams[i] = (KeyValuePair)queryParamVector.elementAt(i);
			}
		}

		// The URL is rebuilt on every call from the stored values; it must be built before signing
		// because the signature covers the method and URL.
		String _url = _uriBuilder.buildUri(_templateAndMatrixParameterValues,null);
		String methodName="DELETE";
		// The signature is computed over the same method name, URL and query parameters that are
		// sent, so changing any of them after this line would leave a mismatched Authorization
		// header.
		String authString = _httpUtils.setAuthorizationHeader(methodName, _url, queryParams, _apiKey, _secret);
		// A null result means no Authorization header is added, and headerParams then stays null.
		if (authString != null) {
			headerParamVector.addElement(new KeyValuePair("Authorization",authString)); 
		}
		KeyValuePair[] headerParams = null;
		if(headerParamVector.size() > 0) {
			headerParams = new KeyValuePair[headerParamVector.size()];
			for (int i = 0; i < headerParamVector.size(); i++) {
				headerParams[i] = (KeyValuePair)headerParamVector.elementAt(i);
			}
		}

		return _restDispatcher.doDELETE(queryParams, _url, headerParams, 
			 expectedMimeType, authToken, userData, callback);

	}
    /** 
     *       
     * Request method : "GET".
     * Asynchronous request.
     * Additional response headers : null<br>
     * Path Params : <br><ul><li><em>userUid</em></li><li><em>playlistUid</em></li></ul><br> 
     * <br> 
     * @return RestOperation 
     * @param expectedMimeType If given a value, it will be added to the request's "Accept" header.
     * @param callback Callback to run upon completion (can be a null value).
     * @param authToken Authorization Token received in client surrounding flow (can be a null value). 
     * @param userData User data you pass in that you want to access later (can be a null value).
    */
	public RESTOperation getAsPlaylistMembership(Object userData, 
			RESTCallback callback, String authToken, String expectedMimeType) {
		Vector queryParamVector = new Vector();
		Vector headerParamVector = new Vector();
		KeyValuePair[] queryParams = null;
		if(queryParamVector.size() > 0) {
			queryParams = new KeyValuePair[queryParamVector.size()];
			for (int i = 0; i < queryParamVector.size(); i++) {
				queryParams[i] = (KeyValuePair)queryParamVector.elementAt(i);
			}
		}

		// The URL is built before signing because the signature covers the method and URL.
		String _url = _uriBuilder.buildUri(_templateAndMatrixParameterValues,null);
		String methodName="GET";
		// The method name passed here must match the dispatcher call below, or the signature
		// covers a different request than the one sent.
		String authString = _httpUtils.setAuthorizationHeader(methodName, _url, queryParams, _apiKey, _secret);
		if (authString != null) {
			headerParamVector.addElement(new KeyValuePair("Authorization",authString)); 
		}
		KeyValuePair[] headerParams = null;
		if(headerParamVector.size() > 0) {
			headerParams = new KeyValuePair[headerParamVector.size()];
			for (int i = 0; i < headerParamVector.size(); i++) {
				headerParams[i] = (KeyValuePair)headerParamVector.elementAt(i);
			}
		}

		return _restDispatcher.doGET(queryParams, _url, headerParams, 
			 expectedMimeType, authToken, userData, callback);

	}
}
