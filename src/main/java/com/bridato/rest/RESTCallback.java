package com.bridato.rest;

/**
 * Receives the outcome of a RESTOperation.
 */
public interface RESTCallback {

    public void onSuccess(RESTResponse response);

    public void onFailure(Throwable throwable);

    /**
     * Reports how far the request has got, as done out of total.
     */
    public void onProgress(long done, long total);
}
