/*
 * Holds one name/value pair describing a changed item during synchronization, both as plain
 * strings. The public constants are attribute name strings kept alongside, but nothing in the
 * class ties the name to them, so any string is accepted. Instances are read-only after
 * construction.
 */
package com.brinotix.mediamanager.datalayer.api.dv.user.repo;

/**
 * Logical name of changed item and its value. Used during synchronization.
 * 
 */
public class DetailType {
    
    public static final String ATTRIB_CONTENT_PERMISSIONS = "ContentPermissions";
    public static final String DRM = "DRM_PROTECTED";
    public static final String ATTRIB_CONTENT_PERMISSIONS_DETAIL = "ContentPermissionsDetail";
    public static final String ATTRIB_TITLE = "Title";
    public static final String ATTRIB_MIME_TYPE = "Mime-Type";
    public static final String ATTRIB_CREATE_DATE = "Creation-Date";
    public static final String ATTRIB_TRACK = "Track";
    public static final String ATTRIB_ALBUM = "Album";
    public static final String ATTRIB_YEAR = "Year";
    public static final String ATTRIB_ARTIST = "Artist";
    public static final String ATTRIB_GENRE = "Genre";
    public static final String ATTRIB_DURATION = "Duration";
    public static final String WIDTH = "Width";
    public static final String HEIGHT = "Height";


    /**
     * Both fields are set only by the two-argument constructor; the no-argument constructor leaves
     * name and value null.
     */
    protected String mName;
    protected String mValue;

    public DetailType() {
    }

    /**
     * @param name Logical name of changed item
     * @param value New value in string representation
     */
    public DetailType(String name, String value) {
        mName = name;
        mValue = value;
    }

    public String getName() {
        return mName;
    }

    public String getValue() {
        return mValue;
    }

}
