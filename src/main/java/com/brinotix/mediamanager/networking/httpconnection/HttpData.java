package com.brinotix.mediamanager.networking.httpconnection;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Common part of http requests and responses: the headers and the response code.
 */
public class HttpData {

	private final List<HttpElement> mHeaders = new ArrayList<HttpElement>();

	private int mResponseCode;

	public List<HttpElement> getHeaders() {
		// Returns the live list, so anything added to it becomes part of the request.
		return mHeaders;
	}

	public void addHttpHeader(String key, String value) {
		mHeaders.add(new HttpElement(key, value));
	}

	public int getResponseCode() {
		return mResponseCode;
	}

	public void setResponseCode(int responseCode) {
		mResponseCode = responseCode;
	}

	/**
	 * Joins the elements that have a value as "key=value&" pairs, each followed by the separator.
	 */
	protected String listToString(List<HttpElement> list) {
		// Example: [("a","1"), ("b",null), ("c",2)] gives "a=1&c=2&". The trailing '&' is kept,
		// and an empty list gives "".
		StringBuilder sb = new StringBuilder();
		for (HttpElement elem : list) {
			if (elem.getValue() != null)
				sb.append(elem.getKey()).append('=').append(elem.getValueAsString()).append('&');
		}
		return sb.toString();
	}

	/**
	 * As listToString, with keys and values URL-encoded in UTF-8.
	 */
	protected String listToStringEncoded(List<HttpElement> list) {
		StringBuilder sb = new StringBuilder();
		try {
			for (HttpElement elem : list) {
				if (elem.getValue() != null)
					sb.append(URLEncoder.encode(elem.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(elem.getValueAsString(), "UTF-8")).append('&');
			}
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this is not expected to happen.
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}
}
