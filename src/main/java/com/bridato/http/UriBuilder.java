package com.bridato.http;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Utility class for dynamic URI building
 * 
 */
public class UriBuilder extends Vector {

    /**
     * Reference to the http utils instance
     */
    private HttpUtils _httpUtils;

    /**
     * Constructor
     * 
     * @param httpUtils
     *            Instance of the HttpUtils class
     */
    public UriBuilder(final HttpUtils httpUtils) {
        super();
        // _httpUtils URL-encodes placeholder values and query parameters, so it must be non-null
        // when either is used.
        _httpUtils = httpUtils;
    }
    
    /**
     * Defines a new path segment
     * 
     * @param pathSegment
     *            The segment to be added to the resource path, it can contain
     *            template parameters defined between "{" and "}". e.g.
     *            ........../v1.0/accounts/{_accountId}/devices
     * @return The newly created UriSegment
     */
    public Vector addPathSegment(final String pathSegment) {

        final UriSegment newSegment = new UriSegment(pathSegment);
        // Segments keep insertion order. buildUri casts every element to UriSegment, so only
        // UriSegment instances may be added to this Vector.
        addElement(newSegment);
        return newSegment;
    }

    /**
     * Builds the URI combining the UriSegment instances with the parameter
     * values.
     * 
     * @param _parameters
     *            hashtable containing the values of the path template parameters
     * @param _queryParams
     *            a hashtable containing the query parameters
     * @return A String containing the URI without the base URL.
     */
    public String buildUri(final Hashtable _parameters,
                           final Hashtable _queryParams) {

        final StringBuffer tempBuffer = new StringBuffer();

        // The result holds only path and query, without the base URL. Segments "v1.0" and
        // "accounts/{id}" give "v1.0/accounts/" followed by the URL-encoded value of id.
        final int size = size();
        boolean firstSegment = true;

        for (int index = 0; index < size; index++) {

            final UriSegment segment = (UriSegment) elementAt(index);
            String currentSegment = segment.getPathSegment();

            // Validate if the path segment already starts with a path separator
            if (!firstSegment && currentSegment.indexOf(URI.SEPARATOR_PATH) != 0) {
                // The check looks at the raw template, so a segment starting with "{" always gets
                // a '/'. The first segment never gets a leading '/'.
                tempBuffer.append(URI.SEPARATOR_PATH);
            }

            // Update the path segment with data from the parameters
            // hashtable, if any
            if (_parameters != null && _parameters.size() > 0) {
                // Skipped when _parameters is null or empty, so placeholders then stay in the path
                // literally as "{name}".
                currentSegment = parsePathSegment(currentSegment, _parameters);
            }
            
            tempBuffer.append(currentSegment);
            firstSegment = false;
        }

        // If there are parameters
        if (_queryParams != null && _queryParams.size() > 0) {

            final String queryString = constructQueryString(_queryParams);

            if (queryString.length() > 0) {

                // A '?' is added unless the path already ends with one, so a template ending in
                // '?' does not produce "??".
                if (tempBuffer.charAt(tempBuffer.length() - 1) != '?') {
                    tempBuffer.append('?');
                }

                tempBuffer.append(queryString);
            }
        }

        return tempBuffer.toString();
    }

    /**
     * Replaces the placeholders in the URI for their correspondent values.
     * 
     * @param path The path
     * @param _parameters The parameters
     * @return The new parsed path segment
     */
    private String parsePathSegment(final String path,
            final Hashtable _parameters) {

        final char[] pathArray = path.toCharArray();
        final StringBuffer pathBuffer = new StringBuffer();
        StringBuffer paramBuffer = null;

        final int totalPathLength = pathArray.length;
        for (int index = 0; index < totalPathLength; index++) {

            // If it is not inside a placeholder just copy the character
            if (pathArray[index] != '{' && pathArray[index] != '}'
                    && paramBuffer == null) {

                // Characters outside placeholders are copied unencoded; only substituted values go
                // through urlEncode.
                pathBuffer.append(pathArray[index]);

            } else if (paramBuffer == null) {

                // Encountered an opened brackets
                paramBuffer = new StringBuffer();

            } else if (pathArray[index] == '}') {

                // Encountered a closed brackets

                // Retrieve the URI parameter target
                final String param = paramBuffer.toString();

                // Try getting the value from the specified parameter

                if (_parameters.containsKey(param)) {

                    // Names are matched exactly, without the braces. Values are cast to String, so
                    // non-String values throw ClassCastException.
                    final String value = (String) _parameters.get(param);

                    // Add the encoded parameter value
                    pathBuffer.append(_httpUtils.urlEncode(value));

                } else {

                    // If the parameter wasn't found, append the original
                    // placeholder
                    pathBuffer.append('{');
                    pathBuffer.append(param);
                    pathBuffer.append('}');

                }

                // Reset the buffer
                paramBuffer = null;

            } else {

                // Add the character to the placeholder
                paramBuffer.append(pathArray[index]);
            }

        }

        return pathBuffer.toString();
    }

    /**
     * Builds the query string from the query parameters.
     * 
     * @param _queryParams The query params.
     * @return The new query string
     */
    private String constructQueryString(final Hashtable _queryParams) {

        boolean firstParam = true;
        final StringBuffer finalUrl = new StringBuffer();

        // Get all parameter keys
        final Enumeration paramKeys = _queryParams.keys();

        // Hashtable enumeration order is unspecified, so two tables with the same content can give
        // their parameters in different orders. Values are converted with toString(), unlike path
        // values.
        while (paramKeys.hasMoreElements()) {

            // If it isn't the first parameter, add an "&"
            if (!firstParam) {

                finalUrl.append('&');
            }

            final String paramKey = paramKeys.nextElement().toString();

            // Append the formatted value
            finalUrl.append(_httpUtils.urlEncode(paramKey));
            finalUrl.append('=');
            finalUrl.append(_httpUtils.urlEncode(_queryParams.get(paramKey).toString()));

            firstParam = false;
        }

        return finalUrl.toString();
    }
}
