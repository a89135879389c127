package com.bridato.json.me;

import java.io.Writer;

/**
 * A Writer that collects its output in memory; toString returns what was written.
 */
public class StringWriter extends Writer {
	private final StringBuffer buf = new StringBuffer();

	public void write(char[] cbuf, int off, int len) {
		buf.append(cbuf, off, len);
	}

	/**
	 * There is nothing to flush or close: the text stays in memory, and toString works after
	 * close.
	 */
	public void flush() {
	}

	public void close() {
	}

	public String toString() {
		return buf.toString();
	}
}
