/*
 * Describes a folder entry that holds a total count and separate lists of child folders and child
 * files, besides the inherited folder-item fields. List names append on set and return the whole
 * list on get, while unknown names go up to FolderItem.
 */
package com.bridato.lcc.dv.model;

import com.bridato.serialization.PropertyInfo;

import java.util.Vector;

public class Folder extends FolderItem {
	
	/**
	 * Folder's three names ahead of FolderItem's list, in the same order.
	 */
	private static final String[] NAMES                 = new String[]{"totalCount", "folder", "file", "name", "parentPath", "size", "versionCreated", "clientAttribute", "systemAttribute", "attachmentAttribute", "changes", "attributesChanged", "deleted", "viewUid", "repository", "link"};
	protected Long totalCount;
	/**
	 * Child folders are Folder objects themselves, so nesting is built by setting "folder" on each
	 * level's instance.
	 */
	protected Vector folderList = new Vector();
	protected Vector fileList = new Vector();
	
	public Folder() {
		_className = "Folder";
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
	public void setProperty(String name, Object value) {
    
    	if( "totalCount".equals(name)){
			// The cast needs a Long, so an Integer value throws ClassCastException even though
			// both hold a number.
			setTotalCount((Long)value);
		}else if( "folder".equals(name)){
			folderList.addElement(value);
		}else if( "file".equals(name)){
			fileList.addElement(value);
		}else{
			super.setProperty(name, value);
		}
	}
	public Object getProperty(String name) {
    
    	return ( "totalCount".equals(name)) ? this.getTotalCount() :
						    		( "folder".equals(name)) ? this.getFolderList() :
						    			( "file".equals(name)) ? this.getFileList() :
						    		super.getProperty(name);
	}
	public void getPropertyInfo(String pName, PropertyInfo anInfo) {
    
    	anInfo.parent="com.bridato.lcc.dv.model.Folder";
		anInfo.namespace="http://dv.bridato.com/ns/1.0";
		if( "totalCount".equals(pName)){
			anInfo.name = "totalCount";
			anInfo.type = "java.lang.Long";
			// totalCount uses flags 16, unlike the two list entries below, which use 8.
			anInfo.flags = 16;
		}
		
		else if( "folder".equals(pName)){
			anInfo.name = "folder";
			anInfo.type = "java.util.Vector";
			anInfo.elementType = "com.bridato.lcc.dv.model.Folder";
			anInfo.flags = 8;
		}
		else if( "file".equals(pName)){
			anInfo.name = "file";
			anInfo.type = "java.util.Vector";
			anInfo.elementType = "com.bridato.lcc.dv.model.File";
			anInfo.flags = 8;
		}
		else
		{
			super.getPropertyInfo(pName, anInfo);
		}
		
	}

	public String[] getNames() { return NAMES; }

}
