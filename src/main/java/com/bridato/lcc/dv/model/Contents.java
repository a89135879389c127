/*
 * Holds two separate ordered lists, content items and content challenges. Each setProperty call
 * adds one element, and getProperty or the matching getter returns the live list; other names go
 * to DVObject.
 */
package com.bridato.lcc.dv.model;

import com.bridato.serialization.PropertyInfo;

import java.util.Vector;

public class Contents extends DVObject {
    protected Vector contentList = new Vector();
    /**
     * Both lists start empty and are never reassigned, so neither getter returns null.
     */
    protected Vector contentChallengeList = new Vector();

    public Contents() {
        super();
        this._className = "Contents";
        this._namespace = "http://dv.bridato.com/ns/1.0";
    }

    public Vector getContentList() {
        return this.contentList;
    }

    public Vector getContentChallengeList() {
        return this.contentChallengeList;
    }

    @Override
	public void setProperty(String name, Object value) {
        // Appends rather than replaces: setting content three times gives a three-element
        // contentList. A challenge value never lands in contentList because the two keys are
        // checked separately.
        if ("content".equals(name)) {
            this.contentList.addElement(value);
        } else if ("contentChallenge".equals(name)) {
            this.contentChallengeList.addElement(value);
        } else {
            super.setProperty(name, value);
        }

    }

    @Override
	public Object getProperty(String name) {
        if ("content".equals(name)) {
            return this.contentList;
        } else if ("contentChallenge".equals(name)) {
            return this.contentChallengeList;
        } else {
            return super.getProperty(name);
        }

    }

    @Override
	public void getPropertyInfo(String pName, PropertyInfo anInfo) {
        anInfo.parent = "com.bridato.lcc.dv.model.Contents";
        anInfo.namespace = "http://dv.bridato.com/ns/1.0";
        if ("content".equals(pName)) {
            anInfo.name = "content";
            anInfo.type = "java.util.Vector";
            // Each list reports its own element type, Content or ContentChallenge, alongside the
            // shared java.util.Vector type and flag 0x8.
            anInfo.elementType = "com.bridato.lcc.dv.model.Content";
            anInfo.flags = 0x8;
        } else if ("contentChallenge".equals(pName)) {
            anInfo.name = "contentChallenge";
            anInfo.type = "java.util.Vector";
            anInfo.elementType = "com.bridato.lcc.dv.model.ContentChallenge";
            anInfo.flags = 0x8;
        } else {
            super.getPropertyInfo(pName, anInfo);
        }

    }

    private static final String[] NAMES = { "content", "contentChallenge" };

    public String[] getNames() {
        return NAMES;
    }

}
