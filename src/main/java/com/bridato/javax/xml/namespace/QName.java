package com.bridato.javax.xml.namespace;

/**
 * A qualified name: namespace URI and local part. The URI is null for a name in no namespace.
 */
public class QName {
	private final String namespaceURI;
	private final String localPart;

	/**
	 * Neither argument is checked; a null URI means the name is in no namespace.
	 */
	public QName(String namespaceURI, String localPart) {
		this.namespaceURI = namespaceURI;
		this.localPart = localPart;
	}

	public String getNamespaceURI() {
		return namespaceURI;
	}

	public String getLocalPart() {
		return localPart;
	}
}
