package com.brinotix.mediamanager.networking.httpconnection;

import com.brinotix.mediamanager.configuration.ApiConfigManager;
import com.brinotix.mediamanager.util.Converter;
import com.brinotix.mediamanager.util.WifiStatusProvider;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.http.entity.StringEntity;

/**
 * Used to store the data necessary to make http request.
 * This data may be a file upload and request parameters
 */
public class HttpRequestData extends HttpData{

    /** url for connection */
    private String mUrl = null;

    /** list with the name of the vars and the values */
    private List<HttpElement> mVars = new ArrayList<HttpElement>();

    /** file to be uploaded */
    private File mFile = null;

    /** offset to upload the file */
    private int mStart = 0;

    /** max buffer size */
    private int mMaxBuffer = 0;

    
    /** Apache Entity to be used in POST methods */
    StringEntity mEntity = null;

    /** flag to send the client http headers */
    private boolean mSendClientHeaders = true;



    /**
     * Instantiates a new http request data.
     *
     * @param sUrl the s url
     */
    public HttpRequestData(String sUrl) {
        // On Wi-Fi the URL is rewritten through Converter.http2https; otherwise it is kept as
        // given. The choice is made once, here, so a later network change does not alter a stored
        // URL.
        mUrl = (WifiStatusProvider.getInstance().isWifiConnected() ? Converter.http2https(sUrl) : sUrl);
        // The response code starts as HTTP_OK (200) until something sets another value.
        setResponseCode(HttpURLConnection.HTTP_OK);
    }

    /**
     * Sets the url.
     *
     * @param sUrl the new url
     */
    public void setUrl(String sUrl) {
        // Same Wi-Fi rule as the constructor, checked again at the time of this call.
        mUrl = (WifiStatusProvider.getInstance().isWifiConnected() ? Converter.http2https(sUrl) : sUrl);
    }

    /**
     * Gets the url.
     *
     * @return the url
     */
    public String getUrl() {
        return mUrl;
    }

    /**
     * Gets the vars.
     *
     * @return the vars
     */
    public List<HttpElement> getVars() {
        return mVars;
    }



    /**
     * Sets the vars.
     *
     * @param vars the new vars
     */
    public void setVars(List<HttpElement> vars) {
        // The list is stored by reference, so later addVar calls and the sort in varsToString
        // change the caller's list too.
        this.mVars = vars;
    }

    /**
     * Adds the var.
     *
     * @param key the key
     * @param value the value
     */
    public void addVar(String key, String value) {
        mVars.add(new HttpElement(key, value));
    }

    /**
     * Vars to string.
     *
     * @return the string
     */
    public String varsToString() {

    	//order vars
        Collections.sort(mVars, new Comparator<HttpElement>() {
			@Override
			public int compare(HttpElement object1, HttpElement object2) {
				// A null key throws NullPointerException here.
				return object1.getKey().compareTo(object2.getKey());
			}
		});
        
        return listToString(this.mVars);
    }

    
    /**
     * Vars to string encoded.
     *
     * @return the string
     */
    public String varsToStringEncoded() {

        //order vars
        Collections.sort(mVars, new Comparator<HttpElement>() {
			@Override
			public int compare(HttpElement object1, HttpElement object2) {
				return object1.getKey().compareTo(object2.getKey());
			}
		});
        
        return listToStringEncoded(mVars);
    }


    /**
     * Gets the file.
     *
     * @return the file
     */
    public File getFile() {
        return mFile;
    }

    /**
     * Sets the file.
     *
     * @param file the new file
     */
    public void setFile(File file) {
        mFile = file;
    }

    /**
     * Adds the var.
     *
     * @param key the key
     * @param value the value
     */
    public void addVar(String key, Integer value) {
        // A null Integer throws NullPointerException here.
        addVar(key, value.toString());
    }
    
    /**
     * Adds the var.
     *
     * @param key the key
     * @param value the value
     */
    public void addVar(String key, boolean value) {
        addVar(key, String.valueOf(value));
    }

    /**
     * Gets the start.
     *
     * @return the start
     */
    public int getStart() {
        return mStart;
    }

    /**
     * Sets the start.
     *
     * @param start the new start
     */
    public void setStart(int start) {
        this.mStart = start;
    }

    /**
     * Gets the max buffer.
     *
     * @return the max buffer
     */
    public int getMaxBuffer() {
        return mMaxBuffer;
    }

    /**
     * Sets the max buffer.
     *
     * @param maxBuffer the new max buffer
     */
    public void setMaxBuffer(int maxBuffer) {
        this.mMaxBuffer = maxBuffer;
    }

    /**
     * method used to convert this object to a string that will be used as signed request.
     *
     * @param method the http method
     * @param authVersion the auth version
     * @return the string
     * @throws MalformedURLException
     *             the malformed url exception
     */
    public String requestToString(String method, String authVersion) throws MalformedURLException {
    	URL url = new URL(mUrl);
    	String ret = method + "&" + url.getFile() + "&" + ApiConfigManager.getInstance().getSearchAuthVersion() + authVersion + "&" + varsToString();
        // Cuts off the last character, taken to be a trailing separator left by listToString. An
        // empty ret cannot occur, because the "&" literals always give it some length.
        return ret.substring(0, ret.length() -1);

    }
    
    /**
     * Sets the post body.
     *
     * @param body the new post body
     */
    public void setPostBody(String body){
    	try {
			// If the encoding is unsupported, mEntity keeps its old value, which may be null, and
			// no error is reported.
			mEntity = new StringEntity(body);
		} catch (UnsupportedEncodingException e) {
		}
    }

    /**
     * Gets the entity.
     *
     * @return the entity
     */
    public StringEntity getEntity() {
        return mEntity;
    }

    /**
     * Sets the entity.
     *
     * @param entity the new entity
     */
    public void setEntity(StringEntity entity) {
        this.mEntity = entity;
    }

	/**
	 * Checks if is sets the client headers.
	 *
	 * @return true, if is sets the client headers
	 */
	public boolean isSetClientHeaders() {
		return mSendClientHeaders;
	}

	/**
	 * Sets the send client headers.
	 *
	 * @param setClientHeaders the new send client headers
	 */
	public void setSendClientHeaders(boolean setClientHeaders) {
		this.mSendClientHeaders = setClientHeaders;
	}

}
