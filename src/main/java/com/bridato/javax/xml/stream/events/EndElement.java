package com.bridato.javax.xml.stream.events;

import com.bridato.javax.xml.namespace.QName;

import java.util.Enumeration;

/**
 * Describes the end of an element.
 * This event will be reported for both a element declared as: <br>
 * <pre><code>
 * &lt;foo&gt;&lt;/foo&gt;
 * </code></pre>
 * and 
 * <pre><code>
 * &lt;foo/&gt;
 * </code></pre>
 * 
 * 
 * @see StartElement
 * @see Characters
 */

public interface EndElement extends XMLEvent
{	
	/**
	 * Returns the qualified name of this event
       * @return the qualified name of this event
	 */
	QName getName();  
	  
	  /** 
	   * returns an Enumeration containing the namespaces declared on
	   * this EndElement event.  This Enumeration will iterate over zero or more
	   * Namespace objects
       * @return an Enumeration containing the namespaces declared on
       * this element or an empty iterator if there are no 
       * namespaces 
	   */
	  Enumeration getNamespaces();
}
