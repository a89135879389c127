/*
 * Models a named value with element text as a property bag. setProperty and getProperty switch on
 * the property name to reach the typed accessors and pass any other name to the superclass.
 * getPropertyInfo fills a PropertyInfo with the type and flags a serializer needs, and getNames
 * supplies the property order.
 */
package com.bridato.lcc.dv.ext.model;

import com.bridato.serialization.PropertyInfo;

public class Attribute extends DVPObject {

    protected String name;
    protected String elementText;

    public Attribute() {
        super();
        _className = "Attribute";
        _namespace = "http://playlist.dv.bridato.com/ns/1.0";
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getElementText() {
        return elementText;
    }

    public void setElementText(String elementText) {
        this.elementText = elementText;
    }

    /**
     * The String cast throws ClassCastException for any other type; a null value passes the cast
     * and clears the field.
     */
    public void setProperty(String pName, Object value) {
        if ("name".equals(pName))
            setName((String)value);
        else if ("elementText".equals(pName))
            setElementText((String)value);
        else
            super.setProperty(pName, value);
    }

    public Object getProperty(String pName) {
        if ("name".equals(pName))
            return getName();
        else if ("elementText".equals(pName))
            return getElementText();
        else
            return super.getProperty(pName);
    }

    /**
     * parent and namespace are filled first, so an unmatched name still comes back with them set;
     * DVPObject then fills name, type and flags only for its three names.
     */
    public void getPropertyInfo(String pName, PropertyInfo anInfo) {
        anInfo.parent = "com.bridato.lcc.dv.ext.model.Attribute";
        anInfo.namespace = "http://playlist.dv.bridato.com/ns/1.0";

        if ("name".equals(pName)) {
            anInfo.name = "name";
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
     * Order in which getNames reports the properties; there is no "link" entry because this class
     * extends DVPObject directly, not Linkable.
     */
    private static final String[] NAMES = new String[] {
        "name",
        "elementText"
    };

    public String[] getNames() {
        return NAMES;
    }


}
