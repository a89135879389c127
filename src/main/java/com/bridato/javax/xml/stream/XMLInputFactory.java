package com.bridato.javax.xml.stream;

import java.io.InputStream;
import java.io.Reader;

/**
 * Creates readers over a document. Implementations fix the document format.
 */
public abstract class XMLInputFactory {
	/**
	 * Reads characters that are already decoded, so, unlike the stream variant, no encoding is
	 * involved.
	 */
	public abstract XMLStreamReader createXMLStreamReader(Reader reader) throws XMLStreamException;

	/** A null encoding means UTF-8. */
	public abstract XMLStreamReader createXMLStreamReader(InputStream stream, String encoding) throws XMLStreamException;
}
