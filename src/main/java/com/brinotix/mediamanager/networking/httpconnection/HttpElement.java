package com.brinotix.mediamanager.networking.httpconnection;

/**
 * One named value of an http request or response: a header or a request variable.
 */
public class HttpElement {

	private final String mKey;
	private final Object mValue;

	public HttpElement(String key, Object value) {
		mKey = key;
		mValue = value;
	}

	public String getKey() {
		return mKey;
	}

	public Object getValue() {
		return mValue;
	}

	public String getValueAsString() {
		// Uses the value's toString, e.g. Integer 2 becomes "2". Returns null only for a null
		// value.
		return mValue != null ? mValue.toString() : null;
	}
}
