/*
 * PagedList records a start offset and a total as nullable Integers, beside the inherited link
 * list. Both are scalars, so a second setProperty call replaces the earlier value. getPropertyInfo
 * gives both fields flags 16, where Linkable's "link" entry uses 8.
 */
package com.bridato.lcc.dv.model;

import com.bridato.serialization.PropertyInfo;

public class PagedList extends Linkable
{
	   /**
	    * Both start out null until set, and getProperty then returns null for them.
	    */
	   protected Integer start; 
	   protected Integer total; 
   
	   public PagedList() {
		   _className = "PagedList";
     	   _namespace = "http://dv.bridato.com/ns/1.0";
       }
   	
	   public Integer getStart() {
		   return start;
	   }
	   
	   public void setStart(Integer start) {
		   this.start = start;
	   }

	   public Integer getTotal() {
		   return total;
	   }
	   
	   public void setTotal(Integer total) {
		   this.total = total;
	   }

       /**
        * The casts are to Integer exactly: passing Long.valueOf(5) for "start" throws
        * ClassCastException instead of narrowing.
        */
       public void setProperty(String pName, Object value) {
           if ("start".equals(pName)) {
               setStart((Integer)value); 
           }
           else if ("total".equals(pName)) {
               setTotal((Integer)value); 
           }
           else {
               super.setProperty(pName, value);
           }
       } 
    
       /**
        * Unmatched names go to Linkable, which returns the link Vector for "link".
        */
       public Object getProperty(String pName) {
           return "start".equals(pName) ? getStart() :        
                  "total".equals(pName) ? getTotal() :        
                  super.getProperty(pName);
       } 
    
       /**
        * For "link", Linkable's call overwrites the parent and namespace set here.
        */
       public void getPropertyInfo(String pName, PropertyInfo anInfo) {
           anInfo.parent = "com.bridato.lcc.dv.model.PagedList";
           anInfo.namespace = "http://dv.bridato.com/ns/1.0";
           if ("start".equals(pName)) {
               anInfo.name = "start";
               anInfo.type = "java.lang.Integer"; 
	   anInfo.flags = 16;
           }
           else if ("total".equals(pName)) {
               anInfo.name = "total";
               anInfo.type = "java.lang.Integer"; 
	   anInfo.flags = 16;
           }
           else {
               super.getPropertyInfo(pName, anInfo);
           }
       } 

       /**
        * The order matches the field order, then the inherited "link".
        */
       private static final String[] NAMES = { "start", "total", "link"  };   

       public String[] getNames() {
           return NAMES;
       } 
}
