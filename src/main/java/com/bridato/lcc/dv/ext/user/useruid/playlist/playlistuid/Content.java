/*
 * Sends a GET to the content sub-resource of one user's playlist, with a required path and an
 * optional alternateUid as query parameters. The constructor fixes the URI template and its
 * placeholder values. getAsLCCObject adds the query parameters, obtains an Authorization value
 * from HttpUtils, and passes everything to the RESTDispatcher, returning its RESTOperation.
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

public class Content {

	private RESTDispatcher _restDispatcher;
	private HttpUtils _httpUtils;
	private String _apiKey;
	private String _secret;
	private UriBuilder _uriBuilder;
	private Hashtable _templateAndMatrixParameterValues;

	public Content(RESTDispatcher restDispatcher, HttpUtils httpUtils, String destination, String apiKey, String secret, String userUid, String playlistUid) {
		_restDispatcher = restDispatcher;
		_httpUtils = httpUtils;
		_apiKey = apiKey;
		_secret = secret;
		_uriBuilder = new UriBuilder(httpUtils);
			_uriBuilder.addPathSegment(destination);
				// Placeholders in this segment are filled from the Hashtable built below. A null
				// userUid or playlistUid makes Hashtable.put throw a NullPointerException.
				_uriBuilder.addPathSegment("user/{userUid}/playlist/{playlistUid}");
					_uriBuilder.addPathSegment("content");
		_templateAndMatrixParameterValues = new Hashtable();
		_templateAndMatrixParameterValues.put("userUid", userUid);
		_templateAndMatrixParameterValues.put("playlistUid", playlistUid);
	}

	public RESTOperation getAsLCCObject(Object userData, RESTCallback callback, String authToken, String path, String alternateUid, String expectedMimeType) {
		// A null path is rejected before any work is done, so no request is built or dispatched.
		if (path == null) {
			throw new IllegalArgumentException ("Parameter String path is required and must not be null");
		}
		Vector queryParamVector = new Vector();
		Vector headerParamVector = new Vector();

		// Pairs are added as path, then alternateUid. For example, path "p" with a null
		// alternateUid gives one pair, and setting both gives two pairs in that order. The signer
		// sees the same order.
		if (path != null) {
			queryParamVector.addElement(new KeyValuePair("path", path));
		}
		if (alternateUid != null) {
			queryParamVector.addElement(new KeyValuePair("alternateUid", alternateUid));
		}

		KeyValuePair[] queryParams = null;
		if (queryParamVector.size() > 0) {
			queryParams = new KeyValuePair[queryParamVector.size()];
			for (int i = 0; i < queryParamVector.size(); i++) {
				queryParams[i] = (KeyValuePair) queryParamVector.elementAt(i);
			}
		}

		String _url = _uriBuilder.buildUri(_templateAndMatrixParameterValues, null);
		String methodName = "GET";
		// Signing reads the query parameters, so it must follow their assembly. A null return
		// leaves headerParams null.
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

}
