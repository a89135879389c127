/*
 * Each handle method only builds a request and returns it as an HttpOperation, which sends it when
 * run() is called and reports to the given callback, so the caller chooses the thread and can
 * cancel.
 */
package com.bridato.lcc.platform;

import java.io.InputStream;

/**
 * Builds HTTP operations; parameters are URL-encoded into the query string or, for a request
 * without a body stream other than GET and DELETE, into a form body.
 */
public interface HttpManager {

    /**
     * With no body stream, a POST carries its parameters as a form body.
     */
    public HttpOperation handlePostRequest(KeyValuePair[] parameters, String url,
            KeyValuePair[] headers, String expectedMimeType, String authToken, Object tag,
            HttpCallback callback);

    /**
     * The body comes from inputStream, inputStreamLength gives its size in bytes and
     * inputStreamMimeType its content type; since the stream is the body, the parameters go into
     * the query string.
     */
    public HttpOperation handlePostRequest(InputStream inputStream, int inputStreamLength,
            String inputStreamMimeType, KeyValuePair[] parameters, String url,
            KeyValuePair[] headers, String expectedMimeType, String authToken, Object tag,
            HttpCallback callback);

    public HttpOperation handlePutRequest(KeyValuePair[] parameters, String url,
            KeyValuePair[] headers, String expectedMimeType, String authToken, Object tag,
            HttpCallback callback);

    public HttpOperation handlePutRequest(InputStream inputStream, int inputStreamLength,
            String inputStreamMimeType, KeyValuePair[] parameters, String url,
            KeyValuePair[] headers, String expectedMimeType, String authToken, Object tag,
            HttpCallback callback);

    /**
     * GET parameters always go into the query string, never into a body.
     */
    public HttpOperation handleGetRequest(KeyValuePair[] parameters, String url,
            KeyValuePair[] headers, String expectedMimeType, String authToken, Object tag,
            HttpCallback callback);

    public HttpOperation handleHeadRequest(KeyValuePair[] parameters, String url,
            KeyValuePair[] headers, String expectedMimeType, String authToken, Object tag,
            HttpCallback callback);

    /**
     * DELETE parameters always go into the query string, never into a body.
     */
    public HttpOperation handleDeleteRequest(KeyValuePair[] parameters, String url,
            KeyValuePair[] headers, String expectedMimeType, String authToken, Object tag,
            HttpCallback callback);
}
