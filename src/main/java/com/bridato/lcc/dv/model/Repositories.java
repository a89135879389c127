/*
 * Repositories is a container whose only own content is a list of Repository entries under the
 * name "repository", beside the inherited link list. setProperty appends one entry per call, and
 * getProperty returns the live list. Any other name is passed to Linkable.
 */
package com.bridato.lcc.dv.model;

import com.bridato.serialization.PropertyInfo;

import java.util.Vector;

public class Repositories extends Linkable
{
        /**
         * Created per instance; elements are not checked against the declared Repository type.
         */
        protected Vector repositoryList = new Vector();
   
	   public Repositories() {
		   _className = "Repositories";
     	   _namespace = "http://dv.bridato.com/ns/1.0";
       }
   	
	   
	   public Vector getRepositoryList() {
		   return repositoryList;
	   }
       /**
        * Each call adds one element, so order follows call order and duplicates are kept.
        */
       public void setProperty(String pName, Object value) {
           if ("repository".equals(pName)) {
               repositoryList.addElement(value);
           }
           else {
               super.setProperty(pName, value);
           }
       } 
    
       /**
        * A caller mutating the returned Vector changes this object's contents.
        */
       public Object getProperty(String pName) {
           return "repository".equals(pName) ? repositoryList :        
                  super.getProperty(pName);
       } 
    
       public void getPropertyInfo(String pName, PropertyInfo anInfo) {
           anInfo.parent = "com.bridato.lcc.dv.model.Repositories";
           anInfo.namespace = "http://dv.bridato.com/ns/1.0";
           if ("repository".equals(pName)) {
               anInfo.name = "repository";
               anInfo.type = "java.util.Vector"; 
               anInfo.elementType = "com.bridato.lcc.dv.model.Repository";
	   anInfo.flags = 8;
           }
           else {
               super.getPropertyInfo(pName, anInfo);
           }
       } 

       /**
        * Both names are lists: "repository" here and "link" in Linkable.
        */
       private static final String[] NAMES = { "repository", "link"  };   

       public String[] getNames() {
           return NAMES;
       } 
}
