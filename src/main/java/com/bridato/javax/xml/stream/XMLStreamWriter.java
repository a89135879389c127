package com.bridato.javax.xml.stream;

/**
 * Streaming writer of a document. Elements close in the reverse order they were opened; prefixes
 * come from the bindings made with setPrefix and setDefaultNamespace.
 */
public interface XMLStreamWriter {
	void writeStartDocument(String encoding, String version) throws XMLStreamException;

	/** Closes any open elements and writes the document out. */
	void writeEndDocument() throws XMLStreamException;

	/**
	 * Bind the prefix before writing elements or attributes in that URI, because they take their
	 * prefix from these bindings.
	 */
	void setPrefix(String prefix, String uri) throws XMLStreamException;

	void setDefaultNamespace(String uri) throws XMLStreamException;

	/** The prefix bound to the URI ("" for the default namespace), or null. */
	String getPrefix(String uri) throws XMLStreamException;

	void writeStartElement(String namespaceURI, String localName) throws XMLStreamException;

	void writeAttribute(String namespaceURI, String localName, String value) throws XMLStreamException;

	/**
	 * Closes the most recently opened element that is still open.
	 */
	void writeEndElement() throws XMLStreamException;

	void writeCharacters(String text) throws XMLStreamException;

	/**
	 * Pushes buffered output on to the underlying target without ending the document.
	 */
	void flush() throws XMLStreamException;
}
