/*
 * Wraps an ordered list of ContentChallengeResponse items under the key contentChallengeResponse.
 * That list is the only local property, so every other name goes to DVObject.
 */
package com.bridato.lcc.dv.model;

import com.bridato.serialization.PropertyInfo;

import java.util.Vector;

public class ContentChallengeResponses extends DVObject {
    /**
     * Created at construction and never reassigned, so getContentChallengeResponseList and
     * getProperty hand out the same live object.
     */
    protected Vector contentChallengeResponseList = new Vector();

    public ContentChallengeResponses() {
        super();
        this._className = "ContentChallengeResponses";
        this._namespace = "http://dv.bridato.com/ns/1.0";
    }

    public Vector getContentChallengeResponseList() {
        return this.contentChallengeResponseList;
    }

    public void setProperty(String name, Object value) {
        if ("contentChallengeResponse".equals(name)) {
            // Each call appends; because the Vector is raw, value is stored without a type check.
            this.contentChallengeResponseList.addElement(value);
        } else {
            super.setProperty(name, value);
        }

    }

    public Object getProperty(String name) {
        if ("contentChallengeResponse".equals(name)) {
            return this.contentChallengeResponseList;
        } else {
            return super.getProperty(name);
        }

    }

    public void getPropertyInfo(String pName, PropertyInfo anInfo) {
        anInfo.parent = "com.bridato.lcc.dv.model.ContentChallengeResponses";
        anInfo.namespace = "http://dv.bridato.com/ns/1.0";
        if ("contentChallengeResponse".equals(pName)) {
            anInfo.name = "contentChallengeResponse";
            anInfo.type = "java.util.Vector";
            // Records the item type that the plain Vector type cannot express.
            anInfo.elementType = "com.bridato.lcc.dv.model.ContentChallengeResponse";
            anInfo.flags = 0x8;
        } else {
            super.getPropertyInfo(pName, anInfo);
        }

    }

    /**
     * A single entry, the list's key.
     */
    private static final String[] NAMES = { "contentChallengeResponse" };

    public String[] getNames() {
        return NAMES;
    }

}
