/*
 * Describes an account as an extension of UserDetails, adding identity, status, service and
 * contact fields plus a nested Usage object. Each property is reached by name through setProperty,
 * getProperty and getPropertyInfo, which try this class's eight names first and otherwise defer to
 * UserDetails. So phone, email, firstName and lastName are stored there, and "link" goes further
 * up. getNames lists this class's names followed by the inherited ones, which is the order a
 * caller walking it sees.
 */
package com.bridato.lcc.dv.model;

import com.bridato.serialization.PropertyInfo;

public class User extends UserDetails {
    protected String uid;

    protected String accountName;

    protected String notificationMethod;

    protected String accountStatus;

    protected String serviceLevel;

    protected Integer repositoryCount;

    protected Usage usage;

    protected String contactEmail;
    /**
     * The last five names mirror UserDetails' own list. If a property is added to or renamed in
     * UserDetails, this array has to be changed by hand to match.
     */
    private static final String[] NAMES = new String[] {
            "uid", "accountName", "notificationMethod", "accountStatus",
            "serviceLevel", "repositoryCount", "usage", "contactEmail",
            "phone", "email", "firstName", "lastName", "link"
    };

    /**
     * Runs after the UserDetails constructor, so these values replace the class name and namespace
     * UserDetails assigned.
     */
    public User() {

        _className = "User";
        _namespace = "http://dv.bridato.com/ns/1.0";

    }

    public String getUid() {
        return this.uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAccountName() {
        return this.accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getNotificationMethod() {
        return this.notificationMethod;
    }

    public void setNotificationMethod(String notificationMethod) {
        this.notificationMethod = notificationMethod;
    }

    public String getAccountStatus() {
        return this.accountStatus;
    }

    public void setAccountStatus(String accountStatus) {
        this.accountStatus = accountStatus;
    }

    public String getServiceLevel() {
        return this.serviceLevel;
    }

    public void setServiceLevel(String serviceLevel) {
        this.serviceLevel = serviceLevel;
    }

    public Integer getRepositoryCount() {
        return this.repositoryCount;
    }

    public void setRepositoryCount(Integer repositoryCount) {
        this.repositoryCount = repositoryCount;
    }

    public Usage getUsage() {
        return this.usage;
    }

    public void setUsage(Usage usage) {
        this.usage = usage;
    }

    public String getContactEmail() {
        return this.contactEmail;
    }

    public void setContactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
    }

    public void setProperty(String name, Object value) {
        if ("uid".equals(name)) {
            setUid(((String) value));
        } else if ("accountName".equals(name)) {
            setAccountName(((String) value));
        } else if ("notificationMethod".equals(name)) {
            setNotificationMethod(((String) value));
        } else if ("accountStatus".equals(name)) {
            setAccountStatus(((String) value));
        } else if ("serviceLevel".equals(name)) {
            setServiceLevel(((String) value));
        } else if ("repositoryCount".equals(name)) {
            // repositoryCount is the one Integer property here; a Long value would fail this cast
            // with ClassCastException.
            setRepositoryCount(((Integer) value));
        }

        else if ("usage".equals(name)) {
            // The nested Usage object is stored by reference, so later changes to it show through
            // getUsage.
            setUsage(((Usage) value));
        } else if ("contactEmail".equals(name)) {
            setContactEmail(((String) value));
        }

        else {
            // The UserDetails names and "link" are handled only through this superclass call.
            super.setProperty(name, value);
        }

    }

    public Object getProperty(String name) {
        if ("uid".equals(name)) {
            return getUid();
        } else if ("accountName".equals(name)) {
            return getAccountName();
        } else if ("notificationMethod".equals(name)) {
            return getNotificationMethod();
        } else if ("accountStatus".equals(name)) {
            return getAccountStatus();
        } else if ("serviceLevel".equals(name)) {
            return getServiceLevel();
        } else if ("repositoryCount".equals(name)) {
            return getRepositoryCount();
        } else if ("usage".equals(name)) {
            return getUsage();
        } else if ("contactEmail".equals(name)) {
            return getContactEmail();
        } else
            return super.getProperty(name);
    }

    public void getPropertyInfo(String pName, PropertyInfo anInfo) {
        // Parent and namespace are written before the branch, so they are set even when the name
        // is delegated. For the UserDetails names, UserDetails writes them again with its own
        // values.
        anInfo.parent = "com.bridato.lcc.dv.model.User";
        anInfo.namespace = "http://dv.bridato.com/ns/1.0";
        if ("uid".equals(pName)) {
            anInfo.name = "uid";
            anInfo.type = "java.lang.String";
            anInfo.flags = 8;
        } else if ("accountName".equals(pName)) {
            anInfo.name = "accountName";
            anInfo.type = "java.lang.String";
            anInfo.flags = 8;
        } else if ("notificationMethod".equals(pName)) {
            anInfo.name = "notificationMethod";
            anInfo.type = "java.lang.String";
            anInfo.flags = 8;
        } else if ("accountStatus".equals(pName)) {
            anInfo.name = "accountStatus";
            anInfo.type = "java.lang.String";
            anInfo.flags = 8;
        } else if ("serviceLevel".equals(pName)) {
            anInfo.name = "serviceLevel";
            anInfo.type = "java.lang.String";
            anInfo.flags = 8;
        } else if ("repositoryCount".equals(pName)) {
            anInfo.name = "repositoryCount";
            anInfo.type = "java.lang.Integer";
            anInfo.flags = 8;
        }

        else if ("usage".equals(pName)) {
            anInfo.name = "usage";
            // Every property of this class carries flags 8; usage is typed by its model class name
            // rather than a java.lang type.
            anInfo.type = "com.bridato.lcc.dv.model.Usage";
            anInfo.flags = 8;
        } else if ("contactEmail".equals(pName)) {
            anInfo.name = "contactEmail";
            anInfo.type = "java.lang.String";
            anInfo.flags = 8;
        }

        else {
            super.getPropertyInfo(pName, anInfo);
        }
    }

    @Override
    public String[] getNames() {
        // Returns the shared static array, not a copy, so a caller that writes into it changes the
        // names for every User.
        return NAMES;
    }

}
