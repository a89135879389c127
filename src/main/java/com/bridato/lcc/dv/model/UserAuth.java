/*
 * Pairs a user uid with a token as a DVObject, exposed by name through setProperty, getProperty
 * and getPropertyInfo. Unlike the Linkable classes, its names list has no "link". Names other than
 * userUid and token are passed to DVObject.
 */
package com.bridato.lcc.dv.model;

import com.bridato.serialization.PropertyInfo;

public class UserAuth extends DVObject {
    protected String userUid;

    protected String token;
    private static final String[] NAMES = new String[] {
            "userUid", "token"
    };

    public UserAuth() {

        _className = "UserAuth";
        _namespace = "http://dv.bridato.com/ns/1.0";

    }

    public String getUserUid() {
        return this.userUid;
    }

    public void setUserUid(String userUid) {
        this.userUid = userUid;
    }

    public String getToken() {
        return this.token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setProperty(String name, Object value) {
        if ("userUid".equals(name)) {
            // A non-String value fails this cast with ClassCastException; null is accepted and
            // clears the field.
            setUserUid(((String) value));
        } else if ("token".equals(name)) {
            setToken(((String) value));
        }

        else {
            super.setProperty(name, value);
        }

    }

    public Object getProperty(String name) {
        if ("userUid".equals(name)) {
            return getUserUid();
        } else if ("token".equals(name)) {
            return getToken();
        } else
            return super.getProperty(name);
    }

    public void getPropertyInfo(String pName, PropertyInfo anInfo) {
        // Parent and namespace are set before matching, so they are already filled when an unknown
        // name is handed to DVObject.
        anInfo.parent = "com.bridato.lcc.dv.model.UserAuth";
        anInfo.namespace = "http://dv.bridato.com/ns/1.0";
        if ("userUid".equals(pName)) {
            anInfo.name = "userUid";
            anInfo.type = "java.lang.String";
            anInfo.flags = 8;
        } else if ("token".equals(pName)) {
            anInfo.name = "token";
            anInfo.type = "java.lang.String";
            anInfo.flags = 8;
        }

        else {
            super.getPropertyInfo(pName, anInfo);
        }
    }

    @Override
    public String[] getNames() {
        // Returns the shared static array itself, so writes into it affect every UserAuth.
        return NAMES;
    }

}
