/*
 * Holds the status code, headers, decoded object and raw input stream of a call result. It can be
 * built directly, from a successful RESTResponse, or from a RESTException, so a failed call can be
 * handled like any other response.
 */
package com.bridato.lcc;

import com.bridato.lcc.platform.KeyValuePair;
import com.bridato.rest.RESTException;
import com.bridato.rest.RESTResponse;

import java.io.InputStream;

public class LCCResponse {
    
    private int _statusCode;
    private KeyValuePair[] _headers;
    private LCCObject _object;
    private InputStream _inputStream;

    public LCCResponse(int statusCode, KeyValuePair[] headers, LCCObject object, InputStream inputStream) {
        _statusCode = statusCode;
        _headers = headers;
        _object = object;
        _inputStream = inputStream;
    }
    
    public LCCResponse(RESTResponse response) {
        _statusCode = response.getStatusCode();
        _headers = response.getHeaders();
        _object = response.getObject();
        _inputStream = response.getInputStream();
    }
    
    /**
     * Takes the same four fields from the exception; its cause is not kept, unlike the matching
     * LCCException constructor.
     */
    public LCCResponse(RESTException e) {
        _statusCode = e.getStatusCode();
        _headers = e.getHeaders();
        _object = e.getObject();
        _inputStream = e.getInputStream();
    }

    public int getStatusCode() {
        return _statusCode;
    }
    
    public KeyValuePair[] getHeaders() {
        return _headers;
    }
    
    public LCCObject getObject() {
        return _object;
    }
    
    public InputStream getInputStream() {
        return _inputStream;
    }
    
}
