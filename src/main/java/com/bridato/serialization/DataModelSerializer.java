/*
 * Maps XML to LCCObject trees and back, guided by PropertyInfo lookups on a set of root objects
 * keyed by namespace. Reading starts in read, which picks the top-level class from the owner or
 * the roots. readObject then walks the parser recursively, converting attributes and child text to
 * typed values and keeping unknown child elements as raw XML through skipObject. Elements carrying
 * a refId are recorded so that later "ref" attributes copy that object's properties, and forward
 * references are queued and settled by processUnresolvedRefs once the whole tree is read. Writing
 * goes the other way: writeObject emits attributes, then child elements through writeProperty,
 * then text values.
 */
package com.bridato.serialization;

import com.bridato.lcc.LCCObject;
import com.bridato.lcc.platform.Log;

import java.io.IOException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.kobjects.isodate.IsoDate;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class DataModelSerializer {
	private static final String TAG = "DataModelSerializer";

	/**
	 * Maps a namespace to its single root object, or to a Vector of roots once a second root with
	 * the same namespace is added; read and writeObject both accept either shape.
	 */
	private Hashtable _rootsDict = new Hashtable();

	/**
	 * Maps each refId attribute value to the object that declared it; replaced with a fresh table
	 * at the start of every read, so it reflects only the most recent read.
	 */
	private Hashtable _references = new Hashtable();

	/**
	 * Objects whose "ref" attribute named a refId not yet seen; filled during readObject and
	 * settled once the tree is complete.
	 */
	private Vector _unresolvedRefs;

	private Log _log;

	private static final String DATE_CLASS = "java.util.Date";

	/**
	 * Creates a serializer that maps the given root objects.
	 * 
	 * @param roots the root <CODE>LCCObject</CODE> beans
	 * @param log the log for reporting errors
	 */
	public DataModelSerializer(LCCObject[] roots, Log log) {
		_log = log;
		int rootCount = roots.length;
		for (int i = 0; i < rootCount; i++) {
			addRoot(roots[i]);
		}
	}

	/**
	 * Registers a root under its namespace. For three roots A, B, C all in namespace "N": A is
	 * stored directly, B replaces it with the Vector [A, B], and C is appended to give [A, B, C].
	 */
	public void addRoot(LCCObject root) {
		String rootName = root.getNamespace();
		if (!_rootsDict.containsKey(rootName)) {
			_rootsDict.put(rootName, root);
		} else {
			Vector vector;
			Object present = _rootsDict.get(rootName);
			if (present instanceof Vector) {
				vector = (Vector) present;
			} else {
				vector = new Vector();
				vector.addElement(present);
				_rootsDict.put(rootName, vector);
			}
			vector.addElement(root);
		}
	}

	/**
	 * Returns the field itself; a later read swaps in a new table, so a caller holding this one
	 * keeps the previous read's entries.
	 */
	public Hashtable getReferences() {
		return _references;
	}

	/**
	 * Reads one element, on which the parser must already be positioned, into a new object. The
	 * class comes from the owner's property info when the owner is an LCCObject, otherwise from
	 * the roots registered for the namespace, with elementType taking precedence over type.
	 */
	public Object read(XmlPullParser parser, Object owner, int xmlCount,
			String namespace, String attName, PropertyInfo intPI,
			String defaultNamespace) throws IOException, XmlPullParserException {
		Object retVal;
		PropertyInfo pinfo;
		String objClName;

		// Both must be fresh before readObject so refIds from an earlier document cannot satisfy
		// refs in this one.
		_references = new Hashtable();
		_unresolvedRefs = new Vector();
		pinfo = new PropertyInfo();
		pinfo.name = attName;
		if ((owner != null) && (owner instanceof LCCObject)) {
			((LCCObject) owner).getPropertyInfo(attName, pinfo);
			pinfo.parent = owner.getClass().getName();
		} else {
			// A null or empty namespace falls back to the caller's default before the roots
			// lookup.
			if ((namespace == null) || (namespace.length() == 0)) {
				namespace = defaultNamespace;
			}
			Object obj = _rootsDict.get(namespace);
			// With several roots in one namespace, the first root whose lookup leaves a non-null
			// type wins.
			if (obj instanceof Vector) {
				Vector vec = (Vector) obj;
				int vecSize = vec.size();
				for (int i = 0; i < vecSize; i++) {
					LCCObject listDataModel = (LCCObject) vec.elementAt(i);
					if (listDataModel != null) {
						listDataModel.getPropertyInfo(attName, pinfo);
						if (pinfo.type != null)
							break;
					}
				}
			} else {
				LCCObject listDataModel = (LCCObject) _rootsDict.get(namespace);
				if (listDataModel != null)
					listDataModel.getPropertyInfo(attName, pinfo);
			}
		}
		objClName = pinfo.type;
		if (pinfo.elementType != null)
			objClName = pinfo.elementType;
		// With no type at all, an empty LCCObject is returned and the parser is not advanced.
		if (objClName == null) {
			retVal = new LCCObject();
		} else {
			Object obj;
			try {
				// Any failure to load or construct the class is logged and rethrown as
				// IOException, so callers handle a single exception type.
				Class objCl = Class.forName(objClName);
				obj = objCl.newInstance();
			} catch (ClassNotFoundException cnfe) {
				_log.e(TAG, cnfe.getMessage(), cnfe);
				throw new IOException("Could not find class " + objClName);
			} catch (InstantiationException ie) {
				_log.e(TAG, ie.getMessage(), ie);
				throw new IOException("Could not instantiate " + objClName);
			} catch (IllegalAccessException iae) {
				_log.e(TAG, iae.getMessage(), iae);
				throw new IOException("IllegalAccessException instantiating "
						+ objClName);
			}
			// Only LCCObject results are filled; references are resolved after the full tree is
			// read so a ref can point to an element later in the document. Any other class ends
			// the read with IOException.
			if (obj instanceof LCCObject) {
				retVal = (LCCObject) obj;
				readObject(parser, (LCCObject) retVal);
				processUnresolvedRefs();
			} else {
				throw new IOException("Unknown object type: "
						+ obj.getClass().getName() + " - " + attName + " ("
						+ namespace + ")");
			}
		}
		return retVal;
	}

	/**
	 * Each placeholder's stored refId is looked up again; matches get the target's properties
	 * copied in, and placeholders whose refId never appeared are left as they are, still holding
	 * refId.
	 */
	private void processUnresolvedRefs() {
		for (int i = 0; i < _unresolvedRefs.size(); i++) {
			LCCObject unresolved = (LCCObject) _unresolvedRefs.elementAt(i);
			if (_references.get(unresolved.getProperty("refId")) != null)
				copyLCCObject((LCCObject) _references.get(unresolved
						.getProperty("refId")), unresolved);
		}
	}

	/**
	 * Fills retVal from the element the parser is on and consumes through its matching end tag,
	 * recursing for each child that maps to an LCCObject. Attributes come first, then optional
	 * leading text stored as elementText, then child elements until the end tag with the same name
	 * or the end of the document.
	 */
	private void readObject(XmlPullParser parser, LCCObject retVal)
			throws IOException, XmlPullParserException {
		Object obj;
		String rootName = parser.getName();
		// Parse the attributes:
		for (int i = 0, atCount = parser.getAttributeCount(); i < atCount; i++) {
			String name = parser.getAttributeName(i);
			Object value = parser.getAttributeValue(i);
			PropertyInfo pn = new PropertyInfo();
			// A failed lookup is only logged; pn then keeps its default type and the raw string
			// value is stored.
			try {
				retVal.getPropertyInfo(name, pn);
			} catch (IndexOutOfBoundsException e) {
				_log.e(TAG, e.getMessage(), e);
			}
			// Converts the attribute string by the declared type: an Integer property with value
			// "42" becomes Integer 42, and a Boolean is true only for "true" in any case, so "yes"
			// gives false. Dates are parsed as ISO 8601 date-time, and an unparseable number
			// throws NumberFormatException out of the read.
			if (DATE_CLASS.equals(pn.type)) {
				value = IsoDate.stringToDate(value.toString(), IsoDate.DATE_TIME);
			} else if (pn.type == PropertyInfo.BOOLEAN_CLASS) {
				value = new Boolean("true".equalsIgnoreCase(value.toString()));
			} else if (pn.type == PropertyInfo.INTEGER_CLASS) {
				value = new Integer(Integer.parseInt(value.toString()));
			} else if (pn.type == PropertyInfo.LONG_CLASS) {
				value = new Long(Long.parseLong(value.toString()));
			} else if (pn.type == PropertyInfo.DOUBLE_CLASS) {
				value = new Double(Double.parseDouble(value.toString()));
			}

			// The key is the converted value, so a later ref matches only if its own value
			// converts to an equal key.
			if ("refId".equals(name)) {
				_references.put(value, retVal);
			}
			// A ref is not stored as a property: if the target is already known its properties are
			// copied into retVal now, otherwise the ref value is kept as refId and retVal is
			// queued for processUnresolvedRefs.
			if ("ref".equals(name))
			{
				if (_references.get(value) == null) {
					retVal.setProperty("refId", value);
					_unresolvedRefs.addElement(retVal);
				} else {
					copyLCCObject((LCCObject) _references.get(value), retVal);
				}
			} else {
				retVal.setProperty(name, value);
			}
		}
		// The event right after the start tag decides whether the element has leading text;
		// whitespace-only text trims to empty and is not stored.
		int result = parser.next();
		if (result == XmlPullParser.TEXT) {
			PropertyInfo pn = new PropertyInfo();
			retVal.getPropertyInfo("elementText", pn);
			obj = parser.getText().trim();
			if (obj.toString().length() > 0) {
				if (pn.type == DATE_CLASS) {
					obj = IsoDate.stringToDate(obj.toString(), IsoDate.DATE_TIME);
				} else if (pn.type == PropertyInfo.BOOLEAN_CLASS) {
					obj = new Boolean("true".equalsIgnoreCase(obj.toString()));
				} else if (pn.type == PropertyInfo.INTEGER_CLASS) {
					obj = new Integer(Integer.parseInt(obj.toString()));
				} else if (pn.type == PropertyInfo.LONG_CLASS) {
					obj = new Long(Long.parseLong(obj.toString()));
				} else if (pn.type == PropertyInfo.DOUBLE_CLASS) {
					obj = new Double(Double.parseDouble(obj.toString()));
				}
				retVal.setProperty("elementText", obj);
			}
			// nextTag moves to the following start or end tag, skipping whitespace text; other
			// content there makes it throw.
			result = parser.nextTag();
		}
		while ((result != XmlPullParser.END_DOCUMENT)
				&& (!((result == XmlPullParser.END_TAG) && rootName
						.equals(parser.getName())))) {
			String namespace = parser.getNamespace();
			String xmlName = parser.getName();
			// getNamespace returns null for events that are not tags, such as text between
			// children, so those are stepped over.
			if (namespace == null) {
				result = parser.next();
				continue;
			}
			PropertyInfo pinfo = new PropertyInfo();
			retVal.getPropertyInfo(xmlName, pinfo);
			// For a Vector property each repeated child is read as one item of the element type
			// and passed to setProperty under the property name.
			if (pinfo.type == PropertyInfo.VECTOR_CLASS) {
				PropertyInfo vectorInfo = new PropertyInfo();
				vectorInfo.name = xmlName;
				vectorInfo.namespace = namespace;
				pinfo.type = pinfo.elementType;
			}
			if (PropertyInfo.OBJECT_CLASS.equals(pinfo.type)||"com.bridato.lcc.sng.model.Refs".equals(pinfo.type)) {
				PropertyInfo lookupInfo = new PropertyInfo();
				retVal.getPropertyInfo(xmlName, lookupInfo);
				if (lookupInfo.name == null)
				{
					Object listDataModel = _rootsDict
							.get(namespace);
					if(listDataModel instanceof LCCObject)
						((LCCObject) listDataModel).getPropertyInfo(xmlName, lookupInfo);
				}
				// A child with no type, met at document depth 1, is read as a plain LCCObject.
				if (pinfo.type == null) {
					if(parser.getDepth()==1)
						pinfo.type="com.bridato.lcc.LCCObject";
				}
			}

			// instantiateClass picks the branch: an LCCObject subclass is read recursively,
			// java.lang.Object yields a plain Object and so takes the raw-XML branch, and boxed
			// numbers, Boolean, String, Date or a null type fall to the text branch.
			Object objx = instantiateClass(pinfo.type);
			if (objx instanceof LCCObject) {
				LCCObject theValue = (LCCObject) objx;
				readObject(parser, theValue);
				// Children named "refs" are still read, so their refId and ref attributes take
				// effect, but they are not stored on the parent.
				if(!"refs".equals(xmlName))
					retVal.setProperty(xmlName, theValue);
			} else if (PropertyInfo.OBJECT_CLASS.equals(pinfo.type)) {
				// Unknown content is kept as raw XML
				StringBuffer xmlBuffer = new StringBuffer();
				// skipObject leaves the parser on the child's end tag, which the step at the end
				// of the loop moves past.
				skipObject(parser, xmlBuffer, "", null);
				retVal.addSkippedXml(xmlBuffer.toString());
			} else {
				// next moves onto the child's text; after storing it, a further next moves onto
				// the child's end tag, and the loop's final next moves past it. For an empty
				// element the first next lands on the end tag, getText gives null, and a String
				// property is set to "".
				result = parser.next();
				String val = parser.getText();
				if (val != null) {
					val = val.trim();
					Object theValue = (pinfo.type == DATE_CLASS) ? IsoDate.stringToDate(val, IsoDate.DATE_TIME)
									: (pinfo.type == PropertyInfo.BOOLEAN_CLASS) ? new Boolean("true".equalsIgnoreCase(val))
										: (pinfo.type == PropertyInfo.INTEGER_CLASS) ? new Integer(Integer.parseInt(val))
											: (pinfo.type == PropertyInfo.LONG_CLASS) ? new Long(Long.parseLong(val))
												: (pinfo.type == PropertyInfo.DOUBLE_CLASS) ? new Double(Double.parseDouble(val))
														: (Object) val;
					retVal.setProperty(xmlName, theValue);
					result = parser.next();
				}
				else if(pinfo.type==PropertyInfo.STRING_CLASS)
					retVal.setProperty(xmlName, "");
			}

			result = parser.next();
		}
	}

	/**
	 * Copies every non-null property of source into target; Vector values are replayed one item at
	 * a time through setProperty, so the target receives each element rather than the Vector
	 * itself.
	 */
	private void copyLCCObject(LCCObject source, LCCObject target) {
		String[] propertyNames = source.getNames();

		int numProperties = propertyNames.length;
				for (int iProperty = 0; iProperty < numProperties; iProperty++) {
					String fieldName = propertyNames[iProperty];
					Object fieldValue = source.getProperty(fieldName);
					if (fieldValue instanceof Vector) {
						Vector items = (Vector) fieldValue;
						int fieldSize = items.size();
						for (int iItem = 0; iItem < fieldSize; iItem++)
						target.setProperty(fieldName, items.elementAt(iItem));
					} else if (fieldValue != null) {
						target.setProperty(fieldName, fieldValue);
					}
				}
	}

	/**
	 * Reads to the end of the current element, leaving the text of this
	 * element in the given <CODE>StringBuffer</CODE>. The element is
	 * re-constructed in the <CODE>StringBuffer</CODE> as it was read in, which
	 * may be slightly different from what was in it, in terms of whitespace.
	 * Any nested elements are indented, but any text content is not.
	 * 
	 * The <CODE>parser</CODE> is expected to be positioned on the element's
	 * start tag when this is called.
	 * 
	 * @param parser the object-reader
	 * @param sb the buffer for the skipped text
	 * @param tab the tabs to prepend
	 * @param defaultNamespace namespace of the enclosing element
	 */
	private void skipObject(XmlPullParser parser, StringBuffer sb, String tab,
			String defaultNamespace) throws XmlPullParserException, IOException {
		String name = parser.getName();
		String namespace = parser.getNamespace();
		sb.append(tab);
		sb.append('<');
		sb.append(name);
		// xmlns is written only when the namespace differs from the enclosing one; at top level
		// the enclosing one is null, so any non-null namespace is declared. Example: <a
		// x="1"><b>t</b></a> in namespace N becomes <a xmlns="N" x="1">, a newline, a tab and
		// <b>t</b>, a newline, then </a>.
		if ((namespace != null) && (!namespace.equals(defaultNamespace))) {
			sb.append(" xmlns=\"" + namespace + "\"");
		}
		for (int i = 0, acount = parser.getAttributeCount(); i < acount; i++) {
			String attName = parser.getAttributeName(i);
			String attVal = parser.getAttributeValue(i);
			sb.append(' ');
			sb.append(attName);
			sb.append('=');
			sb.append('"');
			// Attribute values and text are appended with XML special characters escaped.
			sb.append(escapeXml(attVal));
			sb.append('"');
		}
		if ((parser.getEventType() & 3) == 3)
		{
			// Positioned on an end tag: write a self-closing element
			sb.append('/');
		}
		sb.append('>');
		if (parser.getEventType() != XmlPullParser.END_TAG) {
			int result = parser.next();
			// Loops until this element's own end tag; a nested element with the same name is
			// consumed by its recursive call, so only the matching close ends this level.
			while (true) {
				// Nested object. Add it individually.
				if (result == XmlPullParser.START_TAG) {
					if (sb.charAt(sb.length() - 1) != '\n')
						sb.append('\n');
					skipObject(parser, sb, tab + '\t', namespace);
					sb.append('\n');
				}
				else if ((result == XmlPullParser.END_TAG)
						&& (name.equals(parser.getName()))) {
					// Indent the closing tag when it starts a new line
					if (sb.charAt(sb.length() - 1) == '\n')
						sb.append(tab);
					sb.append('<');
					sb.append('/');
					sb.append(name);
					sb.append('>');
					return;
				} else if ((result == XmlPullParser.TEXT)
						&& (!parser.isWhitespace()))
					sb.append(escapeXml(parser.getText().trim()));
				result = parser.next();
			}
		}
	}

	/**
	 * Escapes ampersand, angle brackets and double quote; every other character, apostrophe
	 * included, passes through, so a"b<c becomes a&quot;b&lt;c.
	 */
	private static String escapeXml(String s) {
		StringBuffer out = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char ch = s.charAt(i);
			if (ch == '&')
				out.append("&amp;");
			else if (ch == '<')
				out.append("&lt;");
			else if (ch == '>')
				out.append("&gt;");
			else if (ch == '"')
				out.append("&quot;");
			else
				out.append(ch);
		}
		return out.toString();
	}

	/**
	 * Returns a zero value for the boxed number and Boolean constants, null for a null name, and
	 * otherwise a no-argument instance made by reflection; reflection failures are logged and
	 * become IOException carrying the cause's message.
	 */
	private Object instantiateClass(String objClName) throws IOException {
		Object obj;
		if (objClName == null) {
			obj = null;
		} else if (objClName == PropertyInfo.INTEGER_CLASS) {
			obj = new Integer(0);
		} else if (objClName == PropertyInfo.LONG_CLASS) {
			obj = new Long(0);
		} else if (objClName == PropertyInfo.DOUBLE_CLASS) {
			obj = new Double(0.0);
		} else if (objClName == PropertyInfo.BOOLEAN_CLASS) {
			obj = new Boolean(false);
		} else {
			try {
				Class objCl = Class.forName(objClName);
				obj = objCl.newInstance();
			} catch (ClassNotFoundException cnfe) {
				_log.e(TAG, cnfe.getMessage(), cnfe);
				throw new IOException(cnfe.getMessage());
			} catch (InstantiationException ie) {
				_log.e(TAG, ie.getMessage(), ie);
				throw new IOException(ie.getMessage());
			} catch (IllegalAccessException iae) {
				_log.e(TAG, iae.getMessage(), iae);
				throw new IOException(iae.getMessage());
			}
		}
		return obj;
	}

	/**
	 * Writes o as one element with its properties. When intPI is null or unnamed, the element name
	 * is the class name with its first letter lowercased, so "Person" becomes "person", and that
	 * name is looked up as a property on every registered root until one knows it; that root's
	 * namespace is used, and getPrefix with generation on makes the serializer bind a prefix for
	 * it.
	 */
	public void writeObject(XmlSerializer writer, LCCObject o,
			PropertyInfo intPI) throws IOException {
		PropertyInfo propInfo;
		if ((intPI == null) || (intPI.name == null)) {
			if (intPI == null) {
				intPI = new PropertyInfo();
				intPI.namespace = o.getNamespace();
			}
			String name = o.getClassName();
			name = name.substring(0, 1).toLowerCase() + name.substring(1);
			Enumeration roots = _rootsDict.keys();
			System.err.println("Looking for name: " + name);
			while (roots.hasMoreElements()) {
				String rootName = roots.nextElement().toString();
				Object entry = _rootsDict.get(rootName);
				Vector candidates = (entry instanceof Vector) ? (Vector) entry : null;
				int count = (candidates != null) ? candidates.size() : 1;
				// A single root is treated as a list of one, and the search stops at the first
				// candidate that yields a name.
				for (int c = 0; c < count && intPI.name == null; c++) {
					LCCObject candidate = (LCCObject) ((candidates != null) ? candidates.elementAt(c) : entry);
					System.err.println("Checking: " + candidate.getNamespace());
					candidate.getPropertyInfo(name, intPI);
					if (intPI.name != null) {
						intPI.namespace = candidate.getNamespace();
						writer.getPrefix(intPI.namespace, true);
					}
				}
				if (intPI.name != null)
					break;
			}
		}
		// Properties are written in three passes over the same names because XmlSerializer accepts
		// attribute calls only before any content of the element: attributes first, then child
		// elements, then text values.
		writer.startTag(intPI.namespace, intPI.name);
		String fieldName;
		Object value;

		// Write all of the attributes at the beginning
		String[] propertyNames = o.getNames();
		int numProperties = propertyNames.length;
		for (int i = 0; i < numProperties; i++) {
			fieldName = propertyNames[i];
			propInfo = new PropertyInfo();
			o.getPropertyInfo(fieldName, propInfo);

			int flags = propInfo.flags;
			if ((flags & PropertyInfo.ATTRIBUTE) == PropertyInfo.ATTRIBUTE) {
				if (o.getProperty(fieldName) != null) {
					value = o.getProperty(fieldName);
					// Date attributes are formatted as ISO 8601 date-time; every other value uses
					// toString.
					if (propInfo.type == DATE_CLASS) {
						value = IsoDate.dateToString((Date) value, IsoDate.DATE_TIME);
					}

					writer.attribute(null, propInfo.name, value.toString());
				}
			}
		}
		for (int i = 0; i < numProperties; i++) {
			fieldName = propertyNames[i];
			propInfo = new PropertyInfo();
			o.getPropertyInfo(fieldName, propInfo);

			int flags = propInfo.flags;

			// Write out any elements after the attributes
			if ((flags & PropertyInfo.ELEMENT) == PropertyInfo.ELEMENT) {
				value = o.getProperty(fieldName);
				// Null values are skipped in all three passes, so an unset property produces
				// neither attribute nor element.
				if (value != null) {
					writeProperty(writer, value, propInfo);
				}
			}
		}
		// Write out any values after the elements
		for (int i = 0; i < numProperties; i++) {
			fieldName = propertyNames[i];
			propInfo = new PropertyInfo();
			o.getPropertyInfo(fieldName, propInfo);

			int flags = propInfo.flags;
			if ((flags & PropertyInfo.VALUE) == PropertyInfo.VALUE) {
				if (o.getProperty(fieldName) != null) {
					if (propInfo.type == DATE_CLASS) {
						writer.text(IsoDate.dateToString((Date) o
								.getProperty(fieldName), IsoDate.DATE_TIME));
					} else {
						writer.text(o.getProperty(fieldName).toString());
					}
				}
			}
		}
		// Entries of getOtherAttributes are written as child elements in the object's own
		// namespace, named by their keys, not as XML attributes.
		if (o.getOtherAttributes() != null) {
			Enumeration en = o.getOtherAttributes().keys();
			while (en.hasMoreElements()) {
				Object nextAttKeyObj = en.nextElement();
				final Object nextAttValue = o.getOtherAttributes().get(
						nextAttKeyObj);
				PropertyInfo pi = new PropertyInfo();
				pi.name = (String) nextAttKeyObj;
				pi.namespace = o.getNamespace();
				writeProperty(writer, nextAttValue, pi);
			}
		}

		writer.endTag(intPI.namespace, intPI.name);
	}

	/**
	 * Dispatches by value: an LCCObject becomes a nested element named by intPI, and a Vector
	 * writes each item with the same intPI, so a list repeats the property's element once per
	 * item. Anything else becomes an element whose text is its toString, and null writes nothing.
	 */
	private void writeProperty(XmlSerializer writer, Object property,
			PropertyInfo intPI) throws IOException {
		if (property != null) {
			if (property instanceof LCCObject) {
				LCCObject propertyObj = (LCCObject) property;
				writeObject(writer, propertyObj, intPI);
			} else if (property instanceof Vector) {
				Vector items = (Vector) property;
				int fieldSize = items.size();
				for (int iItem = 0; iItem < fieldSize; iItem++) {
					Object item = items.elementAt(iItem);
					if (item instanceof LCCObject) {
						writeObject(writer, (LCCObject) items.elementAt(iItem), intPI);
					} else {
						writeProperty(writer, item, intPI);
					}
				}
			} else {
				writer.startTag(intPI.namespace, intPI.name);
					writer.text(property.toString());
				writer.endTag(intPI.namespace, intPI.name);
			}
		}
	}
}
