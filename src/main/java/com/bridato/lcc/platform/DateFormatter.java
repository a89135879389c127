package com.bridato.lcc.platform;

/**
 * The platform's date formatting service; the library's own callers use none of it yet.
 */
public interface DateFormatter {
}
