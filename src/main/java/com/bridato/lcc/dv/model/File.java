/*
 * Describes one file entry by adding checksum, extension, content-token and change-flag fields and
 * a list of file attributes to the folder-item fields it inherits. setProperty, getProperty and
 * getPropertyInfo each test this class's seven names first and pass any other name up to
 * FolderItem, so a name like "size" is stored and described there. Scalar names replace their
 * field, while "fileAttribute" appends to a list.
 */
package com.bridato.lcc.dv.model;

import com.bridato.serialization.PropertyInfo;

import java.util.Vector;

public class File extends FolderItem {

	/**
	 * The seven names handled here, followed by the names in FolderItem's list in the same order.
	 */
	private static final String[] NAMES                 = new String[]{"checksum", "extension", "fileAttribute", "contentToken", "contentAccessible", "baseChecksum", "contentChanged", "name", "parentPath", "size", "versionCreated", "clientAttribute", "systemAttribute", "attachmentAttribute", "changes", "attributesChanged", "deleted", "viewUid", "repository", "link"};
	protected String checksum;
	protected String extension;
	/**
	 * Filled only by appending, and no method here replaces it, so getFileAttributeList returns
	 * the same Vector for the life of the object.
	 */
	protected Vector fileAttributeList = new Vector();
	protected String contentToken;
	protected Boolean contentAccessible;
	protected String baseChecksum;
	protected Boolean contentChanged;
	public File() {
		_className = "File";
		_namespace = "http://dv.bridato.com/ns/1.0";
	}
	public String getChecksum() {
		return checksum;
	}
	public void setChecksum(String checksum) {
		this.checksum = checksum;
	}
	public String getExtension() {
		return extension;
	}
	public void setExtension(String extension) {
		this.extension = extension;
	}
	public Vector getFileAttributeList() {
		return fileAttributeList;
	}
	public String getContentToken() {
		return contentToken;
	}
	public void setContentToken(String contentToken) {
		this.contentToken = contentToken;
	}
	/**
	 * Returns the Boolean wrapper, which is null until set, so unboxing it directly would throw
	 * NullPointerException.
	 */
	public Boolean isContentAccessible() {
		return contentAccessible;
	}
	public void setContentAccessible(Boolean contentAccessible) {
		this.contentAccessible = contentAccessible;
	}
	public String getBaseChecksum() {
		return baseChecksum;
	}
	public void setBaseChecksum(String baseChecksum) {
		this.baseChecksum = baseChecksum;
	}
	public Boolean isContentChanged() {
		return contentChanged;
	}
	public void setContentChanged(Boolean contentChanged) {
		this.contentChanged = contentChanged;
	}
	/**
	 * Each branch casts to the field's type, so a wrong type throws ClassCastException.
	 * "fileAttribute" appends rather than replaces, so its values accumulate across calls.
	 */
	public void setProperty(String name, Object value) {

		if( "checksum".equals(name)){
			setChecksum((String)value);
		}else if( "extension".equals(name)){
			setExtension((String)value);
		}else if( "fileAttribute".equals(name)){
			fileAttributeList.addElement(value);
		}else if( "contentToken".equals(name)){
			setContentToken((String)value);
		}else if( "contentAccessible".equals(name)){
			setContentAccessible((Boolean)value);
		}else if( "baseChecksum".equals(name)){
			setBaseChecksum((String)value);
		}else if( "contentChanged".equals(name)){
			setContentChanged((Boolean)value);
		}else{
			super.setProperty(name, value);
		}
	}
	/**
	 * Scalar names return the current field value, possibly null, while "fileAttribute" returns
	 * the whole list, not one element.
	 */
	public Object getProperty(String name) {

		return ( "checksum".equals(name)) ? this.getChecksum() :
			( "extension".equals(name)) ? this.getExtension() :
				( "fileAttribute".equals(name)) ? this.getFileAttributeList() :
					( "contentToken".equals(name)) ? this.getContentToken() :
						( "contentAccessible".equals(name)) ? this.isContentAccessible() :
							( "baseChecksum".equals(name)) ? this.getBaseChecksum() :
								( "contentChanged".equals(name)) ? this.isContentChanged() :
									super.getProperty(name);
	}
	public void getPropertyInfo(String pName, PropertyInfo anInfo) {

		// parent is set before dispatch. For a name FolderItem handles, such as "name", FolderItem
		// overwrites parent with its own class name, so parent ends up naming the class that
		// declares the property.
		anInfo.parent="com.bridato.lcc.dv.model.File";
		anInfo.namespace="http://dv.bridato.com/ns/1.0";
		if( "checksum".equals(pName)){
			anInfo.name = "checksum";
			anInfo.type = "java.lang.String";
			anInfo.flags = 8;
		}

		else if( "extension".equals(pName)){
			anInfo.name = "extension";
			anInfo.type = "java.lang.String";
			anInfo.flags = 8;
		}
		else if( "fileAttribute".equals(pName)){
			anInfo.name = "fileAttribute";
			anInfo.type = "java.util.Vector";
			// elementType is set only for list entries. The scalar branches leave it as anInfo
			// already held it.
			anInfo.elementType = "com.bridato.lcc.dv.model.Attribute";
			anInfo.flags = 8;
		}
		else if( "contentToken".equals(pName)){
			anInfo.name = "contentToken";
			anInfo.type = "java.lang.String";
			anInfo.flags = 8;
		}
		else if( "contentAccessible".equals(pName)){
			anInfo.name = "contentAccessible";
			anInfo.type = "java.lang.Boolean";
			anInfo.flags = 8;
		}
		else if( "baseChecksum".equals(pName)){
			anInfo.name = "baseChecksum";
			anInfo.type = "java.lang.String";
			anInfo.flags = 8;
		}
		else if( "contentChanged".equals(pName)){
			anInfo.name = "contentChanged";
			anInfo.type = "java.lang.Boolean";
			anInfo.flags = 8;
		}
		else
		{
			super.getPropertyInfo(pName, anInfo);
		}
	}


	public String[] getNames() { return NAMES; }
}
