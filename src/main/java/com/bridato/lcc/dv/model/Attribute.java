/*
 * A name/text pair in the dv model. String-keyed get, set and info methods expose it to generic
 * property access and fall back to DVObject for any other name.
 */
package com.bridato.lcc.dv.model;

import com.bridato.serialization.PropertyInfo;

public class Attribute extends DVObject {
    protected String name;
    protected String elementText;

    public Attribute() {
        super();
        this._className = "Attribute";
        this._namespace = "http://dv.bridato.com/ns/1.0";
    }

    public String getName() {
        return this.name;
    }

    public void setName(String pNewValue) {
        this.name = pNewValue;
    }

    public String getElementText() {
        return this.elementText;
    }

    public void setElementText(String pNewValue) {
        this.elementText = pNewValue;
    }

    public void setProperty(String name, Object value) {
        if ("name".equals(name)) {
            setName((String) value);
        } else if ("elementText".equals(name)) {
            setElementText((String) value);
        } else {
            super.setProperty(name, value);
        }

    }

    public Object getProperty(String name) {
        if ("name".equals(name)) {
            return getName();
        } else if ("elementText".equals(name)) {
            return getElementText();
        } else {
            return super.getProperty(name);
        }

    }

    public void getPropertyInfo(String pName, PropertyInfo anInfo) {
        anInfo.parent = "com.bridato.lcc.dv.model.Attribute";
        anInfo.namespace = "http://dv.bridato.com/ns/1.0";
        if ("name".equals(pName)) {
            anInfo.name = "name";
            anInfo.type = "java.lang.String";
            anInfo.flags = 0x10;
        } else if ("elementText".equals(pName)) {
            anInfo.name = "elementText";
            anInfo.type = "java.lang.String";
            // elementText alone gets flag 0x20, distinct from name's 0x10; ChangeDetail uses the
            // same pairing.
            anInfo.flags = 0x20;
        } else {
            super.getPropertyInfo(pName, anInfo);
        }

    }

    /**
     * name comes before elementText in the reported property order.
     */
    private static final String[] NAMES = { "name", "elementText" };

    public String[] getNames() {
        return NAMES;
    }

}
