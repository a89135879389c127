package com.bridato.lcc.platform;

/**
 * The platform's encryption service; the library's own callers use none of it yet.
 */
public interface Encryption {
}
