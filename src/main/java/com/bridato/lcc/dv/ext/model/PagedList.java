/*
 * Adds Integer start and total paging fields to the link list inherited from Linkable.
 * setProperty, getProperty and getPropertyInfo check these two names first, fall back to Linkable
 * for link, and fall back to the superclass chain beyond that.
 */
package com.bridato.lcc.dv.ext.model;

import com.bridato.serialization.PropertyInfo;

public class PagedList extends Linkable {

    protected Integer  start;
    protected Integer  total;

    public PagedList() {
        super();
        _className = "PagedList";
        _namespace = "http://playlist.dv.bridato.com/ns/1.0";
    }

    public Integer  getStart() {
        return start;
    }

    public void setStart(Integer  start) {
        this.start = start;
    }

    public Integer  getTotal() {
        return total;
    }

    public void setTotal(Integer  total) {
        this.total = total;
    }

    /**
     * The Integer casts throw ClassCastException for other numeric types such as Long; null passes
     * and clears the field.
     */
    public void setProperty(String pName, Object value) {
        if ("start".equals(pName))
            setStart((Integer )value);
        else if ("total".equals(pName))
            setTotal((Integer )value);
        else
            super.setProperty(pName, value);
    }

    public Object getProperty(String pName) {
        if ("start".equals(pName))
            return getStart();
        else if ("total".equals(pName))
            return getTotal();
        else
            return super.getProperty(pName);
    }

    /**
     * For "link" the call reaches Linkable, which overwrites parent with its own class name, so
     * the returned info names Linkable rather than PagedList.
     */
    public void getPropertyInfo(String pName, PropertyInfo anInfo) {
        anInfo.parent = "com.bridato.lcc.dv.ext.model.PagedList";
        anInfo.namespace = "http://playlist.dv.bridato.com/ns/1.0";

        if ("start".equals(pName)) {
            anInfo.name = "start";
            anInfo.type="java.lang.Integer";
            anInfo.flags=16;
        }
        else if ("total".equals(pName)) {
            anInfo.name = "total";
            anInfo.type="java.lang.Integer";
            anInfo.flags=16;
        }
        else
            super.getPropertyInfo(pName, anInfo);
    }

    /**
     * getNames replaces the parent's list rather than merging it, so "link" appears here
     * explicitly; without it the inherited links would be missing from getNames.
     */
    private static final String[] NAMES = new String[] {
        "start",
        "total",
        "link"
    };

    public String[] getNames() {
        return NAMES;
    }


}
