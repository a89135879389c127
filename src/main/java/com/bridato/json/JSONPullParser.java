/*
 * Adapts a StAX stream reader from Jettison's BadgerFish input factory to the xmlpull
 * XmlPullParser interface, so code written against xmlpull can read JSON as if it were XML.
 * setInput creates the reader and resets the depth. next and nextTag advance the reader, turn StAX
 * event codes into xmlpull codes and keep the depth that getDepth reports. Name, text, attribute
 * and event queries forward to the reader's current event and log each result through the supplied
 * Log. Many xmlpull methods throw a RuntimeException instead of working, so callers must stay
 * within the supported subset.
 */
package com.bridato.json;

import com.bridato.javax.xml.stream.XMLInputFactory;
import com.bridato.javax.xml.stream.XMLStreamException;
import com.bridato.javax.xml.stream.XMLStreamReader;
import com.bridato.lcc.platform.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

import org.codehaus.jettison.badgerfish.BadgerFishXMLInputFactory;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * JSON pull parser.
 *
 * Uses delegation to fit into the xmlpull API
 *
 * Call setInput(...) with reader or input stream
  */
public class JSONPullParser implements XmlPullParser
{
    private static final int BUFFER_SIZE = 64 * 1024;
    private static final String ENCODING = "UTF-8";
    private static final String TAG = "JSONPullParser";
    /**
     * Gets a verbose line from most query and advance methods, so it must be non-null before any
     * of them run.
     */
    private Log _log;

     /**
      * Null until setInput succeeds; every query and advance method dereferences it, so setInput
      * must come first.
      */
     private XMLStreamReader _reader;
     /**
      * Kept only by next() and nextTag(), and reset to 0 by setInput. It drops on the call after an
      * END_TAG is returned: at the root's start and end tags it is 1, after that it is 0.
      */
     private int _depth; // for use by getDepth()

    public JSONPullParser(Log log)
    {
        _log = log;
    }

    /**
     * Unlike the other configuration methods, this one accepts any feature without complaint, so
     * callers that set features on a fresh parser do not fail here.
     */
    public void setFeature(String s, boolean b) throws XmlPullParserException
    {
        // Ignore
    }

    public boolean getFeature(String s)
    {
        throw new RuntimeException("getFeature is unsupported");
    }

    public void setProperty(String s, Object o) throws XmlPullParserException
    {
        throw new RuntimeException("setProperty is unsupported");
    }

    public Object getProperty(String s)
    {
        throw new RuntimeException("getProperty is unsupported");
    }

    /**
     * Builds a new BadgerFish reader over the character stream and restarts depth counting at
     * zero. If creation throws, the previous reader and depth stay as they were, and the stack
     * trace is printed. The rethrown exception carries only the message, not the original cause.
     */
    public void setInput(Reader reader) throws XmlPullParserException
    {
        try
        {
            XMLInputFactory factory = BadgerFishXMLInputFactory.newInstance();
            _reader = factory.createXMLStreamReader(reader);
            _depth = 0;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw new XmlPullParserException(e.getMessage());
        }
    }

    /**
     * Works like the Reader variant but passes the caller's encoding name to the factory. On
     * failure the exception carries this parser and the cause, and its constructor asks this
     * parser for its line and column numbers.
     */
    public void setInput(InputStream inputStream, String s) throws XmlPullParserException
    {
        try
        {
            XMLInputFactory factory = BadgerFishXMLInputFactory.newInstance();
            _reader = factory.createXMLStreamReader(inputStream, s);
            _depth = 0;
        }
        catch (Exception e)
        {
            throw new XmlPullParserException(e.getMessage(), this, e);
        }
    }

    public String getInputEncoding()
    {
        throw new RuntimeException("getInputEncoding is unsupported");
    }

    public void defineEntityReplacementText(String s, String s1) throws XmlPullParserException
    {
        throw new RuntimeException("defineEntityReplacementText is unsupported");
    }

    public int getNamespaceCount(int i) throws XmlPullParserException
    {
        throw new RuntimeException("getNamespaceCount is unsupported");
    }

    public String getNamespacePrefix(int i) throws XmlPullParserException
    {
        throw new RuntimeException("getNamespacePrefix is unsupported");
    }

    public String getNamespaceUri(int i) throws XmlPullParserException
    {
        throw new RuntimeException("getNamespaceUri is unsupported");
    }

    public String getNamespace(String s)
    {
        throw new RuntimeException("getNamespace is unsupported");
    }

    /**
     * Reflects the last next() or nextTag() call rather than asking the reader for its position.
     */
    public int getDepth()
    {
        _log.v(TAG, "getDepth() returning " + _depth);
        return _depth;
    }

    /**
     * Returns a fixed message instead of throwing, so callers that build error text from it still
     * work.
     */
    public String getPositionDescription()
    {
        return "getPositionDescription is unsupported";
    }

    public int getLineNumber()
    {
        // Only the line number of the position is supported
        return _reader.getLocation().getLineNumber();
    }

    public int getColumnNumber()
    {
        // Unknown; XmlPullParserException(msg, this, e) reads it
        return -1;
    }

    /**
     * Forwards to the reader's whitespace test for its current event; the reader is asked twice,
     * once for the log and once for the result.
     */
    public boolean isWhitespace() throws XmlPullParserException
    {
        _log.v(TAG, "isWhitespace() returning " + _reader.isWhiteSpace());
        return _reader.isWhiteSpace();
    }

    public String getText()
    {
        _log.v(TAG, "getText() returning " + _reader.getText());
        return _reader.getText();
    }

    public char[] getTextCharacters(int[] ints)
    {
        throw new RuntimeException("getTextCharacters is unsupported");
    }

    /**
     * Gives the current element's namespace URI exactly as the reader reports it, with no mapping
     * of null or empty values.
     */
    public String getNamespace()
    {
        _log.v(TAG, "getNamespaceURI() returning " + _reader.getNamespaceURI());
        return _reader.getNamespaceURI();
    }

    /**
     * Only the local part of the reader's QName is returned and any prefix is dropped, so two
     * elements that differ only by prefix report the same name.
     */
    public String getName()
    {
        _log.v(TAG, "getName() returning " + _reader.getName().getLocalPart());
        return _reader.getName().getLocalPart();
    }

    public String getPrefix()
    {
        throw new RuntimeException("getPrefix is unsupported");
    }

    public boolean isEmptyElementTag() throws XmlPullParserException
    {
        throw new RuntimeException("isEmptyElementTag is unsupported");
    }

    public int getAttributeCount()
    {
        _log.v(TAG, "getAttributeCount() returning " + _reader.getAttributeCount());
        return _reader.getAttributeCount();
    }

    public String getAttributeNamespace(int i)
    {
        _log.v(TAG, "getAttributeNamespace(" + i + ") returning " + _reader.getAttributeNamespace(i));
        return _reader.getAttributeNamespace(i);
    }

    public String getAttributeName(int i)
    {
        _log.v(TAG, "getAttributeName(" + i + ") returning " + _reader.getAttributeLocalName(i));
        // Only the local name is supported
        return _reader.getAttributeLocalName(i);
    }

    public String getAttributePrefix(int i)
    {
        throw new RuntimeException("getAttributePrefix is unsupported");
    }

    public String getAttributeType(int i)
    {
        throw new RuntimeException("getAttributeType is unsupported");
    }

    /**
     * xmlpull asks whether the value came from a default, while StAX asks whether it was
     * specified, so the answer is the negation: an attribute written in the source gives false.
     */
    public boolean isAttributeDefault(int i)
    {
        _log.v(TAG, "isAttributeDefault(" + i + ") returning " + !_reader.isAttributeSpecified(i));
        return !_reader.isAttributeSpecified(i);
    }

    public String getAttributeValue(int i)
    {
        _log.v(TAG, "getAttributeValue(" + i + ") returning " + _reader.getAttributeValue(i));
        return _reader.getAttributeValue(i);
    }

    /**
     * Looks the attribute up by namespace and local name through the reader, passing both
     * arguments unchanged, including a null namespace.
     */
    public String getAttributeValue(String namespace, String name)
    {
        _log.v(TAG, "getAttributeValue(" + namespace + ", " + name + ") returning " + _reader.getAttributeValue(namespace, name));
        return _reader.getAttributeValue(namespace, name);
    }

    /**
     * Reads the reader's current event without moving it, so after next() or nextTag() it gives
     * the same code they returned, including -1 for events they leave unmapped.
     */
    public int getEventType() throws XmlPullParserException
    {
        // Map the StAX event types onto the xmlpull ones, as next() does
        switch (_reader.getEventType())
        {
            case XMLStreamReader.START_ELEMENT:
                return XmlPullParser.START_TAG;
            case XMLStreamReader.END_ELEMENT:
                return XmlPullParser.END_TAG;
            case XMLStreamReader.START_DOCUMENT:
                return XmlPullParser.START_DOCUMENT;
            case XMLStreamReader.END_DOCUMENT:
                return XmlPullParser.END_DOCUMENT;
            case XMLStreamReader.CHARACTERS:
                return XmlPullParser.TEXT;
            default:
                return -1;
        }
    }

    /**
     * Depth is kept in two stages around the reader's advance: leaving an END_ELEMENT lowers the
     * count, and arriving at a START_ELEMENT raises it. For a reader that yields start a, start b,
     * end b, end a and end document, the calls return START_TAG at depth 1, START_TAG at 2 and
     * END_TAG at 2. The next call lowers to 1 before returning END_TAG, and the one after lowers
     * to 0 with END_DOCUMENT.
     */
    public int next() throws XmlPullParserException, IOException
    {
        try
        {
            // Must run before _reader.next(), because afterwards the reader no longer shows the
            // END_ELEMENT being left.
            if (_reader.getEventType() == XMLStreamReader.END_ELEMENT)
            {
                decrementDepth();
            }
            int eventType = _reader.next();
            // Map the StAX event types onto the xmlpull ones. Only these five reader events have an
            // xmlpull counterpart. CHARACTERS and TEXT happen to share the value 4.
            switch (eventType)
            {
                case XMLStreamReader.START_ELEMENT:
                    incrementDepth();
                    eventType = XmlPullParser.START_TAG;
                    _log.v(TAG, "next() returning START_TAG");
                    break;
                case XMLStreamReader.END_ELEMENT:
                    // Not counted until the following call, so at an END_TAG the closed element
                    // is still included.
                    eventType = XmlPullParser.END_TAG;
                    _log.v(TAG, "next() returning END_TAG");
                    break;
                case XMLStreamReader.START_DOCUMENT:
                    eventType = XmlPullParser.START_DOCUMENT;
                    _log.v(TAG, "next() returning START_DOCUMENT");
                    break;
                case XMLStreamReader.END_DOCUMENT:
                    eventType = XmlPullParser.END_DOCUMENT;
                    _log.v(TAG, "next() returning END_DOCUMENT");
                    break;
                case XMLStreamReader.CHARACTERS:
                    eventType = XmlPullParser.TEXT;
                    _log.v(TAG, "next() returning TEXT");
                    break;
                default:
                    // Including ATTRIBUTE, NAMESPACE, PROCESSING_INSTRUCTION, CDATA, SPACE
                    // and ENTITY_REFERENCE, which are not mapped
                    eventType = -1;
                    _log.v(TAG, "next() returning -1");
                    break;
            }
            return eventType;
        }
        catch (XMLStreamException e)
        {
            // Only XMLStreamException is converted, and the stream failure is kept as the cause so
            // callers can still reach it.
            throw new XmlPullParserException(e.getMessage(), this, e);
        }
    }

    public int nextToken() throws XmlPullParserException, IOException
    {
        throw new RuntimeException("nextToken is unsupported");
    }

    public void require(int i, String s, String s1) throws XmlPullParserException, IOException
    {
        throw new RuntimeException("require is unsupported");
    }

    public String nextText() throws XmlPullParserException, IOException
    {
        throw new RuntimeException("nextText is unsupported");
    }

    /**
     * Works like next() but lets the reader's own nextTag() pick the next event. Only start and
     * end elements are mapped, so only START_TAG, END_TAG or -1 come back. Depth follows the same
     * two-stage rule.
     */
    public int nextTag() throws XmlPullParserException, IOException
    {
        try
        {
            if (_reader.getEventType() == XMLStreamReader.END_ELEMENT)
            {
                decrementDepth();
            }
            int eventType = _reader.nextTag();
            switch (eventType)
            {
                case XMLStreamReader.START_ELEMENT:
                    incrementDepth();
                    eventType = XmlPullParser.START_TAG;
                    _log.v(TAG, "nextTag() returning START_TAG");
                    break;
                case XMLStreamReader.END_ELEMENT:
                    eventType = XmlPullParser.END_TAG;
                    _log.v(TAG, "nextTag() returning END_TAG");
                    break;
                default:
                    // Any other event type is not mapped
                    eventType = -1;
                    _log.v(TAG, "nextTag() returning -1");
                    break;
            }
            return eventType;
        }
        catch (XMLStreamException e)
        {
            throw new XmlPullParserException(e.getMessage(), this, e);
        }
    }

    /**
     * Private, so the depth changes only inside next() and nextTag(); each change is logged with
     * the new value.
     */
    private void incrementDepth()
    {
        _depth++;
        _log.v(TAG, "Incremented depth to: " + _depth);
    }

    /**
     * No lower bound is enforced; the count drops only when the event being left is an
     * END_ELEMENT.
     */
    private void decrementDepth()
    {
        _depth--;
        _log.v(TAG, "Decremented depth to: " + _depth);
    }
}
