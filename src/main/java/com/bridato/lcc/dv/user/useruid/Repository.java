/*
 * Lists and creates repositories for a user under destination/user/{userUid}/repository. A GET
 * with no query parameters lists them, and a POST with a required name query parameter creates
 * one. Both methods share the builder, the uid map and the credentials set in the constructor.
 * Both follow the same order: build parameters, expand the URI, compute the Authorization value,
 * then dispatch.
 */
package com.bridato.lcc.dv.user.useruid;

import com.bridato.http.HttpUtils;
import com.bridato.http.UriBuilder;
import com.bridato.lcc.platform.KeyValuePair;
import com.bridato.rest.RESTCallback;
import com.bridato.rest.RESTDispatcher;
import com.bridato.rest.RESTOperation;

import java.util.Hashtable;
import java.util.Vector;

public class Repository {
	private RESTDispatcher _restDispatcher;
	private HttpUtils _httpUtils;
	private String _apiKey;
	private String _secret;
	private UriBuilder _uriBuilder;
	/**
	 * Holds only the userUid binding that both methods expand into the same repository URI.
	 */
	private Hashtable _templateAndMatrixParameterValues;

	public Repository(RESTDispatcher restDispatcher, HttpUtils httpUtils,
			String destination, String apiKey, String secret, String userUid) {
		_restDispatcher = restDispatcher;
		_httpUtils = httpUtils;
		_apiKey = apiKey;
		_secret = secret;
		_uriBuilder = new UriBuilder(httpUtils);
		_uriBuilder.addPathSegment(destination);
		_uriBuilder.addPathSegment("user/{userUid}");
		_uriBuilder.addPathSegment("repository");
		_templateAndMatrixParameterValues = new Hashtable();
		_templateAndMatrixParameterValues.put("userUid", userUid);
	}

	/**
	 * No query parameters are ever added, so queryParams stays null for both the Authorization
	 * computation and doGET.
	 */
	public RESTOperation getAsRepositories(Object userData,
			RESTCallback callback, String authToken, String expectedMimeType) {
		Vector queryParamsList = new Vector();
		Vector headerParamsList = new Vector();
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
		// The method name is part of the Authorization input, so it must match the doGET call used
		// below.
		String methodName = "GET";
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
		return _restDispatcher.doGET(queryParams, _url, headerParams,
				expectedMimeType, authToken, userData, callback);
	}

	/**
	 * name is required, so null throws before anything is built; an empty string passes the check
	 * and is sent as an empty value.
	 */
	public RESTOperation postAsRepository(Object userData,
			RESTCallback callback, String authToken, String name, String expectedMimeType) {
		if (name == null) {
			throw new IllegalArgumentException(
					"Parameter String name is required and must not be null");
		}

		Vector queryParamsList = new Vector();
		Vector headerParamsList = new Vector();

		if (name != null) {
			queryParamsList.addElement(new KeyValuePair("name", name));
		}

		// With name guaranteed non-null, queryParams always holds exactly one entry, the name
		// parameter.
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

		// POST here, against GET in getAsRepositories on the same URL, so the two methods produce
		// different Authorization values even with equal parameters.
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
		// This doPOST overload sends no body, so the new repository's name reaches the server only
		// through the query string.
		return _restDispatcher.doPOST(queryParams, _url, headerParams,
				expectedMimeType, authToken, userData, callback);
	}
}
