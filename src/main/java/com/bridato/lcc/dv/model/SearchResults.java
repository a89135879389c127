/*
 * SearchResults carries an optional total count plus folder and file lists, beside the inherited
 * link list. totalCount is a replaceable Long, while "folder" and "file" each append one element
 * per setProperty call. getProperty returns the lists themselves. getPropertyInfo types the lists
 * as FolderItem and File and gives totalCount flags 16. The totalCount field is not derived from
 * the list sizes, so the two can differ.
 */
package com.bridato.lcc.dv.model;

import com.bridato.serialization.PropertyInfo;

import java.util.Vector;

public class SearchResults extends Linkable
{
	   /**
	    * Set only through setTotalCount or setProperty; null until then.
	    */
	   protected Long totalCount; 
        /**
         * The lists are created per instance and have no setters, so content only grows.
         */
        protected Vector folderList = new Vector();
        protected Vector fileList = new Vector();
   
	   public SearchResults() {
		   _className = "SearchResults";
     	   _namespace = "http://dv.bridato.com/ns/1.0";
       }
   	
	   public Long getTotalCount() {
		   return totalCount;
	   }
	   
	   public void setTotalCount(Long totalCount) {
		   this.totalCount = totalCount;
	   }

	   public Vector getFolderList() {
		   return folderList;
	   }
	   
	   public Vector getFileList() {
		   return fileList;
	   }
       /**
        * "totalCount" needs a Long: an Integer 7 throws ClassCastException. The list names append
        * without any cast.
        */
       public void setProperty(String pName, Object value) {
           if ("totalCount".equals(pName)) {
               setTotalCount((Long)value); 
           }
           else if ("folder".equals(pName)) {
               folderList.addElement(value);
           }
           else if ("file".equals(pName)) {
               fileList.addElement(value);
           }
           else {
               super.setProperty(pName, value);
           }
       } 
    
       /**
        * Unmatched names go to Linkable, which serves "link".
        */
       public Object getProperty(String pName) {
           return "totalCount".equals(pName) ? getTotalCount() :        
                  "folder".equals(pName) ? folderList :        
                  "file".equals(pName) ? fileList :        
                  super.getProperty(pName);
       } 
    
       /**
        * The flags differ: 16 for the scalar count and 8 for both lists.
        */
       public void getPropertyInfo(String pName, PropertyInfo anInfo) {
           anInfo.parent = "com.bridato.lcc.dv.model.SearchResults";
           anInfo.namespace = "http://dv.bridato.com/ns/1.0";
           if ("totalCount".equals(pName)) {
               anInfo.name = "totalCount";
               anInfo.type = "java.lang.Long"; 
	   anInfo.flags = 16;
           }
           else if ("folder".equals(pName)) {
               anInfo.name = "folder";
               anInfo.type = "java.util.Vector"; 
               anInfo.elementType = "com.bridato.lcc.dv.model.FolderItem";
	   anInfo.flags = 8;
           }
           else if ("file".equals(pName)) {
               anInfo.name = "file";
               anInfo.type = "java.util.Vector"; 
               anInfo.elementType = "com.bridato.lcc.dv.model.File";
	   anInfo.flags = 8;
           }
           else {
               super.getPropertyInfo(pName, anInfo);
           }
       } 

       /**
        * The count comes first, then the two lists, then the inherited "link".
        */
       private static final String[] NAMES = { "totalCount", "folder", "file", "link"  };   

       public String[] getNames() {
           return NAMES;
       } 
}
