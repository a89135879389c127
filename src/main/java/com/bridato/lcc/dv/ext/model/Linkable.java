/*
 * Base for model objects that carry links. Each incoming "link" value is appended to a Vector
 * created with the object, and property info declares that list with Link as its element type.
 */
package com.bridato.lcc.dv.ext.model;

import com.bridato.serialization.PropertyInfo;

import java.util.Vector;

public class Linkable extends DVPObject {

    /**
     * Created eagerly, so setProperty and getLinkList never see null; with no setter, the list
     * grows only through setProperty or through callers changing the returned Vector.
     */
    protected Vector linkList = new Vector();

    public Linkable() {
        super();
        _className = "Linkable";
        _namespace = "http://playlist.dv.bridato.com/ns/1.0";
    }

    public Vector getLinkList() {
        return linkList;
    }

    /**
     * Each "link" value is appended, not assigned, so repeated calls build the list in call order;
     * duplicates and null are kept and no type check is made.
     */
    public void setProperty(String pName, Object value) {
        if ("link".equals(pName))
            linkList.addElement(value);
        else
            super.setProperty(pName, value);
    }

    public Object getProperty(String pName) {
        if("link".equals(pName))
            return linkList;
        else
            return super.getProperty(pName);
    }

    public void getPropertyInfo(String pName, PropertyInfo anInfo) {
        anInfo.parent = "com.bridato.lcc.dv.ext.model.Linkable";
        anInfo.namespace = "http://playlist.dv.bridato.com/ns/1.0";

        if ("link".equals(pName)) {
            anInfo.name = "link";
            anInfo.type="java.util.Vector";
            anInfo.elementType="com.bridato.lcc.dv.ext.model.Link";
            anInfo.flags=8;
        }
        else
            super.getPropertyInfo(pName, anInfo);
    }

    private static final String[] NAMES = new String[] {
        "link"
    };

    public String[] getNames() {
        return NAMES;
    }


}
