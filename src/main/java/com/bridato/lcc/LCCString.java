/*
 * Wraps one string value as an LCCObject; the value may be null.
 */
package com.bridato.lcc;

public class LCCString extends LCCObject {

    private String _value;
    
    public LCCString(String value) {
        _value = value;
    }
    
    public String getValue() {
        return _value;
    }
    
}
