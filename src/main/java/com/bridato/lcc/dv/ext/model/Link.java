/*
 * Represents a link as a relation name plus element text, read and written through typed accessors
 * or by name through setProperty and getProperty, which forward unknown names to the superclass.
 * Linkable's link list declares this class as its element type, and getPropertyInfo describes both
 * fields for serialization.
 */
package com.bridato.lcc.dv.ext.model;

import com.bridato.serialization.PropertyInfo;

public class Link extends DVPObject {

    protected String rel;
    protected String elementText;

    public Link() {
        super();
        _className = "Link";
        _namespace = "http://playlist.dv.bridato.com/ns/1.0";
    }

    public String getRel() {
        return rel;
    }

    public void setRel(String rel) {
        this.rel = rel;
    }

    public String getElementText() {
        return elementText;
    }

    public void setElementText(String elementText) {
        this.elementText = elementText;
    }

    /**
     * Both branches cast to String, so a value of another type throws ClassCastException; null
     * simply clears the field.
     */
    public void setProperty(String pName, Object value) {
        if ("rel".equals(pName))
            setRel((String)value);
        else if ("elementText".equals(pName))
            setElementText((String)value);
        else
            super.setProperty(pName, value);
    }

    public Object getProperty(String pName) {
        if ("rel".equals(pName))
            return getRel();
        else if ("elementText".equals(pName))
            return getElementText();
        else
            return super.getProperty(pName);
    }

    public void getPropertyInfo(String pName, PropertyInfo anInfo) {
        anInfo.parent = "com.bridato.lcc.dv.ext.model.Link";
        anInfo.namespace = "http://playlist.dv.bridato.com/ns/1.0";

        if ("rel".equals(pName)) {
            anInfo.name = "rel";
            anInfo.type="java.lang.String";
            anInfo.flags=16;
        }
        else if ("elementText".equals(pName)) {
            anInfo.name = "elementText";
            anInfo.type="java.lang.String";
            anInfo.flags=32;
        }
        else
            super.getPropertyInfo(pName, anInfo);
    }

    /**
     * rel comes before elementText in getNames order; since this class extends DVPObject directly,
     * there is no inherited "link" to repeat here.
     */
    private static final String[] NAMES = new String[] {
        "rel",
        "elementText"
    };

    public String[] getNames() {
        return NAMES;
    }


}
