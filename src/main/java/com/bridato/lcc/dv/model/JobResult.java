/*
 * JobResult wraps a single Files value, reachable through its getter and setter or by the name
 * "files" in setProperty and getProperty. Any other name is passed to DVObject. It extends
 * DVObject directly rather than Linkable, so it has no link list, and its NAMES holds only
 * "files".
 */
package com.bridato.lcc.dv.model;

import com.bridato.serialization.PropertyInfo;

public class JobResult extends DVObject
{
	   protected Files files; 
   
	   public JobResult() {
		   _className = "JobResult";
     	   _namespace = "http://dv.bridato.com/ns/1.0";
       }
   	
	   public Files getFiles() {
		   return files;
	   }
	   
	   public void setFiles(Files files) {
		   this.files = files;
	   }

       /**
        * A value that is not a Files fails the cast with ClassCastException. Other names,
        * including a null pName, go to DVObject.
        */
       public void setProperty(String pName, Object value) {
           if ("files".equals(pName)) {
               setFiles((Files)value); 
           }
           else {
               super.setProperty(pName, value);
           }
       } 
    
       public Object getProperty(String pName) {
           return "files".equals(pName) ? getFiles() :        
                  super.getProperty(pName);
       } 
    
       /**
        * parent and namespace are set first; a name handled by DVObject may have them replaced
        * there.
        */
       public void getPropertyInfo(String pName, PropertyInfo anInfo) {
           anInfo.parent = "com.bridato.lcc.dv.model.JobResult";
           anInfo.namespace = "http://dv.bridato.com/ns/1.0";
           if ("files".equals(pName)) {
               anInfo.name = "files";
               anInfo.type = "com.bridato.lcc.dv.model.Files"; 
	   anInfo.flags = 8;
           }
           else {
               super.getPropertyInfo(pName, anInfo);
           }
       } 

       /**
        * There is no "link" entry, because JobResult does not extend Linkable.
        */
       private static final String[] NAMES = { "files"  };   

       public String[] getNames() {
           return NAMES;
       } 
}
