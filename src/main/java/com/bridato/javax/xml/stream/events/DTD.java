package com.bridato.javax.xml.stream.events;

import java.util.Vector;

/**
 * The interface that describes a DTD.
 * This event contains the entire Document Type Declaration
 * and correlates to the document type declaration information item.
 * <p>
 * This event is an amalgamation of events in the item information model
 * as described below: 
 * <ul>
 * <li>Notations
 * <li>Entities
 * <li>Attribute
 * </ul>
 * This DTD event provides the default values for 
 * attributes within the Document Type Declaration. Attributes 
 * specified within the instance document will override the 
 * default values contained in this event.
 * </p>
 * 
 * @see com.bridato.javax.xml.stream.Location
 * @see EntityDeclaration
 * @see NotationDeclaration
 */

public interface DTD extends XMLEvent {
  /**
   * Return the entire Document Type Declaration as a string
   * including the internal DTD subset.
   * @return the entire Document Type Declaration as a string
   */  
  String getDocumentTypeDeclaration();

  /**
   * An implementation may return
   * a implementation specific representation of the DTD.
   * This method may return null but implementations are strongly encouraged to
   * return some reasonable representation of the processed DTD. 
   * @see #getDocumentTypeDeclaration 
   * @return returns an implementation specific description of the processed DTD
   */  
  Object getProcessedDTD();
  
  /**
   * Returns a List containing all declared Notations.
   * May return null if no notations are declared.
   * @return an unordered list of notations (NotationDeclaration)
   * or null
   */  
  Vector getNotations();

  /**
   * Returns a List containing all declared EntityDeclarations.
   * May return null if no entities are declared.
   * This information can be obtained directly from the DTD.
   * Since the entity information model items are not exposed in the
   * event stream, this list enables the user to learn about those entities.
   * All entities that are declared in the DTD should be reported in this list.
   * @return an unordered list of entities (EntityDeclaration)
   * or null
   */  
  Vector getEntities();
}
