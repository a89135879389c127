package com.bridato.javax.xml.stream;

import com.bridato.javax.xml.namespace.QName;

/**
 * Pull reader over a document. It starts at START_DOCUMENT; next() moves to the following
 * event. Names and attributes are valid at START_ELEMENT (names also at END_ELEMENT), text at
 * CHARACTERS.
 */
public interface XMLStreamReader {
	/**
	 * Event codes returned by next, nextTag and getEventType; values 3, 5 and 6 have no constant
	 * here.
	 */
	int START_ELEMENT = 1;
	int END_ELEMENT = 2;
	int CHARACTERS = 4;
	int START_DOCUMENT = 7;
	int END_DOCUMENT = 8;

	int next() throws XMLStreamException;

	/** Skips whitespace text to the next start or end tag; any other event is an error. */
	int nextTag() throws XMLStreamException;

	int getEventType();

	Location getLocation();

	/** Null where the current event has no name. */
	QName getName();

	/** Null for a name in no namespace or an event without a name. */
	String getNamespaceURI();

	/** Null unless the current event is CHARACTERS. */
	String getText();

	/**
	 * True when the text at CHARACTERS is all whitespace, the kind of text nextTag skips.
	 */
	boolean isWhiteSpace();

	/**
	 * Attribute indexes run from 0 to getAttributeCount() - 1 and are valid only at START_ELEMENT.
	 */
	int getAttributeCount();

	String getAttributeNamespace(int index);

	String getAttributeLocalName(int index);

	String getAttributeValue(int index);

	/** A null namespace matches the local name in any namespace. */
	String getAttributeValue(String namespaceURI, String localName);

	/**
	 * False for an attribute whose value comes from a DTD default rather than from the tag itself.
	 */
	boolean isAttributeSpecified(int index);
}
