/*
 * Describes one playlist definition: an identifier, an owner, a name, a type and a MIME-type
 * pattern, plus four lists of repository paths, email and msisdn values. It also holds expiry,
 * creation and invitation dates and the link list inherited from Linkable. Scalar properties are
 * replaced through their setters, while list properties only grow, one appended value per
 * setProperty call. getProperty, getPropertyInfo and getNames cover the same fourteen names, with
 * anything unmatched passed to Linkable and then DVPObject.
 */
package com.bridato.lcc.dv.ext.model;

import com.bridato.serialization.PropertyInfo;

import java.util.Date;
import java.util.Vector;

public class PlaylistDefinition extends Linkable {

    protected String uid;
    /**
     * owner holds a UserDetails object set whole through setOwner or setProperty("owner"); the
     * setter stores the reference as given.
     */
    protected UserDetails owner;
    protected String name;
    protected String type;
    /**
     * mimeTypeRegex is stored as given; nothing here compiles or checks it.
     */
    protected String mimeTypeRegex;
    /**
     * The four Vectors start empty and have no setters; they grow only by setProperty appends, one
     * value per call, or by changes to the Vectors returned from their getters.
     */
    protected Vector attributedRepositoryPathList = new Vector();
    protected Vector repositoryPathList = new Vector();
    protected Vector emailList = new Vector();
    protected Vector msisdnList = new Vector();
    /**
     * The dates and expired stay null until set; expired is a stored flag not computed from
     * expirationDate, so a definition whose expirationDate has passed still reports whatever was
     * last set.
     */
    protected Date expirationDate;
    protected Boolean expired;
    protected Date creationDate;
    protected Date invitationDate;

    /**
     * Sets the class name read by the superclass machinery; the Vectors already exist here because
     * field initializers run after super() returns and before these assignments.
     */
    public PlaylistDefinition() {
        super();
        _className = "PlaylistDefinition";
        _namespace = "http://playlist.dv.bridato.com/ns/1.0";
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMimeTypeRegex() {
        return mimeTypeRegex;
    }

    public void setMimeTypeRegex(String mimeTypeRegex) {
        this.mimeTypeRegex = mimeTypeRegex;
    }

    public Vector getAttributedRepositoryPathList() {
        return attributedRepositoryPathList;
    }

    public Vector getRepositoryPathList() {
        return repositoryPathList;
    }

    public Vector getEmailList() {
        return emailList;
    }

    public Vector getMsisdnList() {
        return msisdnList;
    }

    public Date getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(Date expirationDate) {
        this.expirationDate = expirationDate;
    }

    /**
     * Returns the Boolean object, so a caller that unboxes it gets a NullPointerException when
     * expired was never set.
     */
    public Boolean isExpired() {
        return expired;
    }

    public void setExpired(Boolean expired) {
        this.expired = expired;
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
     * Scalar names replace the field through its setter, with a cast that throws
     * ClassCastException on a wrong type. The four list names append instead, so calling
     * setProperty("msisdn", "x") twice leaves msisdnList with size 2.
     */
    public void setProperty(String pName, Object value) {
        if ("uid".equals(pName))
            setUid((String)value);
        else if ("owner".equals(pName))
            setOwner((UserDetails)value);
        else if ("name".equals(pName))
            setName((String)value);
        else if ("type".equals(pName))
            setType((String)value);
        else if ("mimeTypeRegex".equals(pName))
            setMimeTypeRegex((String)value);
        else if ("attributedRepositoryPath".equals(pName))
            attributedRepositoryPathList.addElement(value);
        else if ("repositoryPath".equals(pName))
            repositoryPathList.addElement(value);
        else if ("email".equals(pName))
            emailList.addElement(value);
        else if ("msisdn".equals(pName))
            msisdnList.addElement(value);
        else if ("expirationDate".equals(pName))
            setExpirationDate((Date)value);
        else if ("expired".equals(pName))
            setExpired((Boolean)value);
        else if ("creationDate".equals(pName))
            setCreationDate((Date)value);
        else if ("invitationDate".equals(pName))
            setInvitationDate((Date)value);
        else
            super.setProperty(pName, value);
    }

    /**
     * List names return the Vector itself, not a copy; expired comes back as the stored Boolean,
     * null included; other names go to Linkable and on up the chain.
     */
    public Object getProperty(String pName) {
        if ("uid".equals(pName))
            return getUid();
        else if ("owner".equals(pName))
            return getOwner();
        else if ("name".equals(pName))
            return getName();
        else if ("type".equals(pName))
            return getType();
        else if ("mimeTypeRegex".equals(pName))
            return getMimeTypeRegex();
        else if ("attributedRepositoryPath".equals(pName))
            return attributedRepositoryPathList;
        else if ("repositoryPath".equals(pName))
            return repositoryPathList;
        else if ("email".equals(pName))
            return emailList;
        else if ("msisdn".equals(pName))
            return msisdnList;
        else if ("expirationDate".equals(pName))
            return getExpirationDate();
        else if ("expired".equals(pName))
            return isExpired();
        else if ("creationDate".equals(pName))
            return getCreationDate();
        else if ("invitationDate".equals(pName))
            return getInvitationDate();
        else
            return super.getProperty(pName);
    }

    /**
     * The four list properties also set elementType, with email and msisdn typed as String
     * entries. A name matched here keeps parent as PlaylistDefinition, but "link" ends with parent
     * Linkable because the super call overwrites it.
     */
    public void getPropertyInfo(String pName, PropertyInfo anInfo) {
        anInfo.parent = "com.bridato.lcc.dv.ext.model.PlaylistDefinition";
        anInfo.namespace = "http://playlist.dv.bridato.com/ns/1.0";

        if ("uid".equals(pName)) {
            anInfo.name = "uid";
            anInfo.type="java.lang.String";
            anInfo.flags=8;
        }
        else if ("owner".equals(pName)) {
            anInfo.name = "owner";
            anInfo.type="com.bridato.lcc.dv.ext.model.UserDetails";
            anInfo.flags=8;
        }
        else if ("name".equals(pName)) {
            anInfo.name = "name";
            anInfo.type="java.lang.String";
            anInfo.flags=8;
        }
        else if ("type".equals(pName)) {
            anInfo.name = "type";
            anInfo.type="java.lang.String";
            anInfo.flags=8;
        }
        else if ("mimeTypeRegex".equals(pName)) {
            anInfo.name = "mimeTypeRegex";
            anInfo.type="java.lang.String";
            anInfo.flags=8;
        }
        else if ("attributedRepositoryPath".equals(pName)) {
            anInfo.name = "attributedRepositoryPath";
            anInfo.type="java.util.Vector";
            anInfo.elementType="com.bridato.lcc.dv.ext.model.AttributedRepositoryPath";
            anInfo.flags=8;
        }
        else if ("repositoryPath".equals(pName)) {
            anInfo.name = "repositoryPath";
            anInfo.type="java.util.Vector";
            anInfo.elementType="com.bridato.lcc.dv.ext.model.RepositoryPath";
            anInfo.flags=8;
        }
        else if ("email".equals(pName)) {
            anInfo.name = "email";
            anInfo.type="java.util.Vector";
            anInfo.elementType="java.lang.String";
            anInfo.flags=8;
        }
        else if ("msisdn".equals(pName)) {
            anInfo.name = "msisdn";
            anInfo.type="java.util.Vector";
            anInfo.elementType="java.lang.String";
            anInfo.flags=8;
        }
        else if ("expirationDate".equals(pName)) {
            anInfo.name = "expirationDate";
            anInfo.type="java.util.Date";
            anInfo.flags=8;
        }
        else if ("expired".equals(pName)) {
            anInfo.name = "expired";
            anInfo.type="java.lang.Boolean";
            anInfo.flags=8;
        }
        else if ("creationDate".equals(pName)) {
            anInfo.name = "creationDate";
            anInfo.type="java.util.Date";
            anInfo.flags=8;
        }
        else if ("invitationDate".equals(pName)) {
            anInfo.name = "invitationDate";
            anInfo.type="java.util.Date";
            anInfo.flags=8;
        }
        else
            super.getPropertyInfo(pName, anInfo);
    }

    /**
     * Gives the getNames order: the thirteen own properties in field order, then "link" from
     * Linkable, which has to be listed here because the parent's array is not merged in.
     */
    private static final String[] NAMES = new String[] {
        "uid",
        "owner",
        "name",
        "type",
        "mimeTypeRegex",
        "attributedRepositoryPath",
        "repositoryPath",
        "email",
        "msisdn",
        "expirationDate",
        "expired",
        "creationDate",
        "invitationDate",
        "link"
    };

    /**
     * Returns the shared static array, so every instance yields the same array object.
     */
    public String[] getNames() {
        return NAMES;
    }


}
