package com.bridato.json.me;

/**
 * Lets a class supply its own JSON text instead of having its fields serialized generically.
 */
public interface JSONString {
	/**
	 * The <code>toJSONString</code> method allows a class to produce its own JSON serialization.
	 * 
	 * @return A strictly syntactically correct JSON text.
	 */
	public String toJSONString();
}
