package com.bridato.javax.xml.stream.events;

/**
 * Describes Comments.
 * Reporting a Comment event is optional.
 * This event is never expanded by the XMLEventReader. 
 * 
 */

public interface Comment extends XMLEvent {
  /**
   * Gets the value of the the text data between the
   * "<!--" and the "-->"
   * @return the text data between the
   *    "<!--" and the "-->"
   */
  String getText();
}
