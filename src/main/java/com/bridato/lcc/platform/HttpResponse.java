package com.bridato.lcc.platform;

import java.io.IOException;
import java.io.InputStream;

/**
 * The status, headers and body of an HTTP response.
 */
public interface HttpResponse {

    public int getStatusCode();

    public String getReasonPhrase();

    public KeyValuePair[] getHeaders();

    /**
     * The body stream; HttpCallback requires it to be read before onSuccess returns.
     */
    public InputStream getContent() throws IOException;
}
