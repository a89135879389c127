/*
 * Models a named attachment with a checksum, a content token, a byte size and a MIME type, built
 * on Linkable. setProperty, getProperty and getPropertyInfo map a property name string to the
 * matching typed accessor and pass any other name to the Linkable versions. getNames gives the
 * property order, including the inherited link.
 */
package com.bridato.lcc.dv.model;

import com.bridato.serialization.PropertyInfo;

public class AttachmentAttribute extends Linkable {
    protected String checksum;
    protected String contentToken;
    protected Long size;
    protected String mimeType;
    protected String name;

    public AttachmentAttribute() {
        super();
        // Both identity strings are assigned after super(), so they replace any values the
        // superclass constructor set.
        this._className = "AttachmentAttribute";
        this._namespace = "http://dv.bridato.com/ns/1.0";
    }

    public String getChecksum() {
        return this.checksum;
    }

    public void setChecksum(String pNewValue) {
        this.checksum = pNewValue;
    }

    public String getContentToken() {
        return this.contentToken;
    }

    public void setContentToken(String pNewValue) {
        this.contentToken = pNewValue;
    }

    public Long getSize() {
        return this.size;
    }

    public void setSize(Long pNewValue) {
        this.size = pNewValue;
    }

    public String getMimeType() {
        return this.mimeType;
    }

    public void setMimeType(String pNewValue) {
        this.mimeType = pNewValue;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String pNewValue) {
        this.name = pNewValue;
    }

    /**
     * Casts value to the property's declared type, so a mismatched object, such as an Integer for
     * size, throws ClassCastException, while null simply clears the field. An unmatched or null
     * name goes to Linkable.setProperty.
     */
    @Override
	public void setProperty(String name, Object value) {
        if ("checksum".equals(name)) {
            setChecksum((String) value);
        } else if ("contentToken".equals(name)) {
            setContentToken((String) value);
        } else if ("size".equals(name)) {
            setSize((Long) value);
        } else if ("mimeType".equals(name)) {
            setMimeType((String) value);
        } else if ("name".equals(name)) {
            setName((String) value);
        } else {
            super.setProperty(name, value);
        }

    }

    /**
     * Unset fields come back as null; any other name is resolved by Linkable.getProperty.
     */
    @Override
	public Object getProperty(String name) {
        if ("checksum".equals(name)) {
            return getChecksum();
        } else if ("contentToken".equals(name)) {
            return getContentToken();
        } else if ("size".equals(name)) {
            return getSize();
        } else if ("mimeType".equals(name)) {
            return getMimeType();
        } else if ("name".equals(name)) {
            return getName();
        } else {
            return super.getProperty(name);
        }

    }

    /**
     * parent and namespace are written before the name match, so they still point at this class
     * when the name falls through to Linkable, unless that handler overwrites them.
     */
    @Override
	public void getPropertyInfo(String pName, PropertyInfo anInfo) {
        anInfo.parent = "com.bridato.lcc.dv.model.AttachmentAttribute";
        anInfo.namespace = "http://dv.bridato.com/ns/1.0";
        if ("checksum".equals(pName)) {
            anInfo.name = "checksum";
            anInfo.type = "java.lang.String";
            anInfo.flags = 0x8;
        } else if ("contentToken".equals(pName)) {
            anInfo.name = "contentToken";
            anInfo.type = "java.lang.String";
            anInfo.flags = 0x8;
        } else if ("size".equals(pName)) {
            anInfo.name = "size";
            anInfo.type = "java.lang.Long";
            anInfo.flags = 0x8;
        } else if ("mimeType".equals(pName)) {
            anInfo.name = "mimeType";
            anInfo.type = "java.lang.String";
            anInfo.flags = 0x8;
        } else if ("name".equals(pName)) {
            anInfo.name = "name";
            anInfo.type = "java.lang.String";
            // name is the only local property with flag 0x10; the other four use 0x8.
            anInfo.flags = 0x10;
        } else {
            super.getPropertyInfo(pName, anInfo);
        }

    }

    /**
     * Follows the field declaration order with link appended last; link has no branch in this
     * class and is handled by the superclass.
     */
    private static final String[] NAMES = { "checksum", "contentToken", "size", "mimeType", "name", "link" };

    public String[] getNames() {
        return NAMES;
    }

}
