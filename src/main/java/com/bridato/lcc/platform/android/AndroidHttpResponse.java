/*
 * Adapts an Apache HttpResponse to the platform HttpResponse interface. Status and headers are
 * read straight from the wrapped response, while the body stream is opened once, decoded when
 * gzip-encoded, and kept until releaseContent closes it.
 */
package com.bridato.lcc.platform.android;

import com.bridato.lcc.platform.HttpResponse;
import com.bridato.lcc.platform.KeyValuePair;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;

class AndroidHttpResponse implements HttpResponse {

    private org.apache.http.HttpResponse _response;
    /**
     * Cached body stream; it is null until the first getContent and again after releaseContent.
     */
    private InputStream _content;
   
    public AndroidHttpResponse(final org.apache.http.HttpResponse response) {
        _response = response;
    }
    
    @Override
    public int getStatusCode() {
        return _response.getStatusLine().getStatusCode();
    }
    
    @Override
    public String getReasonPhrase() {
        return _response.getStatusLine().getReasonPhrase();
    }
    
    @Override
    public KeyValuePair[] getHeaders() {
        // Copies the headers in response order; repeated header names stay as separate entries.
        final Header[] headers = _response.getAllHeaders();
        final KeyValuePair[] mappedHeaders = new KeyValuePair[headers.length];
        for (int i = 0; i < headers.length; i++) {
            mappedHeaders[i] = new KeyValuePair(headers[i].getName(), headers[i].getValue());
        }
        return mappedHeaders;
    }

    @Override
    public InputStream getContent() throws IOException {
        /*
         Generic infrastructure to add support for different encoding.
         So far, we have support for GZIP.
         */
        Header contentEncoding = _response.getFirstHeader("Content-Encoding");
        // Opened only once, so repeated calls return the same, possibly partly read, stream; with
        // no entity the result is null. Only a Content-Encoding of "gzip" in any case is decoded,
        // while "deflate", for example, is returned raw.
        if(_content == null && _response.getEntity() != null){
            _content = _response.getEntity().getContent();
            if (contentEncoding != null &&  "gzip".equalsIgnoreCase(contentEncoding.getValue())){
                _content = new GZIPInputStream(_content);
            }
        }
        return _content;
    }

    /**
     * Close errors are swallowed and the field is reset either way, so a later getContent asks the
     * entity for its content again.
     */
    public void releaseContent(){
        if( _content != null ) {
            try {
                _content.close();
                
            }catch(IOException e){
            }
            finally {
                _content = null;
            }
        }
    }
}
