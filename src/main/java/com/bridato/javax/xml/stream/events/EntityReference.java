package com.bridato.javax.xml.stream.events;

/**
 *  This event describes entity references.
 *  
 *  
 */

public interface EntityReference extends XMLEvent {
  /**
   * The name of the entity without the '&' and ';'
   * @return the description of the entity
   */
  String getName();

  /**
   * Returns the declaration of this entity or null if no declaration was
   * found.
   * @return the declaration for this entity. A  return
   * value of null may indicate that no declaration for this
   * event was read. It may also indicate that an http hit was avoided.
   */
  public EntityDeclaration getDeclaration();
}
