/*
 * Lists folder contents for a user by sending a GET to destination/user/{userUid}/folder. A
 * repository path and optional controls (showDeleted, sort, start, count and filter) are sent as
 * query parameters. The constructor fixes the URI template and the uid. getAsFolder then checks
 * the required path, builds the parameters in a fixed order, expands the URI, computes an
 * Authorization value over the parameters, and passes everything to the dispatcher.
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

public class Folder {
	private RESTDispatcher _restDispatcher;
	private HttpUtils _httpUtils;
	private String _apiKey;
	private String _secret;
	private UriBuilder _uriBuilder;
	private Hashtable _templateAndMatrixParameterValues;

	public Folder(RESTDispatcher restDispatcher, HttpUtils httpUtils,
			String destination, String apiKey, String secret, String userUid) {
		_restDispatcher = restDispatcher;
		_httpUtils = httpUtils;
		_apiKey = apiKey;
		_secret = secret;
		_uriBuilder = new UriBuilder(httpUtils);
		_uriBuilder.addPathSegment(destination);
		_uriBuilder.addPathSegment("user/{userUid}");
		_uriBuilder.addPathSegment("folder");
		_templateAndMatrixParameterValues = new Hashtable();
		_templateAndMatrixParameterValues.put("userUid", userUid);
	}

	public RESTOperation getAsFolder(Object userData,
			RESTCallback callback, String authToken, String[] repositoryPath,
			String showDeleted, String sort, String start, String count,
			String filter, String expectedMimeType) {
		// A null repositoryPath array throws before anything is sent; an empty array passes this
		// check but adds no parameters.
		if (repositoryPath == null) {
			throw new IllegalArgumentException(
					"Parameter String repositoryPath is required and must not be null");
		}

		Vector queryParamsList = new Vector();
		Vector headerParamsList = new Vector();

		// Each element becomes its own repositoryPath parameter under the same repeated key, in
		// array order; for example, {"a","b"} yields repositoryPath=a followed by
		// repositoryPath=b, and the elements themselves are not checked for null.
		if (repositoryPath != null) {
			for (int i = 0; i < repositoryPath.length; i++) {
				queryParamsList.addElement(new KeyValuePair("repositoryPath",
						repositoryPath[i]));
			}
		}

		// The optional controls are plain strings passed through without parsing, so start and
		// count are not validated as numbers; each null is omitted, and any present ones follow
		// the path entries in this order.
		if (showDeleted != null) {
			queryParamsList.addElement(new KeyValuePair("showDeleted",
					showDeleted));
		}

		if (sort != null) {
			queryParamsList.addElement(new KeyValuePair("sort", sort));
		}

		if (start != null) {
			queryParamsList.addElement(new KeyValuePair("start", start));
		}

		if (count != null) {
			queryParamsList.addElement(new KeyValuePair("count", count));
		}

		if (filter != null) {
			queryParamsList.addElement(new KeyValuePair("filter", filter));
		}

		// With an empty repositoryPath and every optional control null, the list is empty and
		// queryParams stays null.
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
		// Every repositoryPath and control parameter feeds into the Authorization value, so the
		// list has to be complete before this point.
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
}
