package com.bridato.http;

import java.util.Vector;

/**
 * Class that represents an URI path segment of the form
 * ............/v1.0/accounts/{_accountId}/devices
 */
public class UriSegment extends Vector {

    /**
     * The String representation of the path segment, it can contain slashes
     * "/" and/or template parameters defined between "{" and "}". e.g.
     * ........../v1.0/accounts/{_accountId}/devices
     */
    private String _pathSegment;

    /**
     * Default costructor
     * 
     * @param pathSegment
     *            The String representation of the path segment, it can contain
     *            slashes "/" and/or template parameters defined between "{" and
     *            "}". e.g. ........../v1.0/accounts/{_accountId}/devices
     */
    public UriSegment(final String pathSegment) {
        super();
        // Stored unchanged. UriBuilder.buildUri adds a '/' before this segment unless it starts
        // with one, and fills in its {name} placeholders from the parameter table.
        _pathSegment = pathSegment;
    }

    /**
     * The path segment
     * 
     * @return the pathSegment
     */
    public String getPathSegment() {

        return _pathSegment;
    }
}
