/*
 * Describes one mapped property: its XML name and namespace, the class name of its value, the
 * element class for lists, the owning class, and bit flags saying whether it is written as an
 * attribute, element or text. DataModelSerializer creates an empty instance and passes it to
 * getPropertyInfo to be filled. Identity rests on name, namespace and parent alone.
 */
package com.bridato.serialization;

public class PropertyInfo {
	public static final String INTEGER_CLASS = "java.lang.Integer";

	public static final String DOUBLE_CLASS = "java.lang.Double";

	public static final String STRING_CLASS = "java.lang.String";

	public static final String LONG_CLASS = "java.lang.Long";

	public static final String FLOAT_CLASS = "java.lang.Float";

	public static final String BOOLEAN_CLASS = "java.lang.Boolean";

	public static final String OBJECT_CLASS = "java.lang.Object";

	public static final String VECTOR_CLASS = "java.util.Vector";

	public String name;

	public String namespace;

	/**
	 * Defaults to OBJECT_CLASS, which DataModelSerializer reads as raw XML when no lookup narrows
	 * it.
	 */
	public String type = OBJECT_CLASS;

	public boolean multiRef;

	public String elementType;

	/**
	 * Bit set of the constants below; values combine with OR, and writeObject tests ATTRIBUTE,
	 * ELEMENT and VALUE with AND.
	 */
	public int flags;

	public String parent;

	public static final int TRANSIENT = 1;

	public static final int MULTI_REF = 2;

	public static final int REF_ONLY = 4;

	public static final int ELEMENT = 8;

	public static final int ATTRIBUTE = 16;

	public static final int VALUE = 32;

	public static final PropertyInfo OBJECT_TYPE = new PropertyInfo();

	/**
	 * Resets type, flags, name and namespace only; multiRef, elementType and parent keep their
	 * values.
	 */
	public void clear() {
		this.type = OBJECT_CLASS;
		this.flags = 0;
		this.name = null;
		this.namespace = null;
	}

	/**
	 * Equal when name, namespace and parent are each both null or equal strings; type, flags and
	 * elementType are ignored.
	 */
	public boolean equals(Object toCompare) {
		if (toCompare instanceof PropertyInfo) {
			PropertyInfo pi = (PropertyInfo) toCompare;
			return ((this.name == null && pi.name == null) || (this.name != null
					&& pi.name != null && this.name.equals(pi.name)))
					&& ((this.namespace == null && pi.namespace == null) || (this.namespace != null
							&& pi.namespace != null && this.namespace
							.equals(pi.namespace)))
					&& ((this.parent == null && pi.parent == null) || (this.parent != null
							&& pi.parent != null && this.parent
							.equals(pi.parent)));
		} else
			return false;
	}

	/**
	 * Hashes the toString form, built from the same three fields equals compares, so equal infos
	 * share a hash.
	 */
	public int hashCode() {
		return this.toString().hashCode();
	}

	/**
	 * Copies every field into a new instance; the strings themselves are shared.
	 */
	public Object clone() {
		PropertyInfo retVal = new PropertyInfo();
		retVal.name = this.name;
		retVal.namespace = this.namespace;
		retVal.flags = this.flags;
		retVal.type = this.type;
		retVal.multiRef = this.multiRef;
		retVal.elementType = this.elementType;
		retVal.parent = this.parent;
		return retVal;
	}
	
	public String toString() {
		return namespace + ":" + name + " (" + parent + ")"; 
	}




}
