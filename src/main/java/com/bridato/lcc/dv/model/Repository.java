/*
 * Repository holds a name, a total usage as a Long and a last-modified Date, beside the inherited
 * link list. Values arrive through typed setters or by name through setProperty, which casts each
 * value to the field type. getProperty reads the same fields back, and getPropertyInfo reports
 * their types with flags 8. Names not handled here go to Linkable.
 */
package com.bridato.lcc.dv.model;

import com.bridato.serialization.PropertyInfo;

public class Repository extends Linkable
{
	   protected java.lang.String name; 
	   /**
	    * Stays null until set; no unit is applied in this class.
	    */
	   protected Long totalUsage; 
	   protected java.util.Date lastModified; 
   
	   public Repository() {
		   _className = "Repository";
     	   _namespace = "http://dv.bridato.com/ns/1.0";
       }
   	
	   public java.lang.String getName() {
		   return name;
	   }
	   
	   public void setName(java.lang.String name) {
		   this.name = name;
	   }

	   public Long getTotalUsage() {
		   return totalUsage;
	   }
	   
	   public void setTotalUsage(Long totalUsage) {
		   this.totalUsage = totalUsage;
	   }

	   public java.util.Date getLastModified() {
		   return lastModified;
	   }
	   
	   public void setLastModified(java.util.Date lastModified) {
		   this.lastModified = lastModified;
	   }

       /**
        * The casts are exact: an Integer passed for "totalUsage" throws ClassCastException because
        * Integer is not a Long. A java.sql.Timestamp passes the Date cast, since it is a subclass.
        */
       public void setProperty(String pName, Object value) {
           if ("name".equals(pName)) {
               setName((java.lang.String)value); 
           }
           else if ("totalUsage".equals(pName)) {
               setTotalUsage((Long)value); 
           }
           else if ("lastModified".equals(pName)) {
               setLastModified((java.util.Date)value); 
           }
           else {
               super.setProperty(pName, value);
           }
       } 
    
       /**
        * Fields that were never set come back as null.
        */
       public Object getProperty(String pName) {
           return "name".equals(pName) ? getName() :        
                  "totalUsage".equals(pName) ? getTotalUsage() :        
                  "lastModified".equals(pName) ? getLastModified() :        
                  super.getProperty(pName);
       } 
    
       /**
        * All three own fields use flags 8; the parent is replaced by Linkable for "link".
        */
       public void getPropertyInfo(String pName, PropertyInfo anInfo) {
           anInfo.parent = "com.bridato.lcc.dv.model.Repository";
           anInfo.namespace = "http://dv.bridato.com/ns/1.0";
           if ("name".equals(pName)) {
               anInfo.name = "name";
               anInfo.type = "java.lang.String"; 
	   anInfo.flags = 8;
           }
           else if ("totalUsage".equals(pName)) {
               anInfo.name = "totalUsage";
               anInfo.type = "java.lang.Long"; 
	   anInfo.flags = 8;
           }
           else if ("lastModified".equals(pName)) {
               anInfo.name = "lastModified";
               anInfo.type = "java.util.Date"; 
	   anInfo.flags = 8;
           }
           else {
               super.getPropertyInfo(pName, anInfo);
           }
       } 

       /**
        * The order is the three own fields, then "link".
        */
       private static final String[] NAMES = { "name", "totalUsage", "lastModified", "link"  };   

       public String[] getNames() {
           return NAMES;
       } 
}
