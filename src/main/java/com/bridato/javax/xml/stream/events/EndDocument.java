package com.bridato.javax.xml.stream.events;

/**
 * The interface that describes the end of a Document.
 * There is no event built from the Document End in the
 * document but this interface exists to provide symmetry
 * with StartDocument.
 * 
 * 
 * @see StartDocument
 */

public interface EndDocument extends XMLEvent{
}
