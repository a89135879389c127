/*
 * Carries a name and element text with the same property routing as Attribute, under its own class
 * name. Typed accessors back the two fields, and setProperty and getProperty dispatch by name and
 * hand the rest to the superclass chain. getPropertyInfo and getNames describe the two properties
 * for serialization.
 */
package com.bridato.lcc.dv.ext.model;

import com.bridato.serialization.PropertyInfo;

public class AttributedRepositoryPath extends DVPObject {

    protected String name;
    protected String elementText;

    public AttributedRepositoryPath() {
        super();
        // Sets the class name the superclass machinery uses; the namespace line repeats the value
        // the DVPObject constructor already assigned.
        _className = "AttributedRepositoryPath";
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
     * Both casts are to String, so another type throws ClassCastException, while null is accepted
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
     * name and elementText get different flag values; any other name keeps this class as parent
     * and reaches DVPObject, which adds fields only for playlist, playlistDefinitions or
     * playlistDefinition.
     */
    public void getPropertyInfo(String pName, PropertyInfo anInfo) {
        anInfo.parent = "com.bridato.lcc.dv.ext.model.AttributedRepositoryPath";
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

    private static final String[] NAMES = new String[] {
        "name",
        "elementText"
    };

    public String[] getNames() {
        return NAMES;
    }


}
