/*
 * Sends a GET to the list sub-resource of one user's playlist, with optional sort, start and count
 * query parameters passed through as strings. The constructor fixes the URI template and its
 * userUid and playlistUid values. getAsPlaylist collects the non-null parameters, gets an
 * Authorization value from HttpUtils over the method, URL and parameters, and returns the
 * RESTOperation from RESTDispatcher.doGET.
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

public class List {

	private RESTDispatcher _restDispatcher;
	private HttpUtils _httpUtils;
	private String _apiKey;
	private String _secret;
	private UriBuilder _uriBuilder;
	private Hashtable _templateAndMatrixParameterValues;

	/**
	 * A null userUid or playlistUid throws a NullPointerException from Hashtable.put during
	 * construction.
	 */
	public List(RESTDispatcher restDispatcher, HttpUtils httpUtils, String destination, String apiKey, String secret, String userUid, String playlistUid) {
		_restDispatcher = restDispatcher;
		_httpUtils = httpUtils;
		_apiKey = apiKey;
		_secret = secret;
		_uriBuilder = new UriBuilder(httpUtils);
			_uriBuilder.addPathSegment(destination);
				_uriBuilder.addPathSegment("user/{userUid}/playlist/{playlistUid}");
					_uriBuilder.addPathSegment("list");
		_templateAndMatrixParameterValues = new Hashtable();
		_templateAndMatrixParameterValues.put("userUid", userUid);
		_templateAndMatrixParameterValues.put("playlistUid", playlistUid);
	}

	/**
	 * All three query values are optional and are not checked. start and count are strings, so no
	 * numeric range is enforced before sending.
	 */
	public RESTOperation getAsPlaylist(Object userData, RESTCallback callback, String authToken, String sort, String start, String count, String expectedMimeType) {
		Vector queryParamVector = new Vector();
		Vector headerParamVector = new Vector();

		// Only non-null values become pairs, in the order sort, start, count. For example, a null
		// sort, start "0" and count "20" gives two pairs, start then count. If all three are null,
		// queryParams stays null.
		if (sort != null) {
			queryParamVector.addElement(new KeyValuePair("sort", sort));
		}
		if (start != null) {
			queryParamVector.addElement(new KeyValuePair("start", start));
		}
		if (count != null) {
			queryParamVector.addElement(new KeyValuePair("count", count));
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
		// The signature covers whichever pairs were added, so it must come after the array is
		// filled.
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
