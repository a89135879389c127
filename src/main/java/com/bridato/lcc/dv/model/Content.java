/*
 * Describes one piece of content by token, checksum and byte size, plus a Boolean chunk marker.
 * The string-keyed setProperty, getProperty and getPropertyInfo map each of the four keys to its
 * typed accessor and pass unknown keys to DVObject. Contents holds these objects in its content
 * list.
 */
package com.bridato.lcc.dv.model;

import com.bridato.serialization.PropertyInfo;

public class Content extends DVObject {
    protected String contentToken;
    protected String checksum;
    protected Long size;
    /**
     * A boxed Boolean with three states: true, false, and null when never set.
     */
    protected Boolean chunk;

    public Content() {
        super();
        this._className = "Content";
        this._namespace = "http://dv.bridato.com/ns/1.0";
    }

    public String getContentToken() {
        return this.contentToken;
    }

    public void setContentToken(String pNewValue) {
        this.contentToken = pNewValue;
    }

    public String getChecksum() {
        return this.checksum;
    }

    public void setChecksum(String pNewValue) {
        this.checksum = pNewValue;
    }

    public Long getSize() {
        return this.size;
    }

    public void setSize(Long pNewValue) {
        this.size = pNewValue;
    }

    /**
     * Returns the boxed field, so unboxing the result into a boolean throws NullPointerException
     * when chunk was never set.
     */
    public Boolean isChunk() {
        return this.chunk;
    }

    public void setChunk(Boolean pNewValue) {
        this.chunk = pNewValue;
    }

    @Override
	public void setProperty(String name, Object value) {
        if ("contentToken".equals(name)) {
            setContentToken((String) value);
        } else if ("checksum".equals(name)) {
            setChecksum((String) value);
        } else if ("size".equals(name)) {
            // Expects exactly a Long; a value boxed as an Integer, such as 42 rather than 42L,
            // throws ClassCastException.
            setSize((Long) value);
        } else if ("chunk".equals(name)) {
            setChunk((Boolean) value);
        } else {
            super.setProperty(name, value);
        }

    }

    @Override
	public Object getProperty(String name) {
        if ("contentToken".equals(name)) {
            return getContentToken();
        } else if ("checksum".equals(name)) {
            return getChecksum();
        } else if ("size".equals(name)) {
            return getSize();
        } else if ("chunk".equals(name)) {
            // The key is chunk, not isChunk, even though the getter uses the is prefix.
            return isChunk();
        } else {
            return super.getProperty(name);
        }

    }

    @Override
	public void getPropertyInfo(String pName, PropertyInfo anInfo) {
        // parent and namespace are set for every lookup, matched or not. All four local properties
        // share flag 0x8, whereas ContentChallenge's fields use 0x10.
        anInfo.parent = "com.bridato.lcc.dv.model.Content";
        anInfo.namespace = "http://dv.bridato.com/ns/1.0";
        if ("contentToken".equals(pName)) {
            anInfo.name = "contentToken";
            anInfo.type = "java.lang.String";
            anInfo.flags = 0x8;
        } else if ("checksum".equals(pName)) {
            anInfo.name = "checksum";
            anInfo.type = "java.lang.String";
            anInfo.flags = 0x8;
        } else if ("size".equals(pName)) {
            anInfo.name = "size";
            anInfo.type = "java.lang.Long";
            anInfo.flags = 0x8;
        } else if ("chunk".equals(pName)) {
            anInfo.name = "chunk";
            anInfo.type = "java.lang.Boolean";
            anInfo.flags = 0x8;
        } else {
            super.getPropertyInfo(pName, anInfo);
        }

    }

    private static final String[] NAMES = { "contentToken", "checksum", "size", "chunk" };

    public String[] getNames() {
        return NAMES;
    }

}
