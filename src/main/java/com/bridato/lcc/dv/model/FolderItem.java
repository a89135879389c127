/*
 * Holds the fields shared by file and folder entries: name, parent path, size, version date, three
 * attribute lists, a change record, two Boolean flags, a list of view members and a repository
 * string. setProperty, getProperty and getPropertyInfo test the same twelve names in the same
 * order and hand anything else to Linkable, so all three methods must be kept in step when a
 * property is added. File and Folder extend this class and route their own unknown names here.
 */
package com.bridato.lcc.dv.model;

import com.bridato.serialization.PropertyInfo;

import java.util.Date;
import java.util.Vector;

public class FolderItem extends Linkable {

	/**
	 * The twelve names handled here plus "link", which each method of this class passes on to the
	 * superclass.
	 */
	private static final String[] NAMES                 = new String[]{"name", "parentPath", "size", "versionCreated", "clientAttribute", "systemAttribute", "attachmentAttribute", "changes", "attributesChanged", "deleted", "viewUid", "repository", "link"};
	protected String name;
	protected String parentPath;
	protected Long size;
	protected Date versionCreated;
	/**
	 * The three attribute lists and viewUidList are created with the object and only appended to
	 * here, so their getters do not return null.
	 */
	protected Vector clientAttributeList = new Vector();
	protected Vector systemAttributeList = new Vector();
	protected Vector attachmentAttributeList = new Vector();
	protected Changes changes;
	protected Boolean attributesChanged;
	protected Boolean deleted;
	protected Vector viewUidList = new Vector();
	/**
	 * A plain string here. DVObject's metadata maps the same name to a Repository object, but this
	 * class's branch answers first for itself and its subclasses.
	 */
	protected String repository;
	public FolderItem() {
		_className = "FolderItem";
		_namespace = "http://dv.bridato.com/ns/1.0";
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getParentPath() {
		return parentPath;
	}
	public void setParentPath(String parentPath) {
		this.parentPath = parentPath;
	}
	public Long getSize() {
		return size;
	}
	public void setSize(Long size) {
		this.size = size;
	}
	public Date getVersionCreated() {
		return versionCreated;
	}
	public void setVersionCreated(Date versionCreated) {
		this.versionCreated = versionCreated;
	}
	public Vector getClientAttributeList() {
		return clientAttributeList;
	}
	public Vector getSystemAttributeList() {
		return systemAttributeList;
	}
	public Vector getAttachmentAttributeList() {
		return attachmentAttributeList;
	}
	public Changes getChanges() {
		return changes;
	}
	public void setChanges(Changes changes) {
		this.changes = changes;
	}
	/**
	 * Returns null until set, so callers that unbox the value must check it first.
	 */
	public Boolean isAttributesChanged() {
		return attributesChanged;
	}
	public void setAttributesChanged(Boolean attributesChanged) {
		this.attributesChanged = attributesChanged;
	}
	public Boolean isDeleted() {
		return deleted;
	}
	public void setDeleted(Boolean deleted) {
		this.deleted = deleted;
	}
	public Vector getViewUidList() {
		return viewUidList;
	}
	public String getRepository() {
		return repository;
	}
	public void setRepository(String repository) {
		this.repository = repository;
	}
	/**
	 * Each scalar branch casts value: "size" needs a Long and "versionCreated" a java.util.Date,
	 * and a value of another type throws ClassCastException. The four list names append, so
	 * setting "clientAttribute" twice with a1 and a2 leaves [a1, a2].
	 */
	public void setProperty(String name, Object value) {

		if( "name".equals(name)){
			setName((String)value);
		}else if( "parentPath".equals(name)){
			setParentPath((String)value);
		}else if( "size".equals(name)){
			setSize((Long)value);
		}else if( "versionCreated".equals(name)){
			setVersionCreated((Date)value);
		}else if( "clientAttribute".equals(name)){
			clientAttributeList.addElement(value);
		}else if( "systemAttribute".equals(name)){
			systemAttributeList.addElement(value);
		}else if( "attachmentAttribute".equals(name)){
			attachmentAttributeList.addElement(value);
		}else if( "changes".equals(name)){
			setChanges((Changes)value);
		}else if( "attributesChanged".equals(name)){
			setAttributesChanged((Boolean)value);
		}else if( "deleted".equals(name)){
			setDeleted((Boolean)value);
		}else if( "viewUid".equals(name)){
			// viewUid values are appended unchecked. The metadata names ViewMember as their
			// element type, but nothing here enforces it.
			viewUidList.addElement(value);
		}else if( "repository".equals(name)){
			setRepository((String)value);
		}else{
			super.setProperty(name, value);
		}
	}
	/**
	 * For list names the whole Vector is returned, not the last value set.
	 */
	public Object getProperty(String name) {

		return ( "name".equals(name)) ? this.getName() :
			( "parentPath".equals(name)) ? this.getParentPath() :
				( "size".equals(name)) ? this.getSize() :
					( "versionCreated".equals(name)) ? this.getVersionCreated() :
						( "clientAttribute".equals(name)) ? this.getClientAttributeList() :
							( "systemAttribute".equals(name)) ? this.getSystemAttributeList() :
								( "attachmentAttribute".equals(name)) ? this.getAttachmentAttributeList() :
									( "changes".equals(name)) ? this.getChanges() :
										( "attributesChanged".equals(name)) ? this.isAttributesChanged() :
											( "deleted".equals(name)) ? this.isDeleted() :
												( "viewUid".equals(name)) ? this.getViewUidList() :
													( "repository".equals(name)) ? this.getRepository() :
														super.getProperty(name);
	}
	public void getPropertyInfo(String pName, PropertyInfo anInfo) {

		// parent is written before the name test, so for File.getPropertyInfo("size") the File
		// value written first is replaced by this one.
		anInfo.parent="com.bridato.lcc.dv.model.FolderItem";
		anInfo.namespace="http://dv.bridato.com/ns/1.0";
		if( "name".equals(pName)){
			anInfo.name = "name";
			anInfo.type = "java.lang.String";
			anInfo.flags = 8;
		}

		else if( "parentPath".equals(pName)){
			anInfo.name = "parentPath";
			anInfo.type = "java.lang.String";
			anInfo.flags = 8;
		}	

		else if( "size".equals(pName)){
			anInfo.name = "size";
			anInfo.type = "java.lang.Long";
			anInfo.flags = 8;
		}	

		else if( "versionCreated".equals(pName)){
			anInfo.name = "versionCreated";
			anInfo.type = "java.util.Date";
			anInfo.flags = 8;
		}	

		else if( "clientAttribute".equals(pName)){
			anInfo.name = "clientAttribute";
			anInfo.type = "java.util.Vector";
			anInfo.elementType = "com.bridato.lcc.dv.model.Attribute";
			anInfo.flags = 8;
		}	

		else if( "systemAttribute".equals(pName)){
			anInfo.name = "systemAttribute";
			anInfo.type = "java.util.Vector";
			anInfo.elementType = "com.bridato.lcc.dv.model.Attribute";
			anInfo.flags = 8;
		}	

		else if( "attachmentAttribute".equals(pName)){
			// Unlike the other two attribute lists, this one names AttachmentAttribute as its
			// element type.
			anInfo.name = "attachmentAttribute";
			anInfo.type = "java.util.Vector";
			anInfo.elementType = "com.bridato.lcc.dv.model.AttachmentAttribute";
			anInfo.flags = 8;
		}	

		else if( "changes".equals(pName)){
			anInfo.name = "changes";
			anInfo.type = "com.bridato.lcc.dv.model.Changes";
			anInfo.flags = 8;
		}	

		else if( "attributesChanged".equals(pName)){
			anInfo.name = "attributesChanged";
			anInfo.type = "java.lang.Boolean";
			anInfo.flags = 8;
		}	

		else if( "deleted".equals(pName)){
			anInfo.name = "deleted";
			anInfo.type = "java.lang.Boolean";
			anInfo.flags = 8;
		}	

		else if( "viewUid".equals(pName)){
			// The property is called viewUid, yet its elements are described as ViewMember
			// objects.
			anInfo.name = "viewUid";
			anInfo.type = "java.util.Vector";
			anInfo.elementType = "com.bridato.lcc.dv.model.ViewMember";
			anInfo.flags = 8;
		}	

		else if( "repository".equals(pName)){
			anInfo.name = "repository";
			anInfo.type = "java.lang.String";
			anInfo.flags = 8;
		}	
		else
		{
			super.getPropertyInfo(pName, anInfo);
		}

	}

	public String[] getNames() { return NAMES; }

}
