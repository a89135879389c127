/*
 * Models a playlist as a list of playlist elements plus a total count, on top of Linkable's link
 * list. Elements arrive one at a time through setProperty, and getProperty returns the live list.
 * getPropertyInfo and getNames describe the three properties, with "link" handled by Linkable.
 */
package com.bridato.lcc.dv.ext.model;

import com.bridato.serialization.PropertyInfo;

import java.util.Vector;

public class Playlist extends Linkable {

    /**
     * Filled with one element per "playlistElement" call; totalCount is a separate field not
     * derived from this list's size, so the two can differ, e.g. 3 elements appended with
     * totalCount set to 50.
     */
    protected Vector playlistElementList = new Vector();
    protected Integer totalCount;

    public Playlist() {
        super();
        _className = "Playlist";
        _namespace = "http://playlist.dv.bridato.com/ns/1.0";
    }

    public Vector getPlaylistElementList() {
        return playlistElementList;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * Elements are appended in call order with duplicates and null kept; totalCount is cast to
     * Integer and throws ClassCastException for any other type.
     */
    public void setProperty(String pName, Object value) {
        if ("playlistElement".equals(pName))
            playlistElementList.addElement(value);
        else if ("totalCount".equals(pName))
            setTotalCount((Integer)value);
        else
            super.setProperty(pName, value);
    }

    /**
     * For "playlistElement" this returns the Vector itself, so changes made through the returned
     * list show up in this object.
     */
    public Object getProperty(String pName) {
        if("playlistElement".equals(pName))
            return playlistElementList;
        else if ("totalCount".equals(pName))
            return getTotalCount();
        else
            return super.getProperty(pName);
    }

    /**
     * elementType names what each Vector entry is expected to be; setProperty does not check it.
     */
    public void getPropertyInfo(String pName, PropertyInfo anInfo) {
        anInfo.parent = "com.bridato.lcc.dv.ext.model.Playlist";
        anInfo.namespace = "http://playlist.dv.bridato.com/ns/1.0";

        if ("playlistElement".equals(pName)) {
            anInfo.name = "playlistElement";
            anInfo.type="java.util.Vector";
            anInfo.elementType="com.bridato.lcc.dv.ext.model.PlaylistElement";
            anInfo.flags=8;
        }
        else if ("totalCount".equals(pName)) {
            anInfo.name = "totalCount";
            anInfo.type="java.lang.Integer";
            anInfo.flags=16;
        }
        else
            super.getPropertyInfo(pName, anInfo);
    }

    private static final String[] NAMES = new String []{
        "playlistElement",
        "totalCount",
        "link"
    };

    public String[] getNames() {
        return NAMES;
    }


}
