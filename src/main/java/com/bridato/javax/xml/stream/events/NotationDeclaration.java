package com.bridato.javax.xml.stream.events;

/**
 * A NotationDeclaration is returned in a list by getNotations from the
 * DTD event
 * 
 * 
 */

public interface NotationDeclaration extends XMLEvent {
  /**
   * Gets this Notations name
   * @return the name of this notation
   */
  String getName();
  /**
   * Either identifier may be null when the declaration leaves it out.
   */
  String getPublicId();
  String getSystemId();
}
