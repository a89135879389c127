/*
 * Sends a POST to the simpleUpdate sub-resource of one user's playlist, with all changes expressed
 * as query parameters. These are lists of email and msisdn values to add or remove, plus optional
 * expirationDays, messageSubject and message. The constructor fixes the URI template and its
 * userUid and playlistUid values. The single request method flattens its inputs into key/value
 * pairs, signs them with the method and URL through HttpUtils, and returns the RESTOperation from
 * RESTDispatcher.doPOST.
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

public class SimpleUpdate {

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
	public SimpleUpdate(RESTDispatcher restDispatcher, HttpUtils httpUtils, String destination, String apiKey, String secret, String userUid, String playlistUid) {
		_restDispatcher = restDispatcher;
		_httpUtils = httpUtils;
		_apiKey = apiKey;
		_secret = secret;
		_uriBuilder = new UriBuilder(httpUtils);
			_uriBuilder.addPathSegment(destination);
				_uriBuilder.addPathSegment("user/{userUid}/playlist/{playlistUid}");
					_uriBuilder.addPathSegment("simpleUpdate");
		_templateAndMatrixParameterValues = new Hashtable();
		_templateAndMatrixParameterValues.put("userUid", userUid);
		_templateAndMatrixParameterValues.put("playlistUid", playlistUid);
	}

	/**
	 * No parameter is required and none is validated. A call with every argument null still posts,
	 * with null query parameters.
	 */
	public RESTOperation postAsPlaylistDefinition(Object userData, RESTCallback callback, String authToken, String[] addEmail, String[] removeEmail, String[] addMsisdn, String[] removeMsisdn, String expirationDays, String messageSubject, String message, String expectedMimeType) {
		Vector queryParamVector = new Vector();
		Vector headerParamVector = new Vector();

		// Each array element becomes its own pair under a repeated key, and empty or null arrays
		// add nothing. For example, addEmail {"a","b"} with only message "m" also set gives three
		// pairs: addEmail=a, addEmail=b, message=m.
		if (addEmail != null) {
			for (int i = 0; i < addEmail.length; i++) {
				queryParamVector.addElement(new KeyValuePair("addEmail", addEmail[i]));
			}
		}
		if (removeEmail != null) {
			for (int i = 0; i < removeEmail.length; i++) {
				queryParamVector.addElement(new KeyValuePair("removeEmail", removeEmail[i]));
			}
		}
		if (addMsisdn != null) {
			for (int i = 0; i < addMsisdn.length; i++) {
				queryParamVector.addElement(new KeyValuePair("addMsisdn", addMsisdn[i]));
			}
		}
		if (removeMsisdn != null) {
			for (int i = 0; i < removeMsisdn.length; i++) {
				queryParamVector.addElement(new KeyValuePair("removeMsisdn", removeMsisdn[i]));
			}
		}
		// Single values are appended after all array entries, in the order expirationDays,
		// messageSubject, message.
		if (expirationDays != null) {
			queryParamVector.addElement(new KeyValuePair("expirationDays", expirationDays));
		}
		if (messageSubject != null) {
			queryParamVector.addElement(new KeyValuePair("messageSubject", messageSubject));
		}
		if (message != null) {
			queryParamVector.addElement(new KeyValuePair("message", message));
		}

		// The array length equals the total number of pairs collected above, keeping their
		// insertion order.
		KeyValuePair[] queryParams = null;
		if (queryParamVector.size() > 0) {
			queryParams = new KeyValuePair[queryParamVector.size()];
			for (int i = 0; i < queryParamVector.size(); i++) {
				queryParams[i] = (KeyValuePair) queryParamVector.elementAt(i);
			}
		}

		String _url = _uriBuilder.buildUri(_templateAndMatrixParameterValues, null);
		String methodName = "POST";
		// The signature covers every flattened pair, so adding or reordering parameters above
		// changes what setAuthorizationHeader receives.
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

		// There is no body object here; every update value travels in queryParams.
		return _restDispatcher.doPOST(queryParams, _url, headerParams, expectedMimeType, authToken, userData, callback);
	}

}
