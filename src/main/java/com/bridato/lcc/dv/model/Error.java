/*
 * Holds one error entry, a message text and a numeric code, and plugs both into the name-based
 * property access and metadata lookups inherited from the dv base classes.
 */
package com.bridato.lcc.dv.model;

import com.bridato.serialization.PropertyInfo;

public class Error extends DVObject {

	/**
	 * Property names this class exposes, in order. getNames hands back this same array on every
	 * call.
	 */
	private static final String[] NAMES                 = new String[]{"message", "code"};
	protected String message;
	protected Integer code;
	public Error() {
		_className = "Error";
		_namespace = "http://dv.bridato.com/ns/1.0";
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public Integer getCode() {
		return code;
	}
	public void setCode(Integer code) {
		this.code = code;
	}
	/**
	 * Casts value to the property's type, so a value of another type throws ClassCastException,
	 * while null is stored as is. Any other name goes to the superclass.
	 */
	public void setProperty(String name, Object value) {

		if( "message".equals(name)){
			setMessage((String)value);
		}else if( "code".equals(name)){
			setCode((Integer)value);
		}else{
			super.setProperty(name, value);
		}
	}
	public Object getProperty(String name) {

		return ( "message".equals(name)) ? this.getMessage() :
			( "code".equals(name)) ? this.getCode() :
				super.getProperty(name);
	}
	public void getPropertyInfo(String pName, PropertyInfo anInfo) {

		anInfo.parent="com.bridato.lcc.dv.model.Error";
		anInfo.namespace="http://dv.bridato.com/ns/1.0";
		if( "message".equals(pName)){
			anInfo.name = "message";
			anInfo.type = "java.lang.String";
			anInfo.flags = 8;
		}

		else if( "code".equals(pName)){
			anInfo.name = "code";
			anInfo.type = "java.lang.Integer";
			// The Integer code uses flags 16 where the String message uses 8, the same split
			// Folder makes for its Long totalCount.
			anInfo.flags = 16;
		}
		else
		{
			super.getPropertyInfo(pName, anInfo);
		}
	}
	

	public String[] getNames() { return NAMES; }

}
