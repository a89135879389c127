package com.bridato.javax.xml.stream.util;

import com.bridato.javax.xml.stream.XMLStreamException;
import com.bridato.javax.xml.stream.events.XMLEvent;

/**
 * The XMLEventConsumer interface is implemented 
 * by any object that wants to receive XML Events.  
 * When an XMLEventConsumer is passed to a producer such 
 * as XMLEventAllocator or EventSource the process 
 * should be optimized for that Consumers interface.
 * 
 * XMLEvents are immutable, and can therefore be shared
 * amongst different components.  A stream model might
 * pass the identical XMLEvent from a subset stream
 * into an output stream, however it is safe to pass
 * Events from stream A to stream B safely.
 * 
 * 
 * @see Namespace
 * @see StartElement
 * @see EndElement
 * @see Characters
 * @see Comment
 * @see StartDocument
 * @see EndDocument
 * @see ProcessingInstruction
 * @see DTD
 * @see EntityReference
 */

public interface XMLEventConsumer {
	/**
	 * Producers such as XMLEventAllocator may add several events per call, in document order.
	 * Throwing XMLStreamException reports a failure back to the producer.
	 */
	void add(XMLEvent event) throws XMLStreamException;
}
