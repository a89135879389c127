/*
 * Sends a POST with no body object to the reorder sub-resource of one user's playlist, naming a
 * fromPathId and a toPathId as query parameters. The constructor fixes the URI template and its
 * userUid and playlistUid values. postAsPlaylistDefinition checks both ids, builds the query
 * pairs, obtains an Authorization value from HttpUtils over the method, URL and pairs, and returns
 * the RESTOperation from RESTDispatcher.doPOST.
 */
package com.bridato.lcc.dv.ext.user.useruid.playlist.playlistuid;

import com.bridato.http.HttpUtils;
import com.bridato.http.UriBuilder;
import com.bridato.lcc.platform.KeyValuePair;
import com.bridato.rest.RESTCallback;
import com.bridato.rest.RESTDispatcher;
import com.bridato.rest.RESTOperation;

import java.util.Hashtable;
import java.util.Vector;

public class Reorder {

	private RESTDispatcher _restDispatcher;
	private HttpUtils _httpUtils;
	private String _apiKey;
	private String _secret;
	private UriBuilder _uriBuilder;
	private Hashtable _templateAndMatrixParameterValues;

	/**
	 * A null userUid or playlistUid makes Hashtable.put throw a NullPointerException here.
	 */
	public Reorder(RESTDispatcher restDispatcher, HttpUtils httpUtils, String destination, String apiKey, String secret, String userUid, String playlistUid) {
		_restDispatcher = restDispatcher;
		_httpUtils = httpUtils;
		_apiKey = apiKey;
		_secret = secret;
		_uriBuilder = new UriBuilder(httpUtils);
			_uriBuilder.addPathSegment(destination);
				_uriBuilder.addPathSegment("user/{userUid}/playlist/{playlistUid}");
					_uriBuilder.addPathSegment("reorder");
		_templateAndMatrixParameterValues = new Hashtable();
		_templateAndMatrixParameterValues.put("userUid", userUid);
		_templateAndMatrixParameterValues.put("playlistUid", playlistUid);
	}

	public RESTOperation postAsPlaylistDefinition(Object userData, RESTCallback callback, String authToken, String fromPathId, String toPathId, String expectedMimeType) {
		// Both ids are checked before anything is built. fromPathId is checked first, so when both
		// are null the exception message names fromPathId.
		if (fromPathId == null) {
			throw new IllegalArgumentException ("Parameter String fromPathId is required and must not be null");
		}
		if (toPathId == null) {
			throw new IllegalArgumentException ("Parameter String toPathId is required and must not be null");
		}
		Vector queryParamVector = new Vector();
		Vector headerParamVector = new Vector();

		// Once past the guards, both pairs are added every time, fromPathId then toPathId, so
		// queryParams has length 2 on each call that gets this far.
		if (fromPathId != null) {
			queryParamVector.addElement(new KeyValuePair("fromPathId", fromPathId));
		}
		if (toPathId != null) {
			queryParamVector.addElement(new KeyValuePair("toPathId", toPathId));
		}

		KeyValuePair[] queryParams = null;
		if (queryParamVector.size() > 0) {
			queryParams = new KeyValuePair[queryParamVector.size()];
			for (int i = 0; i < queryParamVector.size(); i++) {
				queryParams[i] = (KeyValuePair) queryParamVector.elementAt(i);
			}
		}

		String _url = _uriBuilder.buildUri(_templateAndMatrixParameterValues, null);
		String methodName = "POST";
		// The signer receives both ids through queryParams. Changing their values or order changes
		// the input to setAuthorizationHeader.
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

		// This doPOST call carries no body object, so the two ids reach the server only as query
		// parameters.
		return _restDispatcher.doPOST(queryParams, _url, headerParams, expectedMimeType, authToken, userData, callback);
	}

}
