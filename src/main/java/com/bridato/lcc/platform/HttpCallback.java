package com.bridato.lcc.platform;

/**
 * Receives the outcome of an HttpOperation.
 */
public interface HttpCallback {

    /**
     * The response body must be read before this returns.
     */
    public void onSuccess(HttpResponse response);

    public void onFailure(Throwable exception);

    /**
     * Progress while the response is transferred; both values are byte counts.
     */
    public void onProgress(long bytesRead, long totalBytesRead);
}
