/*
 * Carries the status code, headers, decoded object, raw input stream and cause of a failed call as
 * a checked exception, filled in either field by field or by copying them from a RESTException.
 */
package com.bridato.lcc;

import com.bridato.lcc.platform.KeyValuePair;
import com.bridato.rest.RESTException;

import java.io.InputStream;

public class LCCException extends Exception {

    private int _statusCode;
    private KeyValuePair[] _headers;
    private LCCObject _object;
    private InputStream _inputStream;
    private Throwable _cause;
    
    public LCCException(int statusCode, KeyValuePair[] headers, LCCObject object, InputStream inputStream, Throwable cause) {

        _statusCode = statusCode;
        _headers = headers;
        _object = object;
        _cause = cause;
        _inputStream = inputStream;
    }
    
    /**
     * Copies every field from the given RESTException; the cause kept is that exception's own
     * cause, not the RESTException itself.
     */
    public LCCException(RESTException e) {
        _statusCode = e.getStatusCode();
        _headers = e.getHeaders();
        _object = e.getObject();
        _cause = e.getCause();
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

    public Throwable getCause() {
        return _cause;
    }
    
    public InputStream getInputStream() {
        return _inputStream;
    }
    
}
