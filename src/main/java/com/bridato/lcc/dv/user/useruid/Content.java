/*
 * Uploads content for a user by POSTing a caller-supplied stream to
 * destination/user/{userUid}/content. The constructor fixes the URI template and the uid binding.
 * postAsContent expands the template and computes an Authorization value with no query parameters.
 * It then hands the stream, its declared length and its media type to the dispatcher overload that
 * carries a request body.
 */
package com.bridato.lcc.dv.user.useruid;

import com.bridato.http.HttpUtils;
import com.bridato.http.UriBuilder;
import com.bridato.lcc.platform.KeyValuePair;
import com.bridato.rest.RESTCallback;
import com.bridato.rest.RESTDispatcher;
import com.bridato.rest.RESTOperation;

import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

public class Content {
	private RESTDispatcher _restDispatcher;
	private HttpUtils _httpUtils;
	private String _apiKey;
	private String _secret;
	private UriBuilder _uriBuilder;
	/**
	 * Holds only the userUid binding that buildUri substitutes into user/{userUid}.
	 */
	private Hashtable _templateAndMatrixParameterValues;

	public Content(RESTDispatcher restDispatcher, HttpUtils httpUtils,
			String destination, String apiKey, String secret, String userUid) {
		_restDispatcher = restDispatcher;
		_httpUtils = httpUtils;
		_apiKey = apiKey;
		_secret = secret;
		_uriBuilder = new UriBuilder(httpUtils);
		_uriBuilder.addPathSegment(destination);
		_uriBuilder.addPathSegment("user/{userUid}");
		_uriBuilder.addPathSegment("content");
		_templateAndMatrixParameterValues = new Hashtable();
		_templateAndMatrixParameterValues.put("userUid", userUid);
	}

	/**
	 * inputStream, inputLength and inputMediaType are passed on unchanged; this method neither
	 * reads nor closes the stream and does not check that the length matches it.
	 */
	public RESTOperation postAsContent(Object userData,
			RESTCallback callback, String authToken, InputStream inputStream,
			int inputLength, String inputMediaType, String expectedMimeType) {
		Vector queryParamsList = new Vector();
		Vector headerParamsList = new Vector();
		// No query parameters are ever added here, so queryParams is always null when it reaches
		// the authorisation and dispatch calls.
		KeyValuePair[] queryParams = null;
		if (queryParamsList.size() > 0) {
			queryParams = new KeyValuePair[queryParamsList.size()];
			for (int i = 0; i < queryParamsList.size(); ++i) {
				queryParams[i] = (KeyValuePair) queryParamsList.elementAt(i);
			}
		}
		// Construct the URI
		String _url = _uriBuilder.buildUri(_templateAndMatrixParameterValues,
				null);
		String methodName = "POST";
		String authString = _httpUtils.setAuthorizationHeader(methodName, _url,
				queryParams, _apiKey, _secret);
		if (authString != null) {
			headerParamsList.addElement(new KeyValuePair("Authorization",
					authString));
		}
		KeyValuePair[] headerParams = null;
		if (headerParamsList.size() > 0) {
			headerParams = new KeyValuePair[headerParamsList.size()];
			for (int i = 0; i < headerParamsList.size(); ++i) {
				headerParams[i] = (KeyValuePair) headerParamsList.elementAt(i);
			}
		}
		// In this overload the body stream, its length and its media type come first, ahead of the
		// same query, URL and header arguments the other doPOST calls use.
		return _restDispatcher.doPOST(inputStream, inputLength, inputMediaType,
				queryParams, _url, headerParams, expectedMimeType, authToken,
				userData, callback);
	}
}
