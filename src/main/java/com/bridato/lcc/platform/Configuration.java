package com.bridato.lcc.platform;

/**
 * Named settings of the library; an unknown key answers null.
 */
public interface Configuration {

    /**
     * Callers must handle null for an unknown key; no exception is thrown.
     */
    public String getValue(String key);
}
