/*
 * Fetches one job for a user with a GET on destination/user/{userUid}/job, sending the job's uid
 * as the only query parameter. The constructor fixes the URI template and the user uid.
 * getAsLCCObject checks the job uid, builds the single parameter and expands the URI. It then
 * computes an Authorization value and hands the request to the dispatcher.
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

public class Job {
	private RESTDispatcher _restDispatcher;
	private HttpUtils _httpUtils;
	private String _apiKey;
	private String _secret;
	private UriBuilder _uriBuilder;
	/**
	 * Holds only the userUid binding; the job uid travels as a query parameter, not in this map.
	 */
	private Hashtable _templateAndMatrixParameterValues;

	public Job(RESTDispatcher restDispatcher, HttpUtils httpUtils,
			String destination, String apiKey, String secret, String userUid) {
		_restDispatcher = restDispatcher;
		_httpUtils = httpUtils;
		_apiKey = apiKey;
		_secret = secret;
		_uriBuilder = new UriBuilder(httpUtils);
		_uriBuilder.addPathSegment(destination);
		_uriBuilder.addPathSegment("user/{userUid}");
		_uriBuilder.addPathSegment("job");
		_templateAndMatrixParameterValues = new Hashtable();
		_templateAndMatrixParameterValues.put("userUid", userUid);
	}

	public RESTOperation getAsLCCObject(Object userData,
			RESTCallback callback, String authToken, String uid, String expectedMimeType) {
		// The job uid is required, so null throws before the request is built; an empty string
		// passes and is sent as given.
		if (uid == null) {
			throw new IllegalArgumentException(
					"Parameter String uid is required and must not be null");
		}

		Vector queryParamsList = new Vector();
		Vector headerParamsList = new Vector();

		if (uid != null) {
			queryParamsList.addElement(new KeyValuePair("uid", uid));
		}

		// Because uid is non-null by now, queryParams always ends up as a one-element array.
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

		String methodName = "GET";
		// The uid query parameter is part of the Authorization input, so a different job uid
		// produces a different value.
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
		// The dispatcher receives the expanded user URL and carries the job uid separately in
		// queryParams.
		return _restDispatcher.doGET(queryParams, _url, headerParams,
				expectedMimeType, authToken, userData, callback);
	}
}
