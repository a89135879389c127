package com.bridato.lcc.dv.auth;

import com.bridato.http.HttpUtils;
import com.bridato.http.UriBuilder;
import com.bridato.lcc.platform.KeyValuePair;
import com.bridato.rest.RESTCallback;
import com.bridato.rest.RESTDispatcher;
import com.bridato.rest.RESTOperation;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Builds and signs the POST that validates a share invitation. The resource path is fixed at
 * construction; each call adds only query parameters and the Authorization header.
 */
public class Share {

  private RESTDispatcher _restDispatcher;
  private HttpUtils _httpUtils;
  private String _apiKey;
  private String _secret;
  private UriBuilder _uriBuilder;
  private Hashtable _templateAndMatrixParameterValues;

  public Share(RESTDispatcher restDispatcher,
                            HttpUtils httpUtils,
                    String service, 
                    String apiKey,
                    String secret
                    ) {
    _restDispatcher = restDispatcher;
    _httpUtils = httpUtils; 
    _apiKey = apiKey;
    _secret = secret;
    // Path order matters: the URI becomes service/auth/share, so changing the order of these three
    // calls changes the endpoint.
    _uriBuilder = new UriBuilder(httpUtils);
        _uriBuilder.addPathSegment(service);
      _uriBuilder.addPathSegment("auth");
      _uriBuilder.addPathSegment("share");
    _templateAndMatrixParameterValues = new Hashtable();
  }
  /**
   * Validates a share invitation
   * 
   * @param userData the user data the REST call will return
   * @param callback the callback for the operation
   * @param authToken access token
   * @param shareUid uid of the share invitation
   * @param inviteKey the personal invitation key (included in the invitation)
   * @param password the password of the share (if a pwd is defined for the share)
   * @param expectedMimeType (OPTIONAL) override default (DV) implementation of the expected response's string
   * @return a RESTOperation 
   */
  public RESTOperation postAsShareAuth(Object userData, 
    RESTCallback callback, 
    String authToken, 
    String shareUid, 
    String inviteKey, 
    String password,
    String expectedMimeType) {
    // shareUid and inviteKey are checked before any work, so the later null checks for them always
    // pass; only password is truly optional.
    if (shareUid == null)
      throw new java.lang.IllegalArgumentException("Parameter String shareUid is required and must not be null");
    if (inviteKey == null)
      throw new java.lang.IllegalArgumentException("Parameter String inviteKey is required and must not be null");
    
    Vector queryParamVector = new Vector();
    Vector headerParamVector = new Vector();
    //handle query parameters here
    if (shareUid != null)
      queryParamVector.addElement(new KeyValuePair("shareUid", shareUid));
    if (inviteKey != null)
      queryParamVector.addElement(new KeyValuePair("inviteKey", inviteKey));
    if (password != null)
      queryParamVector.addElement(new KeyValuePair("password", password));
    // Stays null rather than an empty array when no parameters exist; the same array is both
    // signed and sent, so the signed set matches what goes on the wire.
    KeyValuePair[] queryParams = null;
    if (queryParamVector.size() > 0) {
      queryParams = new KeyValuePair[queryParamVector.size()];
      for (int i = 0; i < queryParamVector.size(); i++) {
        queryParams[i] = (KeyValuePair) queryParamVector.elementAt(i);
      }
    }
    //build the URI String
    String _url = _uriBuilder.buildUri(_templateAndMatrixParameterValues, null);
    //Do Signature
    String methodName = "POST";
    // The signature covers method, URL and the query parameters, so any parameter added after this
    // line would not be signed. A null result means no Authorization header is sent.
    String signature = _httpUtils.setAuthorizationHeader(methodName, _url, queryParams, _apiKey, _secret);
    if (signature != null)
      headerParamVector.addElement(new KeyValuePair("Authorization", signature));
    // Null when no signature was produced, so doPOST may receive null headers.
    KeyValuePair[] headerParams = null;
    if (headerParamVector.size() > 0) {
      headerParams = new KeyValuePair[headerParamVector.size()];
      for (int i = 0; i < headerParamVector.size(); i++) {
        headerParams[i] = (KeyValuePair) headerParamVector.elementAt(i);
      }
    }
    return _restDispatcher.doPOST(queryParams,    //query parameters
             _url,    //url
             headerParams,  //header parameters
             expectedMimeType,      //Expected mime type for the response
             authToken,   //auth token
             userData, callback);

 
  }


}
