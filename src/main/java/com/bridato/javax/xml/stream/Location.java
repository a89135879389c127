package com.bridato.javax.xml.stream;

/**
 * Where in the input the current event was read.
 */
public interface Location {
	/** The line of the current event, or -1 when unknown. */
	int getLineNumber();
}
