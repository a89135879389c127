/*
 * Job holds a uid, a status, an error and a result, reachable through typed getters and setters or
 * by name through setProperty and getProperty, which a serializer can drive with getPropertyInfo
 * and getNames. Each name-keyed method checks its own four names first and passes any other name,
 * including "link", up to Linkable, so link entries land in the inherited list. getNames lists the
 * four fields plus "link", which are the names that Job and Linkable together accept.
 */
package com.bridato.lcc.dv.model;

import com.bridato.serialization.PropertyInfo;

public class Job extends Linkable
{
	   protected String uid; 
	   protected String status; 
	   /**
	    * Error resolves to the Error class in this package, not java.lang.Error, because a type in
	    * the same package takes precedence over the implicit java.lang import; getPropertyInfo
	    * reports it as com.bridato.lcc.dv.model.Error.
	    */
	   protected Error error; 
	   protected JobResult result; 
   
	   /**
	    * Linkable's constructor runs first and sets _className to "Linkable"; these assignments
	    * then overwrite it, so a Job reports "Job".
	    */
	   public Job() {
		   _className = "Job";
     	   _namespace = "http://dv.bridato.com/ns/1.0";
       }
   	
	   public String getUid() {
		   return uid;
	   }
	   
	   public void setUid(String uid) {
		   this.uid = uid;
	   }

	   public String getStatus() {
		   return status;
	   }
	   
	   public void setStatus(String status) {
		   this.status = status;
	   }

	   public Error getError() {
		   return error;
	   }
	   
	   public void setError(Error error) {
		   this.error = error;
	   }

	   public JobResult getResult() {
		   return result;
	   }
	   
	   public void setResult(JobResult result) {
		   this.result = result;
	   }

       /**
        * The value is cast to the setter's parameter type, so a value of another type throws
        * ClassCastException. A null pName matches no literal and is passed to the superclass.
        */
       public void setProperty(String pName, Object value) {
           if ("uid".equals(pName)) {
               setUid((String)value); 
           }
           else if ("status".equals(pName)) {
               setStatus((String)value); 
           }
           else if ("error".equals(pName)) {
               setError((Error)value); 
           }
           else if ("result".equals(pName)) {
               setResult((JobResult)value); 
           }
           else {
               super.setProperty(pName, value);
           }
       } 
    
       public Object getProperty(String pName) {
           return "uid".equals(pName) ? getUid() :
                  "status".equals(pName) ? getStatus() :        
                  "error".equals(pName) ? getError() :        
                  "result".equals(pName) ? getResult() :        
                  super.getProperty(pName);
       } 
    
       /**
        * parent and namespace are written before the name check. For a name handled higher up, the
        * superclass overwrites them: "link" ends with parent set to the Linkable class.
        */
       public void getPropertyInfo(String pName, PropertyInfo anInfo) {
           anInfo.parent = "com.bridato.lcc.dv.model.Job";
           anInfo.namespace = "http://dv.bridato.com/ns/1.0";
           if ("uid".equals(pName)) {
               anInfo.name = "uid";
               anInfo.type = "java.lang.String"; 
	   anInfo.flags = 8;
           }
           else if ("status".equals(pName)) {
               anInfo.name = "status";
               anInfo.type = "java.lang.String"; 
	   anInfo.flags = 8;
           }
           else if ("error".equals(pName)) {
               anInfo.name = "error";
               anInfo.type = "com.bridato.lcc.dv.model.Error"; 
	   anInfo.flags = 8;
           }
           else if ("result".equals(pName)) {
               anInfo.name = "result";
               anInfo.type = "com.bridato.lcc.dv.model.JobResult"; 
	   anInfo.flags = 8;
           }
           else {
               super.getPropertyInfo(pName, anInfo);
           }
       } 

       /**
        * getNames returns this same static array for every instance.
        */
       private static final String[] NAMES = { "uid", "status", "error", "result", "link" };   

       public String[] getNames() {
           return NAMES;
       } 
}
