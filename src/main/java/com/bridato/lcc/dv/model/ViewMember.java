/*
 * Holds a member of a view as three string properties that a name-driven serialization layer reads
 * and writes through setProperty, getProperty and getPropertyInfo. Each of these dispatches on the
 * names in NAMES and passes any other name to DVObject. Unlike View, it has no list-valued
 * properties, so every known name simply replaces one field.
 */
package com.bridato.lcc.dv.model;

import com.bridato.serialization.PropertyInfo;

public class ViewMember extends DVObject {
    
    private static final String[] NAMES = { "type", "viewType", "elementText" };
    
    protected String type;
    
    protected String viewType;
    
    protected String elementText;

    public ViewMember() {
        super();
        _className = "ViewMember";
        _namespace = "http://dv.bridato.com/ns/1.0";
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getViewType() {
        return viewType;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    public String getElementText() {
        return elementText;
    }

    public void setElementText(String elementText) {
        this.elementText = elementText;
    }

    /**
     * Each value is cast to String, so a non-String value throws ClassCastException, while null
     * clears the field.
     */
    public void setProperty(String name, Object value) {
        if ("type".equals(name)) {
            this.setType((String) value);
        } else if ("viewType".equals(name)) {
            this.setViewType((String) value);
        } else if ("elementText".equals(name)) {
            this.setElementText((String) value);
        } else {
            super.setProperty(name, value);
        }

    }

    public Object getProperty(String name) {
        if ("type".equals(name)) {
            return this.getType();
        } else if ("viewType".equals(name)) {
            return this.getViewType();
        } else if ("elementText".equals(name)) {
            return this.getElementText();
        }
        return super.getProperty(name);
    }

    /**
     * elementText is reported with a different flag value than type and viewType, and all three
     * differ from the value View uses; no branch here sets elementType.
     */
    public void getPropertyInfo(String pName, PropertyInfo anInfo) {
        anInfo.parent = "com.bridato.lcc.dv.model.ViewMember";
        anInfo.namespace = "http://dv.bridato.com/ns/1.0";
        if ("type".equals(pName)) {
            anInfo.name = "type";
            anInfo.type = "java.lang.String";
            anInfo.flags = 16;
        } else if ("viewType".equals(pName)) {
            anInfo.name = "viewType";
            anInfo.type = "java.lang.String";
            anInfo.flags = 16;
        } else if ("elementText".equals(pName)) {
            anInfo.name = "elementText";
            anInfo.type = "java.lang.String";
            anInfo.flags = 32;
        } else {
            super.getPropertyInfo(pName, anInfo);
        }
    }

    public String[] getNames() {
        return NAMES;
    }
}
