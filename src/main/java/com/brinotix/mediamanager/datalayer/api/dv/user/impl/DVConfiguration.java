/*
 * Builds a platform Configuration whose getValue looks up a property in a fixed table of HTTP
 * client settings first. If the property is not there, it derives the default server, the
 * authorization header name or the DV user uid from ApiConfigManager. Any other property logs a
 * message to standard error and yields null.
 */
package com.brinotix.mediamanager.datalayer.api.dv.user.impl;

import com.bridato.lcc.platform.Configuration;
import com.bridato.lcc.platform.KeyValuePair;
import com.brinotix.mediamanager.configuration.ApiConfigManager;
import com.brinotix.mediamanager.util.Converter;
import com.brinotix.mediamanager.util.WifiStatusProvider;

import java.util.HashMap;

public class DVConfiguration {

    /**
     * getValue checks the same literal, so changing this constant alone does not change the
     * lookup.
     */
    public static final String DV_USER_UID = "dv_user_uid";

    public static Configuration getConfiguration() {
        final ApiConfigManager apiConfigManager = ApiConfigManager.getInstance();
        return new Configuration() {

            private HashMap<String, KeyValuePair[]> keyValuePairs = new HashMap<String, KeyValuePair[]>();

            // getValue consults this map before the derived properties, so adding a derived key
            // here would shadow the value computed below.
            private HashMap<String, String> _values = new HashMap<String, String>() {
                {
                    put("useJSON", "false");
                    put("useProxy", "false");
                    put("useGZIP", "false");
                    put("userAgent", ApiConfigManager.SNC_CONFIG_UA1);
                    put("logLevel", "2");
                    put("sendAuthorizationHeader", "true");
                    put("authorizationHttpHeaderValue", "{token}");
                    put("acceptAnySslCert", "false");
                }
            };

            @Override
            public String getValue(String property) {
                String value;
                if (_values.containsKey(property)) {
                        value = _values.get(property);
                } else if (property.equals("defaultServer")) {
                        // Drops the last character of the DV address, so a 20-character address
                        // becomes its first 19 characters. An empty address would make substring
                        // throw StringIndexOutOfBoundsException.
                        value = apiConfigManager.getDvAddr().substring(0,apiConfigManager.getDvAddr().length()-1);
                        // The https conversion applies only while Wi-Fi is connected; otherwise
                        // the trimmed address is returned as it is.
                        if(WifiStatusProvider.getInstance().isWifiConnected()){
                            value= Converter.http2https(value);
                        }
                } else if (property.equals("authorizationHttpHeaderName")) {
                    value=(apiConfigManager.getHeaderNwb());
                } else if (property.equals("dv_user_uid")) {
                    value=(apiConfigManager.getDvUserUid());
                } else {
                    System.err.println("Missing SNG config - getStringValue(" + property + ")");
                    value=null;
                }
                return value;
            }


        };
    }
}
