/*
 * Wraps the single-user resource destination/user/{userUid} with three authorised calls: DELETE
 * and GET with no query parameters, and POST, which sends profile fields as query parameters. Each
 * method follows the same order of steps. It collects optional query parameters and converts them
 * to an array, which is null when empty. It expands the URI from the stored uid and computes an
 * Authorization value from the method, URL, query parameters, API key and secret. Finally it
 * passes everything, with the caller's auth token, user data and callback, to the dispatcher. The
 * builder and uid map are set once in the constructor and shared by every call.
 */
package com.bridato.lcc.dv.user;

import com.bridato.http.HttpUtils;
import com.bridato.http.UriBuilder;
import com.bridato.lcc.platform.KeyValuePair;
import com.bridato.rest.RESTCallback;
import com.bridato.rest.RESTDispatcher;
import com.bridato.rest.RESTOperation;

import java.util.Hashtable;
import java.util.Vector;

public class UserUid {
	private RESTDispatcher _restDispatcher;
	private HttpUtils _httpUtils;
	private String _apiKey;
	private String _secret;
	private UriBuilder _uriBuilder;
	/**
	 * Holds only the userUid binding that buildUri substitutes into the {userUid} segment; it is
	 * not changed after construction.
	 */
	private Hashtable _templateAndMatrixParameterValues;
	public UserUid(RESTDispatcher restDispatcher, HttpUtils httpUtils,
			String destination, String apiKey, String secret, String userUid) {
		_restDispatcher = restDispatcher;
		_httpUtils = httpUtils;
		_apiKey = apiKey;
		_secret = secret;
		_uriBuilder = new UriBuilder(httpUtils);
		_uriBuilder.addPathSegment(destination);
		_uriBuilder.addPathSegment("user");
		// Here the placeholder is a separate segment after user, so the built path is destination,
		// then user, then the expanded uid.
		_uriBuilder.addPathSegment("{userUid}");
		_templateAndMatrixParameterValues = new Hashtable();
		_templateAndMatrixParameterValues.put("userUid", userUid);
	}

	/**
	 * Nothing is ever added to queryParamsList, so queryParams stays null and null is what both
	 * setAuthorizationHeader and doDELETE receive.
	 */
	public RESTOperation deleteAsLCCObject(Object userData,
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

		// The method name is an input to the Authorization value, so it must stay in step with the
		// dispatcher call used below (doDELETE).
		String methodName = "DELETE";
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
		return _restDispatcher.doDELETE(queryParams, _url, headerParams,
				expectedMimeType, authToken, userData, callback);
	}

	/**
	 * A GET on the same user URI, built exactly like the delete, with no query parameters and a
	 * null queryParams.
	 */
	public RESTOperation getAsUser(Object userData, RESTCallback callback,
			String authToken, String expectedMimeType) {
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
	 * Each non-null profile field becomes a query parameter in the fixed order password,
	 * firstName, lastName, email, notificationMethod; null fields are left out rather than sent
	 * empty, and with every field null the request has no query parameters at all.
	 */
	public RESTOperation postAsUser(Object userData, RESTCallback callback,
			String authToken, String password, String firstName, String lastName,
			String email, String notificationMethod, String expectedMimeType) {
		Vector queryParamsList = new Vector();
		Vector headerParamsList = new Vector();

		if (password != null) {
			queryParamsList.addElement(new KeyValuePair("password", password));
		}

		if (firstName != null) {
			queryParamsList.addElement(new KeyValuePair("firstName", firstName));
		}

		if (lastName != null) {
			queryParamsList.addElement(new KeyValuePair("lastName", lastName));
		}

		if (email != null) {
			queryParamsList.addElement(new KeyValuePair("email", email));
		}

		if (notificationMethod != null) {
			queryParamsList.addElement(new KeyValuePair("notificationMethod",
					notificationMethod));
		}

		// Example: only firstName and email non-null gives a two-element array, firstName first
		// and email second, matching the order the checks run in.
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
		// Every profile field in queryParams feeds into the Authorization value, so parameters
		// must be added before this call, not after.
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
		// This doPOST overload takes no body stream, so the profile data travels only in the query
		// string.
		return _restDispatcher.doPOST(queryParams, _url, headerParams,
				expectedMimeType, authToken, userData, callback);
	}
}
