package com.bridato.javax.xml.stream.events;

/**
 * The interface that describes characters such as character data,
 * ignorable whitespace, and CDATA sections.
 * The interface provides a boolean to distinquish the different types of
 * Characters.
 * Adjacent characters are always reported as a single Characters event.
 * 
 * When operating through the XMLEventConsumer
 * interface the behavior is as follows:
 *
 * <ul>
 * <li>Adjacent characters, ignorable whitespace and CDATA are always
 * reported as a single Characters event.
 * <li>If coalescing is set to true then the entire content of the characters
 * (between markup) can never be reported by more than one Characters event.
 * </ul>
 * If an event factory creates, for example, one 
 * event for "B" and another for "oeing", the reader must
 * report "Boeing" as a single Characters event.
 */

public interface Characters extends XMLEvent {
	/**
	 * Gets the character data of this event
     * @return the String value of this event
	 */
	String getData();
	/**
	 * True when every character in this event is whitespace.
	 */
	boolean isWhiteSpace();
	/**
	 * True when the text came from a CDATA section.
	 */
	boolean isCData();
	/**
	 * True only when a DTD or schema marks the surrounding content as element-only.
	 */
	boolean isIgnorableWhiteSpace();
}
