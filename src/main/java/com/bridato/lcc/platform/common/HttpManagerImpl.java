/*
 * Turns each HTTP verb call into one normalized request for a platform-specific subclass. Every
 * public handleXxxRequest method passes its verb to the shared handleRequest. That method filters
 * headers, puts parameters in the query string or a form-encoded body, adds Content-Type,
 * Content-length and Accept headers, and may merge in an authorization header built from
 * configuration. It then calls the abstract handleRequest overload, which performs the request.
 * HttpUtils encodes parameters through the platform's encoder, and the authorization settings are
 * read from Configuration on every call.
 */
package com.bridato.lcc.platform.common;

import com.bridato.lcc.platform.Configuration;
import com.bridato.lcc.platform.HttpCallback;
import com.bridato.lcc.platform.HttpManager;
import com.bridato.lcc.platform.HttpOperation;
import com.bridato.lcc.platform.KeyValuePair;
import com.bridato.lcc.platform.Log;
import com.bridato.lcc.platform.Platform;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

public abstract class HttpManagerImpl implements HttpManager {

    private static final String TAG = "HttpManagerImpl";
    /**
     * Builds the encoded parameter string; pairs whose value is null are dropped there.
     */
    private HttpUtils _httpUtils;
    protected Log _log;
    protected Configuration _configuration;
    
    /**
     * Log and HttpUtils are taken from the platform once, at construction.
     */
    public HttpManagerImpl(Platform platform, Configuration configuration) {
        _httpUtils = new HttpUtils(platform);
        _log = platform.getLog();
        _configuration = configuration;
    }
    
    /**
     * A negative inputStreamLength omits the Content-length header; the returned operation is
     * whatever the subclass overload returns.
     */
    protected HttpOperation handleRequest(String method, 
                                          InputStream inputStream,
                                          int inputStreamLength,
                                          String inputStreamMimeType,
                                          KeyValuePair[] parameters,
                                          String url,
                                          KeyValuePair[] headers,
                                          String expectedMimeType,
                                          String authToken,
                                          Object tag,
                                          HttpCallback callback)
    {
        // The token itself is never logged, only "<hidden>" or null.
        _log.v(TAG, "handleRequest(" + method + ", " +
                    inputStreamMimeType + ", " +
                    inputStreamLength + ", " +
                    inputStreamMimeType + ", " +
                    url + ", " +
                    expectedMimeType + ", " +
                    (authToken != null ? "<hidden>" : null) + ", " +
                    tag + ", " +
                    callback);
        
        if(headers != null){
            for (int i = 0; i < headers.length; i++) {
               _log.v(TAG, " header: " + headers[i].toString());
            }
        }
        if(parameters != null){
            for (int i = 0; i < parameters.length; i++) {
                _log.v(TAG, " param: " + parameters[i].toString());
            }
        }
        String urlWithParams = url;
        InputStream is = null;
        String paramString = null;
        Vector tmpHeaders = new Vector();
        
        //generate headers
        if(headers != null){
            // Caller headers with a null value are dropped before anything else is added, so they
            // never reach the subclass.
            for (int i = 0; i < headers.length; i++) {
                if(headers[i].getValue() != null){
                    tmpHeaders.addElement(headers[i]);
                }
            }
        }
        
        //generate parameters String
        if (parameters != null && parameters.length != 0) {
            // Copies the array into a Vector because generateKeyValuePairString takes one; an
            // empty parameter array is treated like null and produces no parameter string.
            Vector params = new Vector(parameters.length);
            for (int i = 0; i < parameters.length; i++) {
                params.addElement(parameters[i]);
            }      
            paramString = _httpUtils.generateKeyValuePairString(params, true);
            
        } 
        
        
        // With an explicit body stream, parameters always go to the query string whatever the
        // method, and Content-Type is added even when the given MIME type is null.
        if (inputStream != null) {
            if (inputStreamLength >= 0) {
                tmpHeaders.addElement(new KeyValuePair("Content-length", String
                        .valueOf(inputStreamLength)));
            }
            is = inputStream;
            tmpHeaders.addElement(new KeyValuePair("Content-Type",
                    inputStreamMimeType));
            if (paramString != null) {
                urlWithParams = new StringBuffer().append(urlWithParams)
                        .append("?").append(paramString).toString();
            }
        } else {
            // Without a stream, GET and DELETE put parameters in the query string, and every other
            // verb, HEAD included, sends them as a form body with its byte length as
            // Content-length. If encoding leaves them unchanged, pairs a=1 and b=2 give
            // "/items?a=1&b=2" on GET but body "a=1&b=2" with Content-length 7 on POST.
            if (paramString != null) {
                if (!("GET".equals(method))  && !("DELETE".equals(method))) {
                    byte[] postData = paramString.getBytes();
                    is = new ByteArrayInputStream(postData);
                    tmpHeaders
                            .addElement(new KeyValuePair("Content-Type",
                                    "application/x-www-form-urlencoded;charset=UTF-8"));
                    tmpHeaders.addElement(new KeyValuePair("Content-length",
                            String.valueOf(postData.length)));
                } else {
                    urlWithParams = new StringBuffer().append(urlWithParams)
                            .append("?").append(paramString).toString();
                }
            }
        }
        if (expectedMimeType != null) {
            tmpHeaders.addElement(new KeyValuePair("Accept",
                    expectedMimeType));
        }

        
        _log.v(TAG,"authToken = " + (authToken != null ? "<hidden>" : null));
        // The authorization header is added only when this configuration value equals "true"
        // ignoring case and the token is non-empty; a null or empty token adds nothing.
        if("true".equalsIgnoreCase(_configuration.getValue("sendAuthorizationHeader"))){
            _log.v(TAG,"Sending authorization header");
            String authHeaderName = _configuration.getValue("authorizationHttpHeaderName");
            String authHeaderValuePattern = _configuration.getValue("authorizationHttpHeaderValue");
            if(authToken != null && authToken.length() != 0){
                _log.v(TAG,"Adding: "+authHeaderName+" = <hidden>");
                KeyValuePair authHeader = null;
                // Finds the first caller header whose name matches the configured one ignoring
                // case; it is removed and its value is kept as a prefix, so the merged header
                // moves to the end of the list.
                Enumeration headerEnum = tmpHeaders.elements();
                while (headerEnum.hasMoreElements()){
                   KeyValuePair header =  (KeyValuePair)headerEnum.nextElement();
                    if(header.getKey().equalsIgnoreCase(authHeaderName)){
                        authHeader = header;
                        break;
                    }
                }
                if(authHeader != null){
                    tmpHeaders.removeElement(authHeader);            
                }   
                StringBuffer fullAuthHeaderValue = new StringBuffer();
                if(authHeader != null){
                    fullAuthHeaderValue.append(authHeader.getValue()).append(", ");
                }
                // Every {token} in the configured pattern becomes the token; pattern "Bearer
                // {token}", token "abc" and an existing "Basic x" header give "Basic x, Bearer
                // abc".
                fullAuthHeaderValue.append(replace(authHeaderValuePattern,"{token}",authToken));
                tmpHeaders.addElement(new KeyValuePair(authHeaderName,fullAuthHeaderValue.toString()));
            }
            
        }
        // copy to array
        KeyValuePair[] h = new KeyValuePair[tmpHeaders.size()];
        // Copies in insertion order: caller headers first, then the content headers, Accept, and
        // the authorization header last.
        for(int   index   =   0;   index   <   h.length;   index++)   {  
            Object   object   =   tmpHeaders.elementAt(index);  
            h[index]   =   (KeyValuePair)object;  
        }      

        // Hands the finished URL, headers and body stream to the subclass; the stream stays null
        // when there is neither a caller stream nor a form body.
        return handleRequest(method,
                             urlWithParams, 
                             h,
                             is, 
                             tag,
                             callback);
        
    }

    /**
     * Parameters become a form-encoded body; with no parameters the subclass gets a null stream
     * and no content headers.
     */
    public HttpOperation handlePostRequest(KeyValuePair[] parameters, String url, KeyValuePair[] headers,
            String expectedMimeType, String authToken, Object tag, HttpCallback callback) {

        return handleRequest("POST",
                             null,
                             0,
                             null,
                             parameters,
                             url,
                             headers,
                             expectedMimeType,
                             authToken,
                             tag,
                             callback);
    }

    /**
     * The caller's stream is the body, so any parameters are appended to the URL as a query
     * string.
     */
    public HttpOperation handlePostRequest(InputStream inputStream,
                                           int inputStreamLength,
                                           String inputStreamMimeType,
                                           KeyValuePair[] parameters,
                                           String url,
                                           KeyValuePair[] headers,
                                           String expectedMimeType,
                                           String authToken,
                                           Object tag,
                                           HttpCallback callback){
        return handleRequest("POST",
                             inputStream,
                             inputStreamLength,
                             inputStreamMimeType,
                             parameters,
                             url,
                             headers,
                             expectedMimeType,
                             authToken,
                             tag,
                             callback);
        
    }
    
    /**
     * Same path as the form POST, with verb PUT, so parameters become the body.
     */
    public HttpOperation handlePutRequest(KeyValuePair[] parameters,String url,KeyValuePair[] headers,String expectedMimeType,
                                          String authToken, Object tag, HttpCallback callback){
        return handleRequest("PUT",
                             null,
                             0,
                             null,
                             parameters,
                             url,
                             headers,
                             expectedMimeType,
                             authToken,
                             tag,
                             callback);
    }
    
    
    public HttpOperation handlePutRequest(InputStream inputStream,
                                          int inputStreamLength,
                                          String inputStreamMimeType,
                                          KeyValuePair[] parameters,
                                          String url,
                                          KeyValuePair[] headers,
                                          String expectedMimeType,
                                          String authToken,
                                          Object tag,
                                          HttpCallback callback){
        
        return handleRequest("PUT",
                             inputStream,
                             inputStreamLength,
                             inputStreamMimeType,
                             parameters,
                             url,
                             headers,
                             expectedMimeType,
                             authToken,
                             tag,
                             callback);
        
    }
    
    
    
     /**
      * GET always carries its parameters in the query string.
      */
     public HttpOperation handleGetRequest(KeyValuePair[] parameters, String url, KeyValuePair[] headers,
            String expectedMimeType,
            String authToken, Object tag, HttpCallback callback) {

        return handleRequest("GET",
                             null,
                             0,
                             null,
                             parameters,
                             url,
                             headers,
                             expectedMimeType,
                             authToken,
                             tag,
                             callback);
       
    }
     
     /**
      * HEAD is not one of the query-string verbs, so its parameters are sent as a form body.
      */
     public HttpOperation handleHeadRequest(KeyValuePair[] parameters, String url, KeyValuePair[] headers,
             String expectedMimeType,
             String authToken, Object tag, HttpCallback callback) {
         return handleRequest("HEAD",
                              null,
                              0,
                              null,
                              parameters,
                              url,
                              headers,
                              expectedMimeType,
                              authToken,
                              tag,
                              callback);
     }
    
     /**
      * DELETE keeps parameters in the query string, like GET.
      */
     public HttpOperation handleDeleteRequest(KeyValuePair[] parameters, String url, KeyValuePair[] headers,
             String expectedMimeType,
             String authToken, Object tag, HttpCallback callback) {
         return handleRequest("DELETE",
                              null,
                              0,
                              null,
                              parameters,
                              url,
                              headers,
                              expectedMimeType,
                              authToken,
                              tag,
                              callback);
     }
    
    /**
     * Handle an HTTP request.
     * 
     * @param method
     *            to be used.
     * @param url
     *            to be accessed.
     * @param headers
     *            associated with the request.
     * @param inputStream
     *            to be read.
     * @param tag
     *            opaque object returned by operation.
     * @param callback
     *            used to prove notification of progress and state.
     */
    protected abstract HttpOperation handleRequest (String method, String url, KeyValuePair[] headers, InputStream inputStream,
                                                    Object tag, HttpCallback callback);

    /**
     * Scans left to right and resumes just after each inserted text, so a replacement that
     * contains the search string is not expanded again; with no match the source is returned
     * unchanged.
     */
    private static final  String replace(String src, String searchString, String replaceString) {
          int pos=0;
          while (true) {
              pos = src.indexOf(searchString,pos);
              if (pos==-1) break;
              src = (new StringBuffer(src.substring(0,pos))).append(replaceString).
                                        append(src.substring(pos+searchString.length())).
                                        toString();
              pos += replaceString.length();
          }
          return src;
     }
    

}
