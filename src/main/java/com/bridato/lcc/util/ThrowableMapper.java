/*
 * Wraps a RESTException in a new LCCException built from it; any other throwable, including null,
 * is returned unchanged.
 */
package com.bridato.lcc.util;

import com.bridato.lcc.LCCException;
import com.bridato.rest.RESTException;

public class ThrowableMapper {

    public static Throwable mapThrowable(Throwable t) {
        if (t instanceof RESTException) {
           RESTException e = (RESTException) t;
           return new LCCException(e);
        }
        return t;
    }
}
