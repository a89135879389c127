package com.bridato.lcc.dv.ext.user.useruid.repository.repository;

import com.bridato.http.HttpUtils;
import com.bridato.http.UriBuilder;
import com.bridato.lcc.platform.KeyValuePair;
import com.bridato.rest.RESTCallback;
import com.bridato.rest.RESTDispatcher;
import com.bridato.rest.RESTOperation;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Client for creating a folder in one repository of one user; the user and repository are fixed at
 * construction.
 */
public class Folder{

	private RESTDispatcher _restDispatcher;
	private HttpUtils _httpUtils;
	private String _apiKey;
	private String _secret;
	private UriBuilder _uriBuilder;
	private Hashtable _templateAndMatrixParameterValues;

	public Folder(RESTDispatcher restDispatcher, HttpUtils httpUtils, String destination,
		String apiKey, String secret, String userUid, String repository){
		_restDispatcher = restDispatcher;
		_httpUtils = httpUtils;
		_apiKey = apiKey;
		_secret = secret;
		_uriBuilder = new UriBuilder(httpUtils);
		_uriBuilder.addPathSegment(destination);
		_uriBuilder.addPathSegment("user/{userUid}/repository/{repository}");
		_uriBuilder.addPathSegment("folder");
		// Hashtable rejects nulls, so a null userUid or repository fails here at construction.
		_templateAndMatrixParameterValues = new Hashtable();
		_templateAndMatrixParameterValues.put("userUid", userUid);
		_templateAndMatrixParameterValues.put("repository", repository);
	}
    /** 
     *       
     * Request method : "POST".
     * Asynchronous request.
     * Query Params : <br><ul><li><em>path</em></li><li><em>name</em></li></ul><br>
     * Additional response headers : null<br>
     * <br> 
     * @return RestOperation 
     * @param expectedMimeType If given a value, it will be added to the request's "Accept" header.
     * @param callback Callback to run upon completion (can be a null value).
     * @param authToken Authorization Token received in client surrounding flow (can be a null value). 
     * @param userData User data you pass in that you want to access later (can be a null value).
     * @param path Repository folder under which the new folder will be added. It should contain a heading and ending slash (e.g. /Music/Morcheeba/). 
     * @param name The name of the folder to be added.
    */
	public RESTOperation postAsLCCObject(Object userData, 
			RESTCallback callback, String authToken, String path, String name, String expectedMimeType) {
		//check non-nullable parameters
		if(path == null){

			// Both path and name are required because they are sent as query parameters and also
			// enter the signature.
			throw new IllegalArgumentException("Parameter String path is required and must not be null");
		}
		if(name == null){

			throw new IllegalArgumentException("Parameter String name is required and must not be null");
		}
		Vector queryParamVector = new Vector();
		Vector headerParamVector = new Vector();
		// Always true after the checks above, so path is always the first query parameter and name
		// the second; the order matters because the same array is both signed and sent.
		if(path != null){

			queryParamVector.addElement(new KeyValuePair("path", path));
		}
		if(name != null){

			queryParamVector.addElement(new KeyValuePair("name", name));
		}
		// With both parameters present the array always has two entries, for example path
		// "/Music/Morcheeba/" then name.
		KeyValuePair[] queryParams = null;
		if(queryParamVector.size() > 0) {
			queryParams = new KeyValuePair[queryParamVector.size()];
			for (int i = 0; i < queryParamVector.size(); i++) {
				queryParams[i] = (KeyValuePair)queryParamVector.elementAt(i);
			}
		}

		String _url = _uriBuilder.buildUri(_templateAndMatrixParameterValues,null);
		String methodName="POST";
		// Query parameters are included in the signature, so they must be final before this call.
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

		return _restDispatcher.doPOST(queryParams, _url, headerParams, 
			 expectedMimeType, authToken, userData, callback);

	}
}
