package com.bridato.javax.xml.stream.events;

import com.bridato.javax.xml.namespace.NamespaceContext;
import com.bridato.javax.xml.namespace.QName;

import java.util.Enumeration;

/**
 * Reports the occurrence of an Element Start Tag.
 * 
 * 
 * @see Characters
 */

public interface StartElement extends XMLEvent
{  
  /** Gets the name of this event */
  QName getName();
  
  /**
   * Returns an iterator of non-namespace attributes for this
   * start element.  This iterator does not contain attributes
   * used to declare namespaces.
   * @return Attribute objects
   */
  Enumeration getAttributes();

  /** returns an Enumeration containing the namespaces declared on
   * this element.  This enumeration will only contain namespaces
   * that were declared on this element not a list of inherited namespaces.
   * This Enumeration will iterate over zero or more
   * Namespace objects return an Enumeration containing the namespaces declared on
   * this element or an empty iterator if there are no 
   * namespaces
   *
   */
  Enumeration getNamespaces();
  
  /**
   * Looks only among this element's own non-namespace attributes, and returns null when there is
   * none.
   */
  Attribute getAttributeByName(QName name); 
  /**
   * Unlike getNamespaces, the context also holds bindings inherited from enclosing elements.
   */
  NamespaceContext getNamespaceContext();
  /**
   * Resolves through the bindings in scope here, including inherited ones.
   */
  String getNamespaceURI(String prefix); 
}
