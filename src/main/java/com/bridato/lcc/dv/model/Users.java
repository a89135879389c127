/*
 * Holds one page of users as a PagedList, adding only the list of User entries. The start, total
 * and link properties are left to PagedList through the fallback branches.
 */
package com.bridato.lcc.dv.model;

import com.bridato.serialization.PropertyInfo;

import java.util.Vector;

public class Users extends PagedList {
    protected Vector userList;
    private static final String[] NAMES = new String[] {
            "user", "start", "total", "link"
    };

    public Users() {
        userList = new Vector();

        _className = "Users";
        _namespace = "http://dv.bridato.com/ns/1.0";

    }

    public Vector getUserList() {
        return userList;
    }

    public void setProperty(String name, Object value) {
        if ("user".equals(name)) {
            // Each "user" value is appended in arrival order with no cast, so repeated calls build
            // the page and keep any object type, duplicates or null.
            userList.addElement(((value)));
        }

        else {
            super.setProperty(name, value);
        }

    }

    public Object getProperty(String name) {
        if ("user".equals(name)) {
            // Returns the live list, so caller changes are seen here.
            return userList;
        } else
            return super.getProperty(name);
    }

    public void getPropertyInfo(String pName, PropertyInfo anInfo) {
        anInfo.parent = "com.bridato.lcc.dv.model.Users";
        anInfo.namespace = "http://dv.bridato.com/ns/1.0";
        if ("user".equals(pName)) {
            anInfo.name = "user";
            anInfo.type = "java.util.Vector";
            anInfo.elementType = "com.bridato.lcc.dv.model.User";
            anInfo.flags = 8;
        }

        else {
            super.getPropertyInfo(pName, anInfo);
        }
    }

    @Override
    public String[] getNames() {
        return NAMES;
    }

}
