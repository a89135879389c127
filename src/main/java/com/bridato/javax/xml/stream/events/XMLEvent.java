package com.bridato.javax.xml.stream.events;

/**
 * The common type of the events a document is read into (start and end elements, characters,
 * namespaces and the rest of this package).
 */
public interface XMLEvent {
}
