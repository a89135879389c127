package com.bridato.json.me;

import java.io.Writer;

/**
 * The base of JSONStringer: the Writer that one JSON text goes to and the writing mode, 'i' before
 * the text and 'd' once it is done.
 */
public class JSONWriter {
	protected char mode = 'i';
	/**
	 * The text is written straight to this writer; this class keeps no buffer of its own.
	 */
	protected Writer writer;

	public JSONWriter(Writer w) {
		this.writer = w;
	}
}
