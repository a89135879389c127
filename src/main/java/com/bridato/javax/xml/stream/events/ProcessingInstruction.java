package com.bridato.javax.xml.stream.events;

/**
 * This interface describes processing instructions
 * 
 * 
 */

public interface ProcessingInstruction extends XMLEvent{
  /**
   * Gets the target of this processing instruction.
   * @return the target of this processing instruction
   */
  String getTarget();

  /**
   * Gets the data section of this processing instruction
   * @return returns the data, null if not set
   */
  String getData();
}
