/*
 * Carries the details of a failed REST exchange: status code, headers, parsed body object, raw
 * body stream and an underlying cause. It is built either from these parts or by copying them out
 * of a RESTResponse.
 */
package com.bridato.rest;

import com.bridato.lcc.LCCObject;
import com.bridato.lcc.platform.KeyValuePair;

import java.io.InputStream;

public class RESTException extends Exception {

	private int _statusCode;
	private KeyValuePair[] _headers;
	private LCCObject _object;
	/**
	 * This holds the same stream reference as the response, and nothing here reads or closes it.
	 */
	private InputStream _inputStream;
	private Throwable _cause;

	public RESTException(int statusCode, KeyValuePair[] headers, LCCObject object, InputStream inputStream, Throwable cause) {
		_statusCode = statusCode;
		_headers = headers;
		_object = object;
		_inputStream = inputStream;
		_cause = cause;
	}
	
	public RESTException(RESTResponse restResponse, Throwable cause) {
            _statusCode = restResponse.getStatusCode();
            _headers = restResponse.getHeaders();
            _object = restResponse.getObject();
            _inputStream = restResponse.getInputStream();
            _cause = cause;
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
	 * This returns the field set by the constructors rather than Throwable's own cause, which
	 * these constructors never pass to super.
	 */
	public Throwable getCause() {
	    return _cause;
	}
        
        public InputStream getInputStream() {
            return _inputStream;
        }

}
