package com.bridato.lcc;

/**
 * Receives the outcome of an LCCOperation.
 */
public interface LCCCallback {

    public void onSuccess(LCCResponse response);

    public void onFailure(Throwable throwable);

    /**
     * Reports how far the operation has got, as done out of total.
     */
    public void onProgress(long done, long total);
}
