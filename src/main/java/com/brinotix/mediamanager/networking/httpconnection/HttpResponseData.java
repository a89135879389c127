package com.brinotix.mediamanager.networking.httpconnection;

import com.brinotix.mediamanager.util.Converter;
import com.brinotix.mediamanager.util.Log;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Class used to manage the data of the http response
 */
public class HttpResponseData extends HttpData {
    
    /** The Constant TAG. */
    public static final String TAG = "HttpResponseData";


    /** Input stream of response */
    private InputStream mInputStream = null;

    /** Content of response */
    public String mContent = null;
    
    /** Apache Http Client */
    private DefaultHttpClient mHttpClient;


    /**
     * Gets the input stream.
     *
     * @return the input stream
     */
    public InputStream getInputStream() {
        return mInputStream;
    }

    /**
     * Sets the input stream.
     *
     * @param inputStream the new input stream
     */
    public void setInputStream(InputStream inputStream) {
        this.mInputStream = inputStream;
    }
    
    /**
     * Sets the http client.
     *
     * @param httpClient the new http client
     */
    public void setHttpClient(DefaultHttpClient httpClient) {
    	this.mHttpClient = httpClient;
    }
    
    /**
     * Gets the http client.
     *
     * @return the http client
     */
    public DefaultHttpClient getHttpClient(){
    	return mHttpClient;
    }

    /**
     * 
     * Debug function to print out the content of the stream
     * 
     * @throws IOException
     *             Signals that an I/O exception has occurred.
     */
    public void printOutput() throws IOException {
    	// This reads the stream, so the response body cannot be read again afterwards.
    	Log.d(TAG, Converter.streamToString(mInputStream));
    }
    
}
