/*
 * Issues DELETE, GET and POST requests against one playlist of one user, each returning the
 * RESTOperation that the shared RESTDispatcher gives back. The constructor fixes the URI template
 * and its two placeholder values once, so every call on an instance targets the same user and
 * playlist. Each request method builds the URL, asks HttpUtils for an Authorization value over the
 * method name, URL and query parameters, and hands all of it to the dispatcher together with the
 * caller's token, user data and callback.
 */
package com.bridato.lcc.dv.ext.user.useruid.playlist;

import com.bridato.http.HttpUtils;
import com.bridato.http.UriBuilder;
import com.bridato.lcc.dv.ext.model.PlaylistDefinition;
import com.bridato.lcc.platform.KeyValuePair;
import com.bridato.rest.RESTCallback;
import com.bridato.rest.RESTDispatcher;
import com.bridato.rest.RESTOperation;

import java.util.Hashtable;
import java.util.Vector;

public class PlaylistUid {

	private RESTDispatcher _restDispatcher;
	private HttpUtils _httpUtils;
	private String _apiKey;
	private String _secret;
	private UriBuilder _uriBuilder;
	/**
	 * Maps placeholder names to values for buildUri; the keys are the same names written in braces
	 * in the path segments the constructor adds.
	 */
	private Hashtable _templateAndMatrixParameterValues;

	/**
	 * Segments are added in this order, so the template reads destination, then
	 * user/{userUid}/playlist, then {playlistUid}. Hashtable rejects null values, so a null
	 * userUid or playlistUid fails here with a NullPointerException rather than when a request is
	 * made.
	 */
	public PlaylistUid(RESTDispatcher restDispatcher, HttpUtils httpUtils, String destination, String apiKey, String secret, String userUid, String playlistUid) {
		_restDispatcher = restDispatcher;
		_httpUtils = httpUtils;
		_apiKey = apiKey;
		_secret = secret;
		_uriBuilder = new UriBuilder(httpUtils);
			_uriBuilder.addPathSegment(destination);
				_uriBuilder.addPathSegment("user/{userUid}/playlist");
					_uriBuilder.addPathSegment("{playlistUid}");
		_templateAndMatrixParameterValues = new Hashtable();
		_templateAndMatrixParameterValues.put("userUid", userUid);
		_templateAndMatrixParameterValues.put("playlistUid", playlistUid);
	}

	public RESTOperation deleteAsLCCObject(Object userData, RESTCallback callback, String authToken, String expectedMimeType) {
		Vector queryParamVector = new Vector();
		Vector headerParamVector = new Vector();

		// No query parameters are collected for DELETE, so queryParams stays null, and null is
		// what both the signer and the dispatcher receive.
		KeyValuePair[] queryParams = null;
		if (queryParamVector.size() > 0) {
			queryParams = new KeyValuePair[queryParamVector.size()];
			for (int i = 0; i < queryParamVector.size(); i++) {
				queryParams[i] = (KeyValuePair) queryParamVector.elementAt(i);
			}
		}

		String _url = _uriBuilder.buildUri(_templateAndMatrixParameterValues, null);
		String methodName = "DELETE";
		// The Authorization value is computed from the HTTP method, the built URL and the query
		// parameters, so it must come after both are final. A null result means the request is
		// sent without that header.
		String authString = _httpUtils.setAuthorizationHeader(methodName,_url, queryParams, _apiKey, _secret);
		if(authString != null){
			headerParamVector.addElement(new KeyValuePair("Authorization",authString));
		}

		// With no Authorization header the array stays null rather than empty, and that null is
		// passed on to the dispatcher.
		KeyValuePair[] headerParams = null;
		if (headerParamVector.size() > 0) {
			headerParams = new KeyValuePair[headerParamVector.size()];
			for (int i = 0; i < headerParamVector.size(); i++) {
				headerParams[i] = (KeyValuePair) headerParamVector.elementAt(i);
			}
		}

		return _restDispatcher.doDELETE(queryParams, _url, headerParams, expectedMimeType, authToken, userData, callback);
	}

	/**
	 * Follows the same steps as the delete call. Only the method name used for signing and the
	 * dispatcher entry point, doGET, differ.
	 */
	public RESTOperation getAsPlaylistDefinition(Object userData, RESTCallback callback, String authToken, String expectedMimeType) {
		Vector queryParamVector = new Vector();
		Vector headerParamVector = new Vector();

		KeyValuePair[] queryParams = null;
		if (queryParamVector.size() > 0) {
			queryParams = new KeyValuePair[queryParamVector.size()];
			for (int i = 0; i < queryParamVector.size(); i++) {
				queryParams[i] = (KeyValuePair) queryParamVector.elementAt(i);
			}
		}

		String _url = _uriBuilder.buildUri(_templateAndMatrixParameterValues, null);
		String methodName = "GET";
		String authString = _httpUtils.setAuthorizationHeader(methodName,_url, queryParams, _apiKey, _secret);
		if(authString != null){
			headerParamVector.addElement(new KeyValuePair("Authorization",authString));
		}

		KeyValuePair[] headerParams = null;
		if (headerParamVector.size() > 0) {
			headerParams = new KeyValuePair[headerParamVector.size()];
			for (int i = 0; i < headerParamVector.size(); i++) {
				headerParams[i] = (KeyValuePair) headerParamVector.elementAt(i);
			}
		}

		return _restDispatcher.doGET(queryParams, _url, headerParams, expectedMimeType, authToken, userData, callback);
	}

	/**
	 * playlistDefinition goes to doPOST as its first argument and is not among the values given to
	 * setAuthorizationHeader. The signature therefore covers only the method, the URL and the null
	 * query parameters.
	 */
	public RESTOperation postAsPlaylistDefinition(Object userData, RESTCallback callback, String authToken, PlaylistDefinition playlistDefinition, String expectedMimeType) {
		Vector queryParamVector = new Vector();
		Vector headerParamVector = new Vector();

		KeyValuePair[] queryParams = null;
		if (queryParamVector.size() > 0) {
			queryParams = new KeyValuePair[queryParamVector.size()];
			for (int i = 0; i < queryParamVector.size(); i++) {
				queryParams[i] = (KeyValuePair) queryParamVector.elementAt(i);
			}
		}

		String _url = _uriBuilder.buildUri(_templateAndMatrixParameterValues, null);
		String methodName = "POST";
		String authString = _httpUtils.setAuthorizationHeader(methodName,_url, queryParams, _apiKey, _secret);
		if(authString != null){
			headerParamVector.addElement(new KeyValuePair("Authorization",authString));
		}

		KeyValuePair[] headerParams = null;
		if (headerParamVector.size() > 0) {
			headerParams = new KeyValuePair[headerParamVector.size()];
			for (int i = 0; i < headerParamVector.size(); i++) {
				headerParams[i] = (KeyValuePair) headerParamVector.elementAt(i);
			}
		}

		return _restDispatcher.doPOST(playlistDefinition, null, queryParams, _url, headerParams, expectedMimeType, authToken, userData, callback);
	}

}
