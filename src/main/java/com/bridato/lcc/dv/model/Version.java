/*
 * Records one version of an item as a DVObject: uid, size, checksum, deletion flag, creation date,
 * type, two change flags and a nested Changes object. A serializer sets and reads each value by
 * name through setProperty and getProperty, describes it through getPropertyInfo, and takes the
 * name order from getNames. Names outside these nine are passed to DVObject. The Boolean fields
 * are objects, so each can be true, false or null.
 */
package com.bridato.lcc.dv.model;

import com.bridato.serialization.PropertyInfo;

import java.util.Date;

public class Version extends DVObject {
    protected String uid;

    protected Long size;

    protected String checksum;

    protected Boolean deleted;

    /**
     * Kept as java.util.Date, the same type getPropertyInfo reports for it.
     */
    protected Date creationDate;

    protected String type;

    protected Boolean contentChanged;

    protected Boolean attributesChanged;

    /**
     * Nested Changes object; null until set by setChanges or setProperty.
     */
    protected Changes changes;
    /**
     * Unlike the Linkable classes, this list has no "link" entry.
     */
    private static final String[] NAMES = new String[] {
            "uid", "size", "checksum", "deleted", "creationDate", "type",
            "contentChanged", "attributesChanged", "changes"
    };

    public Version() {

        _className = "Version";
        _namespace = "http://dv.bridato.com/ns/1.0";

    }

    public String getUid() {
        return this.uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public Long getSize() {
        return this.size;
    }

    public void setSize(Long size) {
        this.size = size;
    }

    public String getChecksum() {
        return this.checksum;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    /**
     * Returns the Boolean object, which is null until set; unboxing it into a boolean in that
     * state throws NullPointerException.
     */
    public Boolean isDeleted() {
        return this.deleted;
    }

    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }

    public Date getCreationDate() {
        return this.creationDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Boolean isContentChanged() {
        return this.contentChanged;
    }

    public void setContentChanged(Boolean contentChanged) {
        this.contentChanged = contentChanged;
    }

    public Boolean isAttributesChanged() {
        return this.attributesChanged;
    }

    public void setAttributesChanged(Boolean attributesChanged) {
        this.attributesChanged = attributesChanged;
    }

    public Changes getChanges() {
        return this.changes;
    }

    public void setChanges(Changes changes) {
        this.changes = changes;
    }

    public void setProperty(String name, Object value) {
        if ("uid".equals(name)) {
            setUid(((String) value));
        } else if ("size".equals(name)) {
            // size must arrive as a Long; an Integer fails this cast with ClassCastException even
            // though both are numbers.
            setSize(((Long) value));
        } else if ("checksum".equals(name)) {
            setChecksum(((String) value));
        } else if ("deleted".equals(name)) {
            setDeleted(((Boolean) value));
        } else if ("creationDate".equals(name)) {
            // creationDate must already be a java.util.Date; this method does no parsing of
            // strings.
            setCreationDate(((Date) value));
        } else if ("type".equals(name)) {
            setType(((String) value));
        } else if ("contentChanged".equals(name)) {
            setContentChanged(((Boolean) value));
        } else if ("attributesChanged".equals(name)) {
            setAttributesChanged(((Boolean) value));
        }

        else if ("changes".equals(name)) {
            // The Changes object is stored by reference, so later changes to it show through
            // getChanges.
            setChanges(((Changes) value));
        } else {
            super.setProperty(name, value);
        }

    }

    public Object getProperty(String name) {
        if ("uid".equals(name)) {
            return getUid();
        } else if ("size".equals(name)) {
            return getSize();
        } else if ("checksum".equals(name)) {
            return getChecksum();
        } else if ("deleted".equals(name)) {
            // The three Boolean properties are read through is-getters and come back as null when
            // never set.
            return isDeleted();
        } else if ("creationDate".equals(name)) {
            return getCreationDate();
        } else if ("type".equals(name)) {
            return getType();
        } else if ("contentChanged".equals(name)) {
            return isContentChanged();
        } else if ("attributesChanged".equals(name)) {
            return isAttributesChanged();
        }

        else if ("changes".equals(name)) {
            return getChanges();
        } else
            return super.getProperty(name);
    }

    public void getPropertyInfo(String pName, PropertyInfo anInfo) {
        // Parent and namespace are written before matching, so they are already set when the name
        // is passed to DVObject.
        anInfo.parent = "com.bridato.lcc.dv.model.Version";
        anInfo.namespace = "http://dv.bridato.com/ns/1.0";
        // The branches follow a different order from NAMES. Each one compares the name exactly, so
        // the order does not change the result.
        if ("uid".equals(pName)) {
            anInfo.name = "uid";
            anInfo.type = "java.lang.String";
            anInfo.flags = 8;
        } else if ("checksum".equals(pName)) {
            anInfo.name = "checksum";
            anInfo.type = "java.lang.String";
            anInfo.flags = 8;
        } else if ("type".equals(pName)) {
            anInfo.name = "type";
            anInfo.type = "java.lang.String";
            anInfo.flags = 8;
        }

        else if ("size".equals(pName)) {
            anInfo.name = "size";
            anInfo.type = "java.lang.Long";
            anInfo.flags = 8;
        } else if ("deleted".equals(pName)) {
            anInfo.name = "deleted";
            anInfo.type = "java.lang.Boolean";
            anInfo.flags = 8;
        }

        else if ("contentChanged".equals(pName)) {
            anInfo.name = "contentChanged";
            anInfo.type = "java.lang.Boolean";
            anInfo.flags = 8;
        }

        else if ("attributesChanged".equals(pName)) {
            anInfo.name = "attributesChanged";
            anInfo.type = "java.lang.Boolean";
            anInfo.flags = 8;
        }

        else if ("creationDate".equals(pName)) {
            anInfo.name = "creationDate";
            anInfo.type = "java.util.Date";
            anInfo.flags = 8;
        } else if ("changes".equals(pName)) {
            anInfo.name = "changes";
            // changes is typed by its model class name; every property of this class carries flags
            // 8.
            anInfo.type = "com.bridato.lcc.dv.model.Changes";
            anInfo.flags = 8;
        }

        else {
            super.getPropertyInfo(pName, anInfo);
        }
    }

    @Override
    public String[] getNames() {
        // Returns the shared static array itself, so writes into it affect every Version.
        return NAMES;
    }

}
