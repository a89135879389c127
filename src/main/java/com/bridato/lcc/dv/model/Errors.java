/*
 * Collects Error entries into one list, filled one element at a time through the singular property
 * name "error".
 */
package com.bridato.lcc.dv.model;

import com.bridato.serialization.PropertyInfo;

import java.util.Vector;

public class Errors extends DVObject {
	
	private static final String[] NAMES                 = new String[]{"error"};
	/**
	 * Never replaced, so the Vector returned by getErrorList is the live list, and appending to it
	 * changes this object.
	 */
	protected Vector errorList = new Vector();
	
	public Errors() {
		_className = "Errors";
		_namespace = "http://dv.bridato.com/ns/1.0";
	}
	
	public Vector getErrorList() {
		return errorList;
	}
	public void setProperty(String name, Object value) {
    
    	// Each call appends, so two calls with e1 and e2 leave the list as [e1, e2]. Duplicates
    	// are kept and no type check is made here.
    	if( "error".equals(name)){
			errorList.addElement(value);
		}else{
			super.setProperty(name, value);
		}
	}
	public Object getProperty(String name) {
    
    	return ( "error".equals(name)) ? this.getErrorList() :
						    		super.getProperty(name);
	}
	public void getPropertyInfo(String pName, PropertyInfo anInfo) {
    
    	anInfo.parent="com.bridato.lcc.dv.model.Errors";
		anInfo.namespace="http://dv.bridato.com/ns/1.0";
		if( "error".equals(pName)){
			anInfo.name = "error";
			anInfo.type = "java.util.Vector";
			anInfo.elementType = "com.bridato.lcc.dv.model.Error";
			anInfo.flags = 8;
		}
		else
		{
			super.getPropertyInfo(pName, anInfo);
		}
		
	}
	public String[] getNames() { return NAMES; }

}
