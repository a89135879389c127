/*
 * Wraps a list of File entries, appended one at a time under the name "file" and returned whole
 * under the same name.
 */
package com.bridato.lcc.dv.model;

import com.bridato.serialization.PropertyInfo;

import java.util.Vector;

public class Files extends DVObject {
	
	private static final String[] NAMES                 = new String[]{"file"};
	protected Vector fileList = new Vector();
	
	public Files() {
		_className = "Files";
		_namespace = "http://dv.bridato.com/ns/1.0";
	}
	
	public Vector getFileList() {
		return fileList;
	}
	public void setProperty(String name, Object value) {

		if( "file".equals(name)){
			// Appends without clearing or checking, so repeated "file" values, including
			// duplicates or null, all stay in arrival order.
			fileList.addElement(value);
		}else{
			super.setProperty(name, value);
		}
	}
	public Object getProperty(String name) {

		return ( "file".equals(name)) ? this.getFileList() :
			super.getProperty(name);
	}
	public void getPropertyInfo(String pName, PropertyInfo anInfo) {

		anInfo.parent="com.bridato.lcc.dv.model.Files";
		anInfo.namespace="http://dv.bridato.com/ns/1.0";
		// This branch answers "file" as a Vector of File before DVObject's single-object "file"
		// entry can be reached.
		if( "file".equals(pName)){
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
