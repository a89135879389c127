/*
 * One change record: a type string plus a growing list of ChangeDetail entries. The list's
 * property key is detail, even though its getter is named getDetailList.
 */
package com.bridato.lcc.dv.model;

import com.bridato.serialization.PropertyInfo;

import java.util.Vector;

public class Change extends DVObject {
    protected String type;
    /**
     * Created when the object is built, so setProperty and getProperty never see null; there is no
     * setter, so the list object is never replaced.
     */
    protected Vector detailList = new Vector();

    public Change() {
        super();
        this._className = "Change";
        this._namespace = "http://dv.bridato.com/ns/1.0";
    }

    public Vector getDetailList() {
        return this.detailList;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String pNewValue) {
        this.type = pNewValue;
    }

    @Override
	public void setProperty(String name, Object value) {

        // Each detail call appends rather than replaces, so setting d1 then d2 keeps both, in that
        // order. The raw Vector accepts any object, so nothing here checks that value is a
        // ChangeDetail.
        if ("detail".equals(name)) {
            this.detailList.addElement(value);
        } else if ("type".equals(name)) {
            setType((String) value);
        } else {
            super.setProperty(name, value);
        }

    }

    @Override
	public Object getProperty(String name) {
        if ("detail".equals(name)) {
            // Returns the live list, so a caller that modifies it changes this object.
            return this.detailList;
        } else if ("type".equals(name)) {
            return getType();
        } else {
            return super.getProperty(name);
        }

    }

    @Override
	public void getPropertyInfo(String pName, PropertyInfo anInfo) {
        anInfo.parent = "com.bridato.lcc.dv.model.Change";
        anInfo.namespace = "http://dv.bridato.com/ns/1.0";
        if ("detail".equals(pName)) {
            anInfo.name = "detail";
            anInfo.type = "java.util.Vector";
            anInfo.elementType = "com.bridato.lcc.dv.model.ChangeDetail";
            anInfo.flags = 0x8;
        } else if ("type".equals(pName)) {
            anInfo.name = "type";
            anInfo.type = "java.lang.String";
            anInfo.flags = 0x10;
        } else {
            super.getPropertyInfo(pName, anInfo);
        }

    }

    private static final String[] NAMES = { "detail", "type" };

    public String[] getNames() {
        return NAMES;
    }

}
