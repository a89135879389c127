/*
 * Holds a trash-can listing as a Linkable model object: a total count plus lists of folder and
 * file entries. A serializer drives it by name, calling setProperty once per incoming value and
 * getProperty or getPropertyInfo per outgoing name. getNames supplies the name order, and any name
 * not matched here, such as "link", falls through to the superclass.
 */
package com.bridato.lcc.dv.model;

import com.bridato.serialization.PropertyInfo;

import java.util.Vector;

public class TrashCan extends Linkable {
    protected Long totalCount;

    /**
     * Filled one element at a time by setProperty("folder", ...); it starts empty, never null.
     */
    protected Vector folderList;

    protected Vector fileList;
    private static final String[] NAMES = new String[] {
            "totalCount", "folder", "file", "link"
    };

    public TrashCan() {
        folderList = new Vector();
        fileList = new Vector();

        _className = "TrashCan";
        _namespace = "http://dv.bridato.com/ns/1.0";

    }

    public Long getTotalCount() {
        return this.totalCount;
    }

    public void setTotalCount(Long totalCount) {
        this.totalCount = totalCount;
    }

    public Vector getFolderList() {
        return folderList;
    }

    public Vector getFileList() {
        return fileList;
    }

    public void setProperty(String name, Object value) {
        if ("totalCount".equals(name)) {
            setTotalCount(((Long) value));
        }
        else if ("folder".equals(name)) {
            // Each "folder" value is appended, not assigned, so repeated calls add entries in
            // arrival order and keep duplicates and null. No cast is made, so any object type is
            // accepted.
            folderList.addElement(((value)));
        } else if ("file".equals(name)) {
            fileList.addElement(((value)));
        }

        else {
            super.setProperty(name, value);
        }

    }

    public Object getProperty(String name) {
        if ("totalCount".equals(name)) {
            return getTotalCount();
        } else if ("folder".equals(name)) {
            // Returns the live list itself, so changes a caller makes to it are seen by this
            // object.
            return folderList;
        } else if ("file".equals(name)) {
            return fileList;
        } else
            return super.getProperty(name);
    }

    public void getPropertyInfo(String pName, PropertyInfo anInfo) {
        anInfo.parent = "com.bridato.lcc.dv.model.TrashCan";
        anInfo.namespace = "http://dv.bridato.com/ns/1.0";
        if ("totalCount".equals(pName)) {
            anInfo.name = "totalCount";
            anInfo.type = "java.lang.Long";
            // totalCount is the only property of this class given flags 16; the two lists get 8.
            anInfo.flags = 16;
        } else if ("folder".equals(pName)) {
            anInfo.name = "folder";
            anInfo.type = "java.util.Vector";
            anInfo.elementType = "com.bridato.lcc.dv.model.FolderItem";
            anInfo.flags = 8;
        }

        else if ("file".equals(pName)) {
            anInfo.name = "file";
            anInfo.type = "java.util.Vector";
            anInfo.elementType = "com.bridato.lcc.dv.model.File";
            anInfo.flags = 8;
        } else {
            super.getPropertyInfo(pName, anInfo);
        }
    }

    @Override
    public String[] getNames() {
        return NAMES;
    }

}
