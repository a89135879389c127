package com.bridato.lcc.platform;

/**
 * Encodes text for use in URLs.
 */
public interface Encoder {

    /**
     * Encodes a string into application/x-www-form-urlencoded form, in UTF-8.
     */
    public String urlEncode(String s);
}
