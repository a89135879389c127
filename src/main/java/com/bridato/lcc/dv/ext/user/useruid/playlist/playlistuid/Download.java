/*
 * Sends a GET to the download sub-resource of one user's playlist, with a required format and an
 * optional name as query parameters. Construction fixes the URI template and its userUid and
 * playlistUid values. Each call assembles the query pairs, obtains an Authorization value from
 * HttpUtils over the method, URL and those pairs, and dispatches through RESTDispatcher.doGET.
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

public class Download {

	private RESTDispatcher _restDispatcher;
	private HttpUtils _httpUtils;
	private String _apiKey;
	private String _secret;
	private UriBuilder _uriBuilder;
	private Hashtable _templateAndMatrixParameterValues;

	/**
	 * Template and values are fixed here. A null userUid or playlistUid throws a
	 * NullPointerException from Hashtable.put.
	 */
	public Download(RESTDispatcher restDispatcher, HttpUtils httpUtils, String destination, String apiKey, String secret, String userUid, String playlistUid) {
		_restDispatcher = restDispatcher;
		_httpUtils = httpUtils;
		_apiKey = apiKey;
		_secret = secret;
		_uriBuilder = new UriBuilder(httpUtils);
			_uriBuilder.addPathSegment(destination);
				_uriBuilder.addPathSegment("user/{userUid}/playlist/{playlistUid}");
					_uriBuilder.addPathSegment("download");
		_templateAndMatrixParameterValues = new Hashtable();
		_templateAndMatrixParameterValues.put("userUid", userUid);
		_templateAndMatrixParameterValues.put("playlistUid", playlistUid);
	}

	public RESTOperation getAsLCCObject(Object userData, RESTCallback callback, String authToken, String format, String name, String expectedMimeType) {
		// A null format throws an IllegalArgumentException before any vector is built or any
		// request is sent.
		if (format == null) {
			throw new IllegalArgumentException ("Parameter String format is required and must not be null");
		}
		Vector queryParamVector = new Vector();
		Vector headerParamVector = new Vector();

		// format always comes first, then name if it is given. For example, format "f" with a null
		// name gives one pair, so queryParams has length 1.
		if (format != null) {
			queryParamVector.addElement(new KeyValuePair("format", format));
		}
		if (name != null) {
			queryParamVector.addElement(new KeyValuePair("name", name));
		}

		KeyValuePair[] queryParams = null;
		if (queryParamVector.size() > 0) {
			queryParams = new KeyValuePair[queryParamVector.size()];
			for (int i = 0; i < queryParamVector.size(); i++) {
				queryParams[i] = (KeyValuePair) queryParamVector.elementAt(i);
			}
		}

		// The URL is rebuilt on every call from the same template and values, so repeated calls on
		// one instance reach the same path.
		String _url = _uriBuilder.buildUri(_templateAndMatrixParameterValues, null);
		String methodName = "GET";
		String authString = _httpUtils.setAuthorizationHeader(methodName,_url, queryParams, _apiKey, _secret);
		if(authString != null){
			headerParamVector.addElement(new KeyValuePair("Authorization",authString));
		}

		// The header array is null unless HttpUtils returned an Authorization value, in which case
		// it holds exactly that one pair.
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
