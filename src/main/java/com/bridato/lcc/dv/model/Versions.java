/*
 * Holds a list of Version entries and their total count as a Linkable model object, filled and
 * read by name like the other model classes. "link" and unknown names go to the superclass.
 */
package com.bridato.lcc.dv.model;

import com.bridato.serialization.PropertyInfo;

import java.util.Vector;

public class Versions extends Linkable {
    protected Vector versionList;

    /**
     * Not derived from versionList. It holds only what setTotalCount or setProperty last stored,
     * so it can differ from the list size.
     */
    protected Long totalCount;
    private static final String[] NAMES = new String[] {
            "version", "totalCount", "link"
    };

    public Versions() {
        versionList = new Vector();

        _className = "Versions";
        _namespace = "http://dv.bridato.com/ns/1.0";

    }

    public Vector getVersionList() {
        return versionList;
    }

    public Long getTotalCount() {
        return this.totalCount;
    }

    public void setTotalCount(Long totalCount) {
        this.totalCount = totalCount;
    }

    public void setProperty(String name, Object value) {
        if ("version".equals(name)) {
            // Each "version" value is appended with no cast, so the list grows by one per call in
            // arrival order, keeping duplicates and null.
            versionList.addElement(((value)));
        }

        else if ("totalCount".equals(name)) {
            setTotalCount(((Long) value));
        } else {
            super.setProperty(name, value);
        }

    }

    public Object getProperty(String name) {
        if ("version".equals(name)) {
            // Returns the live list rather than a copy.
            return versionList;
        } else if ("totalCount".equals(name)) {
            return getTotalCount();
        } else
            return super.getProperty(name);
    }

    public void getPropertyInfo(String pName, PropertyInfo anInfo) {
        anInfo.parent = "com.bridato.lcc.dv.model.Versions";
        anInfo.namespace = "http://dv.bridato.com/ns/1.0";
        if ("version".equals(pName)) {
            anInfo.name = "version";
            anInfo.type = "java.util.Vector";
            anInfo.elementType = "com.bridato.lcc.dv.model.Version";
            anInfo.flags = 8;
        } else if ("totalCount".equals(pName)) {
            anInfo.name = "totalCount";
            anInfo.type = "java.lang.Long";
            // totalCount carries flags 16, unlike the list's 8, as in TrashCan.
            anInfo.flags = 16;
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
