/*
 * NodeCollection holds two appendable lists, folders and files, plus the inherited link list.
 * setProperty adds one element per call under "folder" or "file", and getProperty returns the
 * lists themselves. getPropertyInfo declares their element types as FolderItem and File. Any other
 * name goes to Linkable, so NAMES ends with "link".
 */
package com.bridato.lcc.dv.model;

import com.bridato.serialization.PropertyInfo;

import java.util.Vector;

public class NodeCollection extends Linkable
{
        /**
         * Both lists are created per instance and there are no setters for them; content only
         * grows through setProperty or through the returned Vector.
         */
        protected Vector folderList = new Vector();
        protected Vector fileList = new Vector();
   
	   public NodeCollection() {
		   _className = "NodeCollection";
     	   _namespace = "http://dv.bridato.com/ns/1.0";
       }
   	
	   
	   public Vector getFolderList() {
		   return folderList;
	   }
	   
	   public Vector getFileList() {
		   return fileList;
	   }
       /**
        * Values are appended without a cast, so a wrong element type is not caught here. Two
        * "file" calls with the same object store it twice.
        */
       public void setProperty(String pName, Object value) {
           if ("folder".equals(pName)) {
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
        * Returns the same Vector instances that setProperty appends to, not copies.
        */
       public Object getProperty(String pName) {
           return "folder".equals(pName) ? folderList :        
                  "file".equals(pName) ? fileList :        
                  super.getProperty(pName);
       } 
    
       /**
        * Element types are declared only here; the lists themselves accept any object.
        */
       public void getPropertyInfo(String pName, PropertyInfo anInfo) {
           anInfo.parent = "com.bridato.lcc.dv.model.NodeCollection";
           anInfo.namespace = "http://dv.bridato.com/ns/1.0";
           if ("folder".equals(pName)) {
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
        * The order is folder, file, link; "link" is served by Linkable.
        */
       private static final String[] NAMES = { "folder", "file", "link"  };   

       public String[] getNames() {
           return NAMES;
       } 
}
