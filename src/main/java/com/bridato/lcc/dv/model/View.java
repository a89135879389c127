/*
 * Holds one view record for a name-driven serialization layer. setProperty, getProperty and
 * getPropertyInfo each dispatch on the property names listed in NAMES, and any other name goes to
 * DVIObject. Scalar names go through the typed setters and getters. The four list-valued names
 * (repositoryPath, email, msisdn, attribute) map to Vector fields, so each setProperty call for
 * them appends one element instead of replacing a value. The constructor creates those Vectors up
 * front, and setProperty relies on them when it appends. getPropertyInfo reports each property's
 * declared type and, for lists, its element type.
 */
package com.bridato.lcc.dv.model;

import com.bridato.serialization.PropertyInfo;

import java.util.Date;
import java.util.Vector;

public class View extends DVIObject {
    /**
     * Singular names here stand for whole lists: "email" is backed by emailList, so a caller
     * walking NAMES and calling getProperty gets a Vector for those four names and a single value
     * for the rest.
     */
    private static final String[] NAMES = { "uid", "owner", "password", "repositoryPath", "email", "msisdn", "type", "attribute", "creationDate", "invitationDate" };
    
    protected String uid;

    protected UserDetails owner;

    protected String password;

    protected Vector repositoryPathList;

    protected Vector emailList;

    protected Vector msisdnList;

    protected String type;

    protected Vector attributeList;

    protected Date creationDate;

    protected Date invitationDate;

    

    /**
     * The Vectors must be created here because no setters exist for them; setProperty and callers
     * of the list getters both add to these exact instances.
     */
    public View() {
        super();
        repositoryPathList = new Vector();
        emailList = new Vector();
        msisdnList = new Vector();
        attributeList = new Vector();
        _className = "View";
        _namespace = "http://internal.dv.bridato.com/ns/1.0";
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public UserDetails getOwner() {
        return owner;
    }

    public void setOwner(UserDetails owner) {
        this.owner = owner;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Returns the field itself, so adding to the returned Vector changes this View; the same holds
     * for the other three list getters.
     */
    public Vector getRepositoryPathList() {
        return repositoryPathList;
    }

    public Vector getEmailList() {
        return emailList;
    }

    public Vector getMsisdnList() {
        return msisdnList;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Vector getAttributeList() {
        return attributeList;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public Date getInvitationDate() {
        return invitationDate;
    }

    public void setInvitationDate(Date invitationDate) {
        this.invitationDate = invitationDate;
    }

    /**
     * Each cast expects the type that getPropertyInfo reports for that name; a value of another
     * type throws ClassCastException, while null is stored or appended as is. For example,
     * setProperty("email", "a") then setProperty("email", "b") leaves emailList holding a and b in
     * that order.
     */
    public void setProperty(String name, Object value) {
        if ("uid".equals(name)) {
            this.setUid((String) value);
        } else if ("owner".equals(name)) {
            this.setOwner((UserDetails) value);
        } else if ("password".equals(name)) {
            this.setPassword((String) value);
        } else if ("repositoryPath".equals(name)) {
            repositoryPathList.addElement(value);
        } else if ("email".equals(name)) {
            emailList.addElement(value);
        } else if ("msisdn".equals(name)) {
            msisdnList.addElement(value);
        } else if ("type".equals(name)) {
            this.setType((String) value);
        } else if ("attribute".equals(name)) {
            attributeList.addElement(value);
        } else if ("creationDate".equals(name)) {
            this.setCreationDate((java.util.Date) value);
        } else if ("invitationDate".equals(name)) {
            this.setInvitationDate((java.util.Date) value);
        } else {
            // Names not matched above, including misspellings of these ones, go to DVIObject
            // unchanged.
            super.setProperty(name, value);
        }

    }

    public Object getProperty(String name) {
        if ("uid".equals(name)) {
            return this.getUid();
        } else if ("owner".equals(name)) {
            return this.getOwner();
        } else if ("password".equals(name)) {
            return this.getPassword();
        } else if ("repositoryPath".equals(name)) {
            // For list names the whole Vector is returned, not one element, which mirrors the
            // one-element-per-call behaviour of setProperty.
            return repositoryPathList;
        } else if ("email".equals(name)) {
            return emailList;
        } else if ("msisdn".equals(name)) {
            return msisdnList;
        } else if ("type".equals(name)) {
            return this.getType();
        } else if ("attribute".equals(name)) {
            return attributeList;
        } else if ("creationDate".equals(name)) {
            return this.getCreationDate();
        } else if ("invitationDate".equals(name)) {
            return this.getInvitationDate();
        }
        return super.getProperty(name);
    }

    /**
     * parent and namespace are written before the name is tested, so they are set even when the
     * name is passed on to the superclass, which receives the same anInfo.
     */
    public void getPropertyInfo(String pName, PropertyInfo anInfo) {
        anInfo.parent = "com.bridato.lcc.dv.model.View";
        anInfo.namespace = "http://internal.dv.bridato.com/ns/1.0";
        if ("uid".equals(pName)) {
            anInfo.name = "uid";
            anInfo.type = "java.lang.String";
            anInfo.flags = 8;
        } else if ("owner".equals(pName)) {
            anInfo.name = "owner";
            anInfo.type = "com.bridato.lcc.dv.model.UserDetails";
            anInfo.flags = 8;
        } else if ("password".equals(pName)) {
            anInfo.name = "password";
            anInfo.type = "java.lang.String";
            anInfo.flags = 8;
        } else if ("repositoryPath".equals(pName)) {
            anInfo.name = "repositoryPath";
            anInfo.type = "java.util.Vector";
            // Only the Vector branches set elementType; scalar branches leave whatever elementType
            // anInfo already held.
            anInfo.elementType = "com.bridato.lcc.dv.model.RepositoryPath";
            anInfo.flags = 8;
        } else if ("email".equals(pName)) {
            anInfo.name = "email";
            anInfo.type = "java.util.Vector";
            anInfo.elementType = "java.lang.String";
            anInfo.flags = 8;
        } else if ("msisdn".equals(pName)) {
            anInfo.name = "msisdn";
            anInfo.type = "java.util.Vector";
            anInfo.elementType = "java.lang.String";
            anInfo.flags = 8;
        } else if ("type".equals(pName)) {
            anInfo.name = "type";
            anInfo.type = "java.lang.String";
            anInfo.flags = 8;
        } else if ("attribute".equals(pName)) {
            anInfo.name = "attribute";
            anInfo.type = "java.util.Vector";
            anInfo.elementType = "com.bridato.lcc.dv.model.Attribute";
            anInfo.flags = 8;
        } else if ("creationDate".equals(pName)) {
            anInfo.name = "creationDate";
            anInfo.type = "java.util.Date";
            anInfo.flags = 8;
        } else if ("invitationDate".equals(pName)) {
            anInfo.name = "invitationDate";
            anInfo.type = "java.util.Date";
            anInfo.flags = 8;
        } else {
            super.getPropertyInfo(pName, anInfo);
        }
    }

    /**
     * Returns the one static array shared by every View, not a copy.
     */
    public String[] getNames() {
        return NAMES;
    }
}
