/*
 * Holds a person's phone, email and names as a Linkable model object, and is the base that User
 * builds on. Each of the four fields is read and written by name through setProperty and
 * getProperty, and described through getPropertyInfo. Anything else, such as "link", is passed to
 * the superclass. User's own delegated calls also end up here after its names miss.
 */
package com.bridato.lcc.dv.model;

import com.bridato.serialization.PropertyInfo;

public class UserDetails extends Linkable {
    protected String phone;

    protected String email;

    protected String firstName;

    protected String lastName;
    private static final String[] NAMES = new String[] {
            "phone", "email", "firstName", "lastName", "link"
    };

    /**
     * When a User is built, this constructor runs first, and User then replaces its class name and
     * namespace.
     */
    public UserDetails() {

        _className = "UserDetails";
        _namespace = "http://dv.bridato.com/ns/1.0";

    }

    public String getPhone() {
        return this.phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return this.email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFirstName() {
        return this.firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return this.lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * Subclasses reach this method for names they do not match themselves, so a User call with
     * "email" lands here.
     */
    public void setProperty(String name, Object value) {
        if ("phone".equals(name)) {
            setPhone(((String) value));
        } else if ("email".equals(name)) {
            setEmail(((String) value));
        } else if ("firstName".equals(name)) {
            setFirstName(((String) value));
        } else if ("lastName".equals(name)) {
            setLastName(((String) value));
        }

        else {
            // Any name other than these four, including "link", is resolved only by the
            // superclass.
            super.setProperty(name, value);
        }

    }

    public Object getProperty(String name) {
        if ("phone".equals(name)) {
            return getPhone();
        } else if ("email".equals(name)) {
            return getEmail();
        } else if ("firstName".equals(name)) {
            return getFirstName();
        } else if ("lastName".equals(name)) {
            return getLastName();
        } else
            return super.getProperty(name);
    }

    public void getPropertyInfo(String pName, PropertyInfo anInfo) {
        // These assignments overwrite the parent that a subclass such as User wrote before
        // delegating. So a User property like phone is described with this class as its parent.
        anInfo.parent = "com.bridato.lcc.dv.model.UserDetails";
        anInfo.namespace = "http://dv.bridato.com/ns/1.0";
        if ("phone".equals(pName)) {
            anInfo.name = "phone";
            anInfo.type = "java.lang.String";
            anInfo.flags = 8;
        } else if ("email".equals(pName)) {
            anInfo.name = "email";
            anInfo.type = "java.lang.String";
            anInfo.flags = 8;
        } else if ("firstName".equals(pName)) {
            anInfo.name = "firstName";
            anInfo.type = "java.lang.String";
            anInfo.flags = 8;
        } else if ("lastName".equals(pName)) {
            anInfo.name = "lastName";
            anInfo.type = "java.lang.String";
            anInfo.flags = 8;
        }

        else {
            super.getPropertyInfo(pName, anInfo);
        }
    }

    @Override
    public String[] getNames() {
        // Returns the shared static array, so writes into it affect every instance.
        return NAMES;
    }

}
