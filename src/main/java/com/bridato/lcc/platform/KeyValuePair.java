package com.bridato.lcc.platform;

/**
 * A key and its value, as used for HTTP headers and request parameters.
 */
public class KeyValuePair {

    private final String _key;
    private final String _value;

    public KeyValuePair(final String key, final String value) {
        _key = key;
        _value = value;
    }

    public String getKey() {
        return _key;
    }

    public String getValue() {
        return _value;
    }

    /**
     * Joins key and value without URL-encoding: key "q" with value "a b" gives "q=a b".
     */
    public String toString() {
        return _key + "=" + _value;
    }
}
