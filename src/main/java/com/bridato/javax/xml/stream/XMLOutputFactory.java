package com.bridato.javax.xml.stream;

import java.io.OutputStream;
import java.io.Writer;

/**
 * Creates writers of a document. Implementations fix the document format.
 */
public abstract class XMLOutputFactory {
	/**
	 * Writes characters; turning them into bytes is left to the given writer, so no encoding
	 * applies.
	 */
	public abstract XMLStreamWriter createXMLStreamWriter(Writer writer) throws XMLStreamException;

	/** A null encoding means UTF-8. */
	public abstract XMLStreamWriter createXMLStreamWriter(OutputStream stream, String encoding) throws XMLStreamException;
}
