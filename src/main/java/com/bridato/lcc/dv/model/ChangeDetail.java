/*
 * A named text entry held by a Change, with the same name/elementText shape as Attribute.
 * String-keyed accessors send the two known names to typed setters and getters and pass everything
 * else to DVObject.
 */
package com.bridato.lcc.dv.model;

import com.bridato.serialization.PropertyInfo;

public class ChangeDetail extends DVObject {
    protected String name;
    protected String elementText;

    public ChangeDetail() {
        super();
        this._className = "ChangeDetail";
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

    @Override
	public void setProperty(String name, Object value) {
        // A null name matches no branch and goes to DVObject; a non-String value for either key
        // throws ClassCastException.
        if ("name".equals(name)) {
            setName((String) value);
        } else if ("elementText".equals(name)) {
            setElementText((String) value);
        } else {
            super.setProperty(name, value);
        }

    }

    @Override
	public Object getProperty(String name) {
        if ("name".equals(name)) {
            return getName();
        } else if ("elementText".equals(name)) {
            return getElementText();
        } else {
            return super.getProperty(name);
        }

    }

    @Override
	public void getPropertyInfo(String pName, PropertyInfo anInfo) {
        // parent and namespace are set before the name check, so even delegated lookups leave them
        // naming this class unless DVObject overwrites them.
        anInfo.parent = "com.bridato.lcc.dv.model.ChangeDetail";
        anInfo.namespace = "http://dv.bridato.com/ns/1.0";
        if ("name".equals(pName)) {
            anInfo.name = "name";
            anInfo.type = "java.lang.String";
            anInfo.flags = 0x10;
        } else if ("elementText".equals(pName)) {
            anInfo.name = "elementText";
            anInfo.type = "java.lang.String";
            // elementText carries flag 0x20, while name carries 0x10.
            anInfo.flags = 0x20;
        } else {
            super.getPropertyInfo(pName, anInfo);
        }

    }

    /**
     * Reported order is name first, then elementText.
     */
    private static final String[] NAMES = { "name", "elementText" };

    public String[] getNames() {
        return NAMES;
    }

}
