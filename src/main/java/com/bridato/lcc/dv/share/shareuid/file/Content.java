/*
 * Builds and sends an authorised GET for the content of a file inside a share, where the share uid
 * is fixed when the object is constructed. The constructor puts together a URI template from the
 * destination, share/{shareUid}/file and content, and stores the uid for substitution.
 * getAsLCCObject collects query parameters and expands the template. It then asks HttpUtils for an
 * Authorization value computed over the method, URL, query parameters, API key and secret.
 * Everything goes to the RESTDispatcher, whose RESTOperation is returned to the caller.
 */
package com.bridato.lcc.dv.share.shareuid.file;

import com.bridato.http.HttpUtils;
import com.bridato.http.UriBuilder;
import com.bridato.lcc.platform.KeyValuePair;
import com.bridato.rest.RESTCallback;
import com.bridato.rest.RESTDispatcher;
import com.bridato.rest.RESTOperation;

import java.util.Hashtable;
import java.util.Vector;

public class Content {
  private RESTDispatcher _restDispatcher;
  private HttpUtils _httpUtils;
  private String _apiKey;
  private String _secret;
  private UriBuilder _uriBuilder;
  /**
   * Maps template names to values for buildUri; it holds only shareUid, so every call expands to
   * the same path.
   */
  private Hashtable _templateAndMatrixParameterValues;

  public Content(RESTDispatcher restDispatcher, HttpUtils httpUtils, String destination, String apiKey, String secret, String shareUid) {
    _restDispatcher = restDispatcher;
    _httpUtils = httpUtils;
    _apiKey = apiKey;
    _secret = secret;
    _uriBuilder = new UriBuilder(httpUtils);
    _uriBuilder.addPathSegment(destination);    
    _uriBuilder.addPathSegment("share/{shareUid}/file");    
    _uriBuilder.addPathSegment("content");    
    _templateAndMatrixParameterValues = new Hashtable();
    _templateAndMatrixParameterValues.put("shareUid", shareUid);
  }

  public RESTOperation getAsLCCObject(Object userData, RESTCallback callback,
    String authToken,
    String path,
    String alternateUid,
    String expectedMimeType) {

    // path is required, so a null value fails before any list, URI or header is built.
    if (path == null) {
      throw new IllegalArgumentException("Parameter String path is required and must not be null");
    }

    Vector queryParamsList = new Vector();
    Vector headerParamsList = new Vector();

    if (path != null) {
      queryParamsList.addElement(new KeyValuePair("path", path));
    }

    if (alternateUid != null) {
      queryParamsList.addElement(new KeyValuePair("alternateUid", alternateUid));
    }
    
    // queryParams stays null rather than becoming an empty array when nothing was added; because
    // path is always present here, the array has one entry, or two with alternateUid.
    KeyValuePair[] queryParams = null;
    if (queryParamsList.size() > 0) {
      queryParams = new KeyValuePair[queryParamsList.size()];
      for (int i = 0; i < queryParamsList.size(); ++i) {
        queryParams[i] = (KeyValuePair)queryParamsList.elementAt(i);
      }
    }

    // Construct the URI
    String _url = _uriBuilder.buildUri(_templateAndMatrixParameterValues, null);

    String methodName = "GET";
    // The URL and query parameters are inputs to the Authorization value, so both must be final
    // before this call; a null result means no Authorization header is sent.
    String authString = _httpUtils.setAuthorizationHeader(methodName, _url, queryParams, _apiKey, _secret);
    if (authString != null) {
      headerParamsList.addElement(new KeyValuePair("Authorization", authString));
    }
    // headerParams reaches the dispatcher as null, or as a one-element array holding only
    // Authorization.
    KeyValuePair[] headerParams = null;
    if (headerParamsList.size() > 0) {
      headerParams = new KeyValuePair[headerParamsList.size()];
      for (int i = 0; i < headerParamsList.size(); ++i) {
        headerParams[i] = (KeyValuePair)headerParamsList.elementAt(i);
      }
    }   
    return _restDispatcher.doGET(queryParams,
    _url,
    headerParams,
    expectedMimeType,
    authToken,
    userData,
    callback);
}
}
