package com.bridato.lcc;

/**
 * An operation of the client library; run() performs it and reports to its LCCCallback.
 */
public interface LCCOperation {

    /**
     * The outcome arrives through the LCCCallback, not as a return value.
     */
    public void run();

    public void cancel();
}
