package com.bridato.lcc.platform.common;

import com.bridato.lcc.platform.KeyValuePair;
import com.bridato.lcc.platform.Platform;

import java.util.Vector;

/**
 * Builds query strings and form bodies out of key-value pairs.
 */
public class HttpUtils {

    // Separator between key-value pairs.
    private static final char SIG_SEPARATOR = '&';
    private Platform _platform;

    /**
     * Constuctor.
     * 
     * @param platform  platform instance
     */
    public HttpUtils(Platform platform) {
    	_platform = platform;
    }

    
    /**
     * Generates a String containing key-value pairs separated by '&'.
     * Pairs with a null value are skipped.
     *
     * @param keyValuePairs A Vecotr of KeyValuePair objects.
     * @param encode if true, encodes each key and value.
     *
     * @return the keyValuePairs parameter as a String containing key-value pairs.
     */
    public String generateKeyValuePairString (Vector keyValuePairs,boolean encode) {
        StringBuffer retVal = new StringBuffer();
       
        for (int i = 0, cnt = keyValuePairs.size(); i < cnt; i++) {

        	
            KeyValuePair pair = ((KeyValuePair)keyValuePairs.elementAt(i));
            
            // Pairs with a null value are left out; a null key with a non-null value is still
            // written.
            if(pair.getValue() != null){
	
	            retVal.append(encode ? urlEncode(pair.getKey()):pair.getKey());
	            retVal.append('=');        
	            retVal.append(encode ? urlEncode(pair.getValue()):pair.getValue());
	            retVal.append(SIG_SEPARATOR);
            }
        }
     
        // Removes the trailing '&'; with no pairs written, the result is the empty string.
        if(retVal.length() > 0){
        	retVal = retVal.deleteCharAt(retVal.length()-1);
        }
        
        return retVal.toString();
    }

    /**
     * Encodes a string into the URL-encoded form.
     */
    String urlEncode (String s){
    	// Encoding depends entirely on the encoder the platform supplies.
    	return _platform.getEncoder().urlEncode(s);
    }
    
}
