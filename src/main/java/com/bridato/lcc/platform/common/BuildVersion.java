/*
 * Exposes the library version as a compile-time constant string.
 */
package com.bridato.lcc.platform.common;

public interface BuildVersion {
    
    public static final String VERSION = "2.2.0";
}
