/*
 * Pairs a token with a response string, both plain String properties with flag 0x10. Name-keyed
 * methods read and write them and pass unknown names to DVObject; ContentChallengeResponses
 * collects these objects.
 */
package com.bridato.lcc.dv.model;

import com.bridato.serialization.PropertyInfo;

public class ContentChallengeResponse extends DVObject {
    protected String token;
    protected String response;

    public ContentChallengeResponse() {
        super();
        this._className = "ContentChallengeResponse";
        this._namespace = "http://dv.bridato.com/ns/1.0";
    }

    public String getToken() {
        return this.token;
    }

    public void setToken(String pNewValue) {
        this.token = pNewValue;
    }

    public String getResponse() {
        return this.response;
    }

    public void setResponse(String pNewValue) {
        this.response = pNewValue;
    }

    public void setProperty(String name, Object value) {
        if ("token".equals(name)) {
            setToken((String) value);
        } else if ("response".equals(name)) {
            setResponse((String) value);
        } else {
            super.setProperty(name, value);
        }

    }

    public Object getProperty(String name) {
        if ("token".equals(name)) {
            return getToken();
        } else if ("response".equals(name)) {
            return getResponse();
        } else {
            return super.getProperty(name);
        }

    }

    public void getPropertyInfo(String pName, PropertyInfo anInfo) {
        // parent and namespace are written before the match, including for names that DVObject
        // handles.
        anInfo.parent = "com.bridato.lcc.dv.model.ContentChallengeResponse";
        anInfo.namespace = "http://dv.bridato.com/ns/1.0";
        if ("token".equals(pName)) {
            anInfo.name = "token";
            anInfo.type = "java.lang.String";
            anInfo.flags = 0x10;
        } else if ("response".equals(pName)) {
            anInfo.name = "response";
            anInfo.type = "java.lang.String";
            anInfo.flags = 0x10;
        } else {
            super.getPropertyInfo(pName, anInfo);
        }

    }

    /**
     * token comes before response in the property order.
     */
    private static final String[] NAMES = { "token", "response" };

    public String[] getNames() {
        return NAMES;
    }

}
