package com.bridato.lcc.dv.ext.user.useruid;

import com.bridato.http.HttpUtils;
import com.bridato.http.UriBuilder;
import com.bridato.lcc.platform.KeyValuePair;
import com.bridato.rest.RESTCallback;
import com.bridato.rest.RESTDispatcher;
import com.bridato.rest.RESTOperation;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Client for the folder resource of a user, addressed as
 * {destination}/user/{userUid}/folder.
 */
public class Folder {
	
    private RESTDispatcher _restDispatcher; 
    private HttpUtils _httpUtils;
    private String _apiKey;
    private String _secret;
    private UriBuilder _uriBuilder; 
    private Hashtable _templateAndMatrixParameterValues;
	
	/**
	 * Creates the folder resource for the given user.
     * @param restDispatcher the REST dispatcher.
     * @param httpUtils The HTTP utilities.
     * @param destination The REST context. 
     * @param apiKey The application id allocated to the user application.
     * @param secret The key associated with the application id.
     * @param userUid The value of the userUid template parameter in the resource path.
	 */
	public Folder(RESTDispatcher restDispatcher, 
                     HttpUtils httpUtils, 
                     String destination, 
                     String apiKey,
                     String secret,
                     String userUid) {
	   this._restDispatcher = restDispatcher;
	   this._httpUtils = httpUtils;
       this._apiKey = apiKey;
       this._secret = secret;
       this._uriBuilder = new UriBuilder(httpUtils);
       // Segments are appended in order, giving {destination}/user/{userUid}/folder.
       this._uriBuilder.addPathSegment(destination);
       this._uriBuilder.addPathSegment("user/{userUid}");
       this._uriBuilder.addPathSegment("folder");
       this._templateAndMatrixParameterValues = new Hashtable();
       // The userUid fills the {userUid} template when each request builds its URL.
       _templateAndMatrixParameterValues.put("userUid", userUid);
	}
	
	/**
	 * Gets a folder.
     * 
     * GET {destination}/user/{userUid}/folder.
	 * @throws IllegalArgumentException if repositoryPath is null.
     * @param userData caller-provided data passed back to the callback to help identify the operation. 
     * @param callback the callback to be notified of the response or errors.
     * @param authToken The REST authentication token.
     * @param repositoryPath The repository paths, each sent as a repositoryPath query parameter; required.
     * @param sort The sort order.
     * @param start The offset from which to start the item listing.
     * @param count The number of entries to display.
     * @param filter The filter for the item listing.
     * @param expectedMimeType The MIME type expected in response will be set in HTTP accept header
     */ 
	public RESTOperation getAsFolder(Object userData, 
                          RESTCallback callback,
                          String authToken, 
                          String[] repositoryPath, 
                          String sort, 
                          String start, 
                          String count, 
                          String filter, 
                          String expectedMimeType) {
		if (repositoryPath == null) throw new IllegalArgumentException("Parameter String repositoryPath is required and must not be null");

		Vector queryParamVector = new Vector();
		Vector headerParamVector = new Vector();
        // Always true after the check above; an empty array passes and adds no repositoryPath
        // parameters.
        if (repositoryPath != null) {
            for (int i=0;i<repositoryPath.length;i++) {
                // Each path becomes its own repositoryPath pair in array order, so two paths give
                // two parameters with the same name.
                queryParamVector.addElement(new KeyValuePair("repositoryPath", repositoryPath[i]));
            }
        }
		if (sort != null) {
			queryParamVector.addElement(new KeyValuePair("sort", sort));
		}
		if (start != null) {
			queryParamVector.addElement(new KeyValuePair("start", start));
		}
		if (count != null) {
			queryParamVector.addElement(new KeyValuePair("count", count));
		}
		if (filter != null) {
			queryParamVector.addElement(new KeyValuePair("filter", filter));
		}

		KeyValuePair [] queryParams = null;
		// With no query parameters the array stays null rather than empty, and null is what gets
		// signed and dispatched.
		if (queryParamVector.size() > 0) {
		    queryParams = new KeyValuePair[queryParamVector.size()];
		    for (int i=0; i< queryParamVector.size();i++) {
				queryParams[i] = (KeyValuePair) queryParamVector.elementAt(i);
		    }
		}
		String _url = _uriBuilder.buildUri(_templateAndMatrixParameterValues, null);
		String methodName = "GET";
	    // The signature covers the method name, URL and query parameters, so any parameter added
	    // after this call would be sent unsigned.
	    String authString = _httpUtils.setAuthorizationHeader( methodName, _url, queryParams, _apiKey, _secret);
		// A null result from the signer means the request goes out without an Authorization
		// header.
		if (authString != null) {
			headerParamVector.addElement(new KeyValuePair("Authorization", authString));
		}
		KeyValuePair [] headerParams = null;
		if (headerParamVector.size() > 0) {
		    headerParams = new KeyValuePair[headerParamVector.size()];
		    for (int i=0; i< headerParamVector.size();i++) {
				headerParams[i] = (KeyValuePair) headerParamVector.elementAt(i);
		    }
		}
		// The auth token is passed separately from the signed Authorization header.
		return _restDispatcher.doGET(queryParams, _url, headerParams, expectedMimeType, authToken, userData, callback);
	}

}
