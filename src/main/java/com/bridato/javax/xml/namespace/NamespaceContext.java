package com.bridato.javax.xml.namespace;

/**
 * The prefix to namespace URI bindings in scope at one point of a document. The default
 * namespace has the empty prefix.
 */
public interface NamespaceContext {
	/** The URI bound to the prefix, or null when the prefix is unbound. */
	String getNamespaceURI(String prefix);

	/** A prefix bound to the URI, or null when none is. */
	String getPrefix(String namespaceURI);
}
