/*
 * Holds a collection of playlist definitions with a total count and inherited links. setProperty
 * appends each definition to a Vector, getProperty returns that Vector, and getPropertyInfo types
 * it as a Vector of PlaylistDefinition for serialization.
 */
package com.bridato.lcc.dv.ext.model;

import com.bridato.serialization.PropertyInfo;

import java.util.Vector;

public class PlaylistDefinitions extends Linkable {

    /**
     * Grows by one entry per "playlistDefinition" setProperty call; totalCount is set on its own,
     * so a page of 10 definitions can sit beside a totalCount of 120.
     */
    protected Vector playlistDefinitionList = new Vector();
    protected Integer totalCount;

    public PlaylistDefinitions() {
        super();
        _className = "PlaylistDefinitions";
        _namespace = "http://playlist.dv.bridato.com/ns/1.0";
    }

    public Vector getPlaylistDefinitionList() {
        return playlistDefinitionList;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * Appending keeps every value passed, duplicates and null included; a non-Integer totalCount
     * throws ClassCastException from the cast.
     */
    public void setProperty(String pName, Object value) {
        if ("playlistDefinition".equals(pName))
            playlistDefinitionList.addElement(value);
        else if ("totalCount".equals(pName))
            setTotalCount((Integer)value);
        else
            super.setProperty(pName, value);
    }

    public Object getProperty(String pName) {
        if ("playlistDefinition".equals(pName))
            return playlistDefinitionList;
        else if ("totalCount".equals(pName))
            return getTotalCount();
        else
            return super.getProperty(pName);
    }

    /**
     * DVPObject also answers "playlistDefinition", with a single PlaylistDefinition type, but that
     * branch is not reached from here because this method matches the name first and types it as a
     * Vector.
     */
    public void getPropertyInfo(String pName, PropertyInfo anInfo) {
        anInfo.parent = "com.bridato.lcc.dv.ext.model.PlaylistDefinitions";
        anInfo.namespace = "http://playlist.dv.bridato.com/ns/1.0";

        if ("playlistDefinition".equals(pName)) {
            anInfo.name = "playlistDefinition";
            anInfo.type="java.util.Vector";
            anInfo.elementType="com.bridato.lcc.dv.ext.model.PlaylistDefinition";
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

    /**
     * The two own properties come first, then "link", which is repeated because getNames returns
     * only this array and not Linkable's.
     */
    private static final String[] NAMES = new String[] {
        "playlistDefinition",
        "totalCount",
        "link"
    };

    public String[] getNames() {
        return NAMES;
    }


}
