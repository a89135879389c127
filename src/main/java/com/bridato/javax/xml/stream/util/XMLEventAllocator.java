package com.bridato.javax.xml.stream.util;

import com.bridato.javax.xml.stream.XMLStreamException;
import com.bridato.javax.xml.stream.XMLStreamReader;
import com.bridato.javax.xml.stream.events.XMLEvent;

/**
 * An XMLEventAllocator allows different Event objects for a given
 * XMLStreamReader.  This allows Event object reuse or recycling.
 * 
 * 
 */

public interface XMLEventAllocator { 
  
  /** allocates an XMLEvent with a supplied XMLStreamReader */
  public XMLEvent allocate(XMLStreamReader reader) throws XMLStreamException;
  
  /** allocates an XMLEvent with a supplied XMLStreamReader and adds it
   * to the supplied consumer.  A single instruction may allocate many events.
   * This method doesn't advance the reader.
   */
  public void allocate(XMLStreamReader reader, XMLEventConsumer consumer) throws XMLStreamException;
  
  /** Create an instance of a XMLEventAllocator. The returned instance may then be configured and/or
   * used to allocate XMLEvents.
   * @return an instance of a XMLEventAllocator
   */
  public XMLEventAllocator newInstance();
}
