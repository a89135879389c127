package com.bridato.lcc.platform;

/**
 * A request prepared by the HttpManager; run() performs it and reports to its HttpCallback.
 */
public interface HttpOperation {

    /**
     * The outcome goes to the HttpCallback, not to a return value.
     */
    public void run();

    public void cancel();
}
