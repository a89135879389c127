package com.bridato.javax.xml.stream;

/**
 * Reports a failure to read or write a document through the stream API.
 */
public class XMLStreamException extends Exception {
	public XMLStreamException(String msg) {
		super(msg);
	}

	/**
	 * Keeps the underlying failure as the cause so that it shows in stack traces.
	 */
	public XMLStreamException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
