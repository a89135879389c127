package com.bridato.lcc.dv.ext.user.useruid.repository.repository.file;

import com.bridato.http.HttpUtils;
import com.bridato.http.UriBuilder;
import com.bridato.lcc.platform.KeyValuePair;
import com.bridato.rest.RESTCallback;
import com.bridato.rest.RESTDispatcher;
import com.bridato.rest.RESTOperation;

import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Client for single file upload to one repository of one user; the user and repository are fixed
 * at construction.
 */
public class Single{

	private RESTDispatcher _restDispatcher;
	private HttpUtils _httpUtils;
	private String _apiKey;
	private String _secret;
	private UriBuilder _uriBuilder;
	private Hashtable _templateAndMatrixParameterValues;

	public Single(RESTDispatcher restDispatcher, HttpUtils httpUtils, String destination,
		String apiKey, String secret, String userUid, String repository){
		_restDispatcher = restDispatcher;
		_httpUtils = httpUtils;
		_apiKey = apiKey;
		_secret = secret;
		_uriBuilder = new UriBuilder(httpUtils);
		_uriBuilder.addPathSegment(destination);
		_uriBuilder.addPathSegment("user/{userUid}/repository/{repository}/file");
		_uriBuilder.addPathSegment("single");
		// Hashtable rejects nulls, so a null userUid or repository throws at construction.
		_templateAndMatrixParameterValues = new Hashtable();
		_templateAndMatrixParameterValues.put("userUid", userUid);
		_templateAndMatrixParameterValues.put("repository", repository);
	}
    /** 
     *       
     * Request method : "POST".
     * Asynchronous request.
     * Additional response headers : null<br>
     * <br> 
     * @return RestOperation 
     * @param expectedMimeType If given a value, it will be added to the request's "Accept" header.
     * @param callback Callback to run upon completion (can be a null value).
     * @param authToken Authorization Token received in client surrounding flow (can be a null value). 
     * @param userData User data you pass in that you want to access later (can be a null value).
     * @param inputMediaType Used as the "Content-Type" header when sending / posting data.
     * @param inputLength Length of the data.
     * @param inputStream InputStream containing the data to upload (can be a null value).
    */
	public RESTOperation postAsFiles(Object userData, 
			RESTCallback callback, String authToken, InputStream inputStream, int inputLength, String inputMediaType
						, String expectedMimeType) {
		Vector queryParamVector = new Vector();
		Vector headerParamVector = new Vector();
		// No query parameters are defined, so queryParams is null when signed and sent.
		KeyValuePair[] queryParams = null;
		if(queryParamVector.size() > 0) {
			queryParams = new KeyValuePair[queryParamVector.size()];
			for (int i = 0; i < queryParamVector.size(); i++) {
				queryParams[i] = (KeyValuePair)queryParamVector.elementAt(i);
			}
		}

		String _url = _uriBuilder.buildUri(_templateAndMatrixParameterValues,null);
		String methodName="POST";
		// Only the method, URL and null query parameters are signed; the upload body and its
		// content type are not covered.
		String authString = _httpUtils.setAuthorizationHeader(methodName, _url, queryParams, _apiKey, _secret);
		if (authString != null) {
			headerParamVector.addElement(new KeyValuePair("Authorization",authString)); 
		}
		KeyValuePair[] headerParams = null;
		if(headerParamVector.size() > 0) {
			headerParams = new KeyValuePair[headerParamVector.size()];
			for (int i = 0; i < headerParamVector.size(); i++) {
				headerParams[i] = (KeyValuePair)headerParamVector.elementAt(i);
			}
		}

		// The stream, length and media type are handed on unchecked; the stream may be null.
		return _restDispatcher.doPOST(inputStream, inputLength, inputMediaType, queryParams, _url, headerParams, 
			 expectedMimeType, authToken, userData, callback);

	}
}
