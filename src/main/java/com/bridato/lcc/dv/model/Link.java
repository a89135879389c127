/*
 * Link stores a rel string and an element text string, with name-keyed access through setProperty
 * and getProperty and metadata through getPropertyInfo. Unlike most fields in these model classes,
 * which get flags 8, the two fields get distinct flag values (16 and 32). Whatever reads
 * PropertyInfo therefore handles each of them differently from ordinary fields and from each
 * other. Link extends DVObject, so it has no nested link list of its own.
 */
package com.bridato.lcc.dv.model;

import com.bridato.serialization.PropertyInfo;

public class Link extends DVObject
{
	   protected String rel; 
	   protected String elementText; 
   
	   public Link() {
		   _className = "Link";
     	   _namespace = "http://dv.bridato.com/ns/1.0";
       }
   	
	   public String getRel() {
		   return rel;
	   }
	   
	   public void setRel(String rel) {
		   this.rel = rel;
	   }

	   public String getElementText() {
		   return elementText;
	   }
	   
	   public void setElementText(String elementText) {
		   this.elementText = elementText;
	   }

       /**
        * Both fields are Strings, so any non-String value throws ClassCastException. Unmatched
        * names, and a null pName, fall through to DVObject.
        */
       public void setProperty(String pName, Object value) {
           if ("rel".equals(pName)) {
               setRel((String)value); 
           }
           else if ("elementText".equals(pName)) {
               setElementText((String)value); 
           }
           else {
               super.setProperty(pName, value);
           }
       } 
    
       public Object getProperty(String pName) {
           return "rel".equals(pName) ? getRel() :        
                  "elementText".equals(pName) ? getElementText() :        
                  super.getProperty(pName);
       } 
    
       /**
        * The flag values are the only difference between the two entries apart from name; the type
        * is String for both.
        */
       public void getPropertyInfo(String pName, PropertyInfo anInfo) {
           anInfo.parent = "com.bridato.lcc.dv.model.Link";
           anInfo.namespace = "http://dv.bridato.com/ns/1.0";
           if ("rel".equals(pName)) {
               anInfo.name = "rel";
               anInfo.type = "java.lang.String"; 
	   // rel uses 16, where most scalar fields in these models use 8.
	   anInfo.flags = 16;
           }
           else if ("elementText".equals(pName)) {
               anInfo.name = "elementText";
               anInfo.type = "java.lang.String"; 
	   // elementText uses 32, which appears on no other field in these models.
	   anInfo.flags = 32;
           }
           else {
               super.getPropertyInfo(pName, anInfo);
           }
       } 

       private static final String[] NAMES = { "rel", "elementText"  };   

       public String[] getNames() {
           return NAMES;
       } 
}
