package com.bridato.javax.xml.stream.events;

/**
 * This interface holds information about a namespace declaration. The current
 * number of namespaces and the ability to modify them is application specific
 * and therefore not part of the specification.
 * 
 * A namespace is currently defined by a prefix and uri
 * 
 */

public interface Namespace extends Attribute {
	String getPrefix();
	String getNamespaceURI();
	/**
	 * True for a declaration with no prefix, written xmlns="uri".
	 */
	boolean isDefaultNamespaceDeclaration();
}
