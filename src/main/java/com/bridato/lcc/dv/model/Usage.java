/*
 * Holds storage-usage figures as a Linkable model object: an allowed amount, a total and a list of
 * notification thresholds. A serializer fills it through setProperty by name and reads it back
 * through getProperty and getPropertyInfo, with getNames giving the order. Names not matched, such
 * as "link", go to the superclass.
 */
package com.bridato.lcc.dv.model;

import com.bridato.serialization.PropertyInfo;

import java.util.Vector;

public class Usage extends Linkable {
    protected Long allowed;

    protected Long total;

    protected Vector notificationThresholdList;
    private static final String[] NAMES = new String[] {
            "allowed", "total", "notificationThreshold", "link"
    };

    public Usage() {
        notificationThresholdList = new Vector();

        _className = "Usage";
        _namespace = "http://dv.bridato.com/ns/1.0";

    }

    public Long getAllowed() {
        return this.allowed;
    }

    public void setAllowed(Long allowed) {
        this.allowed = allowed;
    }

    public Long getTotal() {
        return this.total;
    }

    public void setTotal(Long total) {
        this.total = total;
    }

    public Vector getNotificationThresholdList() {
        return notificationThresholdList;
    }

    public void setProperty(String name, Object value) {
        if ("allowed".equals(name)) {
            // The cast throws ClassCastException if the value is not a Long; null passes the cast
            // and clears the field.
            setAllowed(((Long) value));
        } else if ("total".equals(name)) {
            setTotal(((Long) value));
        } else if ("notificationThreshold".equals(name)) {
            // Each threshold is appended, so three calls with 0.5, 0.8 and 0.9 leave a
            // three-element list in that order. This method never removes entries and does not
            // check the element type.
            notificationThresholdList.addElement(((value)));
        }

        else {
            super.setProperty(name, value);
        }

    }

    public Object getProperty(String name) {
        if ("allowed".equals(name)) {
            return getAllowed();
        } else if ("total".equals(name)) {
            return getTotal();
        } else if ("notificationThreshold".equals(name)) {
            // Returns the live list rather than a copy, so a caller can add or remove thresholds
            // directly.
            return notificationThresholdList;
        } else
            return super.getProperty(name);
    }

    public void getPropertyInfo(String pName, PropertyInfo anInfo) {
        anInfo.parent = "com.bridato.lcc.dv.model.Usage";
        anInfo.namespace = "http://dv.bridato.com/ns/1.0";
        if ("allowed".equals(pName)) {
            anInfo.name = "allowed";
            anInfo.type = "java.lang.Long";
            anInfo.flags = 8;
        } else if ("total".equals(pName)) {
            anInfo.name = "total";
            anInfo.type = "java.lang.Long";
            anInfo.flags = 8;
        } else if ("notificationThreshold".equals(pName)) {
            anInfo.name = "notificationThreshold";
            anInfo.type = "java.util.Vector";
            // Elements are declared as Double for the serializer; all three properties of this
            // class carry flags 8.
            anInfo.elementType = "java.lang.Double";
            anInfo.flags = 8;
        }

        else {
            super.getPropertyInfo(pName, anInfo);
        }
    }

    @Override
    public String[] getNames() {
        return NAMES;
    }

}
