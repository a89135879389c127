/*
 * Linkable gives its subclasses a list of Link values under the single name "link". Each
 * setProperty("link", v) appends v rather than replacing anything, and getProperty("link") returns
 * the list itself. Job, NodeCollection, PagedList, Repositories, Repository, SearchResults and
 * Share extend it, and each lists "link" in its own NAMES.
 */
package com.bridato.lcc.dv.model;

import com.bridato.serialization.PropertyInfo;

import java.util.Vector;

public class Linkable extends DVObject
{
        /**
         * Created per instance at construction. Elements are not type-checked here, although
         * getPropertyInfo declares Link as the element type.
         */
        protected Vector linkList = new Vector();
   
	   public Linkable() {
		   _className = "Linkable";
     	   _namespace = "http://dv.bridato.com/ns/1.0";
       }
   	
	   
	   public Vector getLinkList() {
		   return linkList;
	   }
       /**
        * Repeated calls keep appending, duplicates included: three "link" calls leave three
        * elements in call order.
        */
       public void setProperty(String pName, Object value) {
           if ("link".equals(pName)) {
               linkList.addElement(value);
           }
           else {
               super.setProperty(pName, value);
           }
       } 
    
       /**
        * The live Vector is returned, so a caller that adds to it changes this object.
        */
       public Object getProperty(String pName) {
           return "link".equals(pName) ? linkList :        
                  super.getProperty(pName);
       } 
    
       public void getPropertyInfo(String pName, PropertyInfo anInfo) {
           anInfo.parent = "com.bridato.lcc.dv.model.Linkable";
           anInfo.namespace = "http://dv.bridato.com/ns/1.0";
           if ("link".equals(pName)) {
               anInfo.name = "link";
               anInfo.type = "java.util.Vector"; 
               anInfo.elementType = "com.bridato.lcc.dv.model.Link";
	   anInfo.flags = 8;
           }
           else {
               super.getPropertyInfo(pName, anInfo);
           }
       } 

       private static final String[] NAMES = { "link"  };   

       public String[] getNames() {
           return NAMES;
       } 
}
