/*
 * Wraps a collection of View objects as the single list property "view". Each setProperty("view",
 * v) appends v to viewList, getProperty returns the whole Vector, and getPropertyInfo reports it
 * as a Vector of View. Any other name goes to DVIObject.
 */
package com.bridato.lcc.dv.model;

import com.bridato.serialization.PropertyInfo;

import java.util.Vector;

public class Views extends DVIObject {
    private static final String[] NAMES = { "view" };

    protected Vector viewList;

    public Views() {
        super();
        // Created here because no setter exists; every append goes to this one instance, which
        // getViewList also returns.
        viewList = new Vector();
        _className = "Views";
        _namespace = "http://internal.dv.bridato.com/ns/1.0";
    }

    public Vector getViewList() {
        return viewList;
    }

    public void setProperty(String name, Object value) {
        if ("view".equals(name)) {
            viewList.addElement(value);
        } else {
            super.setProperty(name, value);
        }

    }

    public Object getProperty(String name) {
        if ("view".equals(name)) {
            return viewList;
        }
        return super.getProperty(name);
    }

    public void getPropertyInfo(String pName, PropertyInfo anInfo) {
        anInfo.parent = "com.bridato.lcc.dv.model.Views";
        anInfo.namespace = "http://internal.dv.bridato.com/ns/1.0";
        if ("view".equals(pName)) {
            anInfo.name = "view";
            anInfo.type = "java.util.Vector";
            anInfo.elementType = "com.bridato.lcc.dv.model.View";
            anInfo.flags = 8;
        } else {
            super.getPropertyInfo(pName, anInfo);
        }
    }

    public String[] getNames() {
        return NAMES;
    }
}
