/*
 * Holds a challenge over a byte range: a Long offset, an Integer length, a checksum and a token
 * string. Contents keeps these in its contentChallenge list, and ContentChallengeResponse has a
 * matching token field. Properties are read and written through string keys, each sent to a typed
 * accessor, with other keys passed to DVObject.
 */
package com.bridato.lcc.dv.model;

import com.bridato.serialization.PropertyInfo;

public class ContentChallenge extends DVObject {
    /**
     * offset is a Long and length an Integer, so a range can start past the int range but its
     * length cannot exceed Integer.MAX_VALUE.
     */
    protected Long offset;
    protected Integer length;
    protected String checksum;
    protected String token;

    public ContentChallenge() {
        super();
        this._className = "ContentChallenge";
        this._namespace = "http://dv.bridato.com/ns/1.0";
    }

    public Long getOffset() {
        return this.offset;
    }

    public void setOffset(Long pNewValue) {
        this.offset = pNewValue;
    }

    public Integer getLength() {
        return this.length;
    }

    public void setLength(Integer pNewValue) {
        this.length = pNewValue;
    }

    public String getChecksum() {
        return this.checksum;
    }

    public void setChecksum(String pNewValue) {
        this.checksum = pNewValue;
    }

    public String getToken() {
        return this.token;
    }

    public void setToken(String pNewValue) {
        this.token = pNewValue;
    }

    /**
     * Casts must match the boxed types exactly: an Integer for offset or a Long for length throws
     * ClassCastException, while null clears the field.
     */
    @Override
	public void setProperty(String name, Object value) {
        if ("offset".equals(name)) {
            setOffset((Long) value);
        } else if ("length".equals(name)) {
            setLength((Integer) value);
        } else if ("checksum".equals(name)) {
            setChecksum((String) value);
        } else if ("token".equals(name)) {
            setToken((String) value);
        } else {
            super.setProperty(name, value);
        }

    }

    /**
     * Returns null for any field not yet set, and DVObject's result for any other name.
     */
    @Override
	public Object getProperty(String name) {
        if ("offset".equals(name)) {
            return getOffset();
        } else if ("length".equals(name)) {
            return getLength();
        } else if ("checksum".equals(name)) {
            return getChecksum();
        } else if ("token".equals(name)) {
            return getToken();
        } else {
            return super.getProperty(name);
        }

    }

    /**
     * All four properties carry flag 0x10, unlike Content's 0x8. parent and namespace are written
     * before matching, so a fallthrough leaves them set to this class unless DVObject replaces
     * them.
     */
    @Override
	public void getPropertyInfo(String pName, PropertyInfo anInfo) {
        anInfo.parent = "com.bridato.lcc.dv.model.ContentChallenge";
        anInfo.namespace = "http://dv.bridato.com/ns/1.0";
        if ("offset".equals(pName)) {
            anInfo.name = "offset";
            anInfo.type = "java.lang.Long";
            anInfo.flags = 0x10;
        } else if ("length".equals(pName)) {
            anInfo.name = "length";
            anInfo.type = "java.lang.Integer";
            anInfo.flags = 0x10;
        } else if ("checksum".equals(pName)) {
            anInfo.name = "checksum";
            anInfo.type = "java.lang.String";
            anInfo.flags = 0x10;
        } else if ("token".equals(pName)) {
            anInfo.name = "token";
            anInfo.type = "java.lang.String";
            anInfo.flags = 0x10;
        } else {
            super.getPropertyInfo(pName, anInfo);
        }

    }

    /**
     * Listed in field declaration order.
     */
    private static final String[] NAMES = { "offset", "length", "checksum", "token" };

    public String[] getNames() {
        return NAMES;
    }

}
