/*
 * A container holding an ordered list of Change records under the single property key change.
 */
package com.bridato.lcc.dv.model;

import com.bridato.serialization.PropertyInfo;

import java.util.Vector;

public class Changes extends DVObject {
    /**
     * Never null and never replaced; items arrive only through setProperty with the key change or
     * through the Vector returned by getChangeList.
     */
    protected Vector changeList = new Vector();

    public Changes() {
        super();
        this._className = "Changes";
        this._namespace = "http://dv.bridato.com/ns/1.0";
    }

    public Vector getChangeList() {
        return this.changeList;
    }

    @Override
	public void setProperty(String name, Object value) {
        if ("change".equals(name)) {
            // Appends on every call, so repeated change values pile up in the order they arrive.
            this.changeList.addElement(value);
        } else {
            super.setProperty(name, value);
        }

    }

    @Override
	public Object getProperty(String name) {
        if ("change".equals(name)) {
            return this.changeList;
        } else {
            return super.getProperty(name);
        }

    }

    @Override
	public void getPropertyInfo(String pName, PropertyInfo anInfo) {
        anInfo.parent = "com.bridato.lcc.dv.model.Changes";
        anInfo.namespace = "http://dv.bridato.com/ns/1.0";
        if ("change".equals(pName)) {
            anInfo.name = "change";
            anInfo.type = "java.util.Vector";
            // elementType records the item type, which the type field, a plain java.util.Vector,
            // does not carry.
            anInfo.elementType = "com.bridato.lcc.dv.model.Change";
            anInfo.flags = 0x8;
        } else {
            super.getPropertyInfo(pName, anInfo);
        }

    }

    private static final String[] NAMES = { "change" };

    public String[] getNames() {
        return NAMES;
    }

}
