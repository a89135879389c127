package com.bridato.javax.xml.stream.events;

import com.bridato.javax.xml.namespace.QName;

/**
 * The interface for an Attribute.  The Attribute interface provides access
 * to the values of attributes from non-namespace aware parsers.
 * Attributes will be reported in document order.
 * Namespace attributes,  xmlns:prefix= "uri"  will not be reported as
 * normal attributes and should only be reported as Namespace events.
 *
 * If the attribute was not explicitly specified in the start element and a
 * default attribute was specified for this attribute, the default attribute
 * will be reported and isSpecified will return false.
 * 
 * @see com.bridato.javax.xml.stream.events.StartElement
 * @see com.bridato.javax.xml.stream.events.Namespace
 */

public interface Attribute extends XMLEvent {

  /**
   * This interface provides access to the namespace of the attribute
   * @return the QName of this event
   */
  QName getName();
  
  /**
   * Gets the normalized value of this attribute
   */
  String getValue();
  
  /**
   * Gets the type of this attribute, default is the String "CDATA" type
   * @return returns the type as a String, default is "CDATA"
   */
  String getDTDType();
  
  /**
   * If this is true this attribute was actually specified in the start
   * element, otherwise it was defaulted
   * @return true if this attribute was specified in the start element
   */
  boolean isSpecified();
}
