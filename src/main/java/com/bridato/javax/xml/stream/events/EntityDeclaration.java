package com.bridato.javax.xml.stream.events;

/**
 * An entity declared in a DTD, as returned by EntityReference.getDeclaration and DTD.getEntities.
 */
public interface EntityDeclaration extends XMLEvent {
}
