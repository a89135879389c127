/*
 * Holds the result of a REST call: a status code, headers and at most one body form, either a
 * parsed LCCObject or a raw InputStream, depending on which constructor is used. Any field a
 * constructor does not set stays null. The package-private setters let code in com.bridato.rest
 * attach a body after the response is built.
 */
package com.bridato.rest;

import com.bridato.lcc.LCCObject;
import com.bridato.lcc.platform.KeyValuePair;

import java.io.InputStream;

public class RESTResponse {

    private int _statusCode;
    private KeyValuePair[] _headers;
    private LCCObject _object;
    private InputStream _inputStream;

    public RESTResponse(int statusCode, KeyValuePair[] headers, LCCObject object) {
        _statusCode = statusCode;
        _headers = headers;
        _object = object;
    }

    public RESTResponse(int statusCode, KeyValuePair[] headers, InputStream inputStream) {
        _statusCode = statusCode;
        _headers = headers;
        _inputStream = inputStream;
    }

    public RESTResponse(int statusCode, KeyValuePair[] headers) {
	_statusCode = statusCode;
	_headers = headers;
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
    
    /**
     * Only classes in this package can replace the body once the response exists.
     */
    void setObject(LCCObject object) {
    	_object = object;
    }
    
    public InputStream getInputStream() {
    	return _inputStream;
    }

    void setInputStream(InputStream inputStream) {
        _inputStream = inputStream;
    }

}
