/*
 * RepositoryPath holds a String value and a list of attributes, using the internal namespace
 * rather than the public one used by the other model classes. It extends DVIObject, not Linkable,
 * so it has no link list and NAMES has no "link". "attribute" appends one element per setProperty
 * call, while "value" replaces the stored string; any other name goes to DVIObject.
 */
package com.bridato.lcc.dv.model;

import com.bridato.serialization.PropertyInfo;

import java.util.Vector;

public class RepositoryPath extends DVIObject
{
        /**
         * Created per instance; getPropertyInfo declares Attribute as the element type, but
         * nothing enforces it.
         */
        protected Vector attributeList = new Vector();
	   protected java.lang.String value; 
   
	   public RepositoryPath() {
		   _className = "RepositoryPath";
     	   _namespace = "http://internal.dv.bridato.com/ns/1.0";
       }
   	
	   
	   public Vector getAttributeList() {
		   return attributeList;
	   }
	   
	   public java.lang.String getValue() {
		   return value;
	   }
	   
	   public void setValue(java.lang.String value) {
		   this.value = value;
	   }

       /**
        * Inside this method `value` is the parameter, which hides the field; setValue is what
        * writes the field.
        */
       public void setProperty(String pName, Object value) {
           if ("attribute".equals(pName)) {
               attributeList.addElement(value);
           }
           else if ("value".equals(pName)) {
               setValue((java.lang.String)value); 
           }
           else {
               super.setProperty(pName, value);
           }
       } 
    
       public Object getProperty(String pName) {
           // "attribute" returns the live Vector, not a copy.
           return "attribute".equals(pName) ? attributeList :        
                  "value".equals(pName) ? getValue() :        
                  super.getProperty(pName);
       } 
    
       /**
        * The namespace written here matches the one set in the constructor.
        */
       public void getPropertyInfo(String pName, PropertyInfo anInfo) {
           anInfo.parent = "com.bridato.lcc.dv.model.RepositoryPath";
           anInfo.namespace = "http://internal.dv.bridato.com/ns/1.0";
           if ("attribute".equals(pName)) {
               anInfo.name = "attribute";
               anInfo.type = "java.util.Vector"; 
               anInfo.elementType = "com.bridato.lcc.dv.model.Attribute";
	   anInfo.flags = 8;
           }
           else if ("value".equals(pName)) {
               anInfo.name = "value";
               anInfo.type = "java.lang.String"; 
	   // The scalar value uses flags 16, while the attribute list uses 8.
	   anInfo.flags = 16;
           }
           else {
               super.getPropertyInfo(pName, anInfo);
           }
       } 

       private static final String[] NAMES = { "attribute", "value"  };   

       public String[] getNames() {
           return NAMES;
       } 
}
