/*
 * Adapts a StAX stream writer from Jettison's BadgerFish output factory to the xmlpull
 * XmlSerializer interface, so code that writes XML through xmlpull produces JSON instead. A
 * setOutput method must be called first to create the writer. Later calls forward document,
 * element, attribute, text and namespace operations to it in the order received, logging each
 * through the supplied Log. Writer failures are rethrown as IOException with only the message,
 * except in getPrefix, whose signature forces an unchecked exception. Configuration, inspection
 * and the less common content methods throw a RuntimeException.
 */
package com.bridato.json;

import com.bridato.javax.xml.stream.XMLOutputFactory;
import com.bridato.javax.xml.stream.XMLStreamWriter;
import com.bridato.lcc.platform.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;

import org.codehaus.jettison.badgerfish.BadgerFishXMLOutputFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * JSON serializer.
 *
 * Uses delegation to fit into the xmlpull API
 *
 * Call setOutput(...) with writer or output stream
 */
public class JSONSerializer implements XmlSerializer
{
    private static final String TAG = "JSONSerializer";
    private Log _log;

     /**
      * Null until a setOutput method succeeds; every write method dereferences it.
      */
     private XMLStreamWriter _writer;
    /**
     * Counter for generated prefixes that starts at zero and is never reset, even when setOutput
     * replaces the writer; the first two namespaces given generated prefixes get n0 and n1.
     */
    private int prefixCount;

    public JSONSerializer(Log log)
    {
        _log = log;
    }

    public void setFeature(String s, boolean b) throws IllegalArgumentException, IllegalStateException
    {
        throw new RuntimeException("setFeature is unsupported");
    }

    public boolean getFeature(String s)
    {
        throw new RuntimeException("getFeature is unsupported");
    }

    public void setProperty(String s, Object o) throws IllegalArgumentException, IllegalStateException
    {
        throw new RuntimeException("setProperty is unsupported");
    }

    public Object getProperty(String s)
    {
        throw new RuntimeException("getProperty is unsupported");
    }

    /**
     * Creates a new BadgerFish writer over the byte stream with the caller's encoding name; if
     * creation throws, the previous writer stays in place.
     */
    public void setOutput(OutputStream outputStream, String s) throws IOException, IllegalArgumentException, IllegalStateException
    {
        _log.v(TAG, "setOutput " + outputStream + ", " + s);
        try
        {
            XMLOutputFactory factory = BadgerFishXMLOutputFactory.newInstance();
            _writer = factory.createXMLStreamWriter(outputStream, s);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw new IOException(e.getMessage());
        }
    }

    public void setOutput(Writer writer) throws IOException, IllegalArgumentException, IllegalStateException
    {
        try
        {
            XMLOutputFactory factory = BadgerFishXMLOutputFactory.newInstance();
            _writer = factory.createXMLStreamWriter(writer);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw new IOException(e.getMessage());
        }
    }

    /**
     * The xmlpull encoding argument is handed to the writer as its first argument, with null as
     * the second.
     */
    public void startDocument(String s, Boolean aBoolean) throws IOException, IllegalArgumentException, IllegalStateException
    {
        _log.v(TAG, "startDocument " + s + ", " + aBoolean);
        try
        {
            _writer.writeStartDocument(s, null); // standalone is ignored
        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw new IOException(e.getMessage());
        }
    }

    public void endDocument() throws IOException, IllegalArgumentException, IllegalStateException
    {
        _log.v(TAG, "endDocument");
        try
        {
            _writer.writeEndDocument();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw new IOException(e.getMessage());
        }
    }

    /**
     * An empty prefix binds the default namespace and anything else binds that prefix. A null
     * prefix makes s.length() throw a NullPointerException, which the catch turns into an
     * IOException.
     */
    public void setPrefix(String s, String s1) throws IOException, IllegalArgumentException, IllegalStateException
    {
        _log.v(TAG, "setPrefix " + s + " -> " + s1);
        try {
            if (s.length() == 0)
            {
                _writer.setDefaultNamespace(s1);
            }
            else
            {
                _writer.setPrefix(s, s1);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw new IOException(e.getMessage());
        }
    }

    /**
     * Asks the writer for an existing binding first. Only when there is none and generation is
     * requested does it bind a new prefix from prefixCount, for example n0 and then n1 for the
     * next unbound namespace. With generation off, an unbound namespace gives null.
     */
    public String getPrefix(String namespace, boolean generatePrefix) throws IllegalArgumentException
    {
        _log.v(TAG, "getPrefix " + namespace + ", " + generatePrefix);
        try
        {
            String prefix = _writer.getPrefix(namespace);
            if (prefix == null && generatePrefix)
            {
                prefix = "n" + prefixCount++;
                _writer.setPrefix(prefix, namespace);
            }
            return prefix;
        }
        catch (Exception e)
        {
            // The signature allows no checked exception, so writer failures become unchecked here
            // with only the message kept.
            throw new RuntimeException(e.getMessage());
        }
    }

    public int getDepth()
    {
        throw new RuntimeException("getDepth is unsupported");
    }

    public String getNamespace()
    {
        throw new RuntimeException("getNamespace is unsupported");
    }

    public String getName()
    {
        throw new RuntimeException("getName is unsupported");
    }

    /**
     * Namespace and name go to the writer unchanged and in the same order; no prefix is looked up
     * here.
     */
    public XmlSerializer startTag(String s, String s1) throws IOException, IllegalArgumentException, IllegalStateException
    {
        _log.v(TAG, "startTag " + s + ":" + s1);
        try
        {
            _writer.writeStartElement(s, s1);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw new IOException(e.getMessage());
        }
        return this;
    }

    /**
     * Namespace, name and value pass through to the writer unchanged and in order.
     */
    public XmlSerializer attribute(String s, String s1, String s2) throws IOException, IllegalArgumentException, IllegalStateException
    {
        _log.v(TAG, "attribute " + s + ":" + s1 + "=" + s2);
        try
        {
            _writer.writeAttribute(s, s1, s2);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw new IOException(e.getMessage());
        }
        return this;
    }

    /**
     * Both arguments are only logged; writeEndElement closes whichever element the writer has
     * open, so a mismatched name is not detected here.
     */
    public XmlSerializer endTag(String s, String s1) throws IOException, IllegalArgumentException, IllegalStateException
    {
        _log.v(TAG, "endTag " + s + ":" + s1);
        try
        {
            _writer.writeEndElement();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw new IOException(e.getMessage());
        }
        return this;
    }

    /**
     * Only the String form of text output is supported; the char-array overload below throws.
     */
    public XmlSerializer text(String s) throws IOException, IllegalArgumentException, IllegalStateException
    {
        _log.v(TAG, "text " + s);
        try
        {
            _writer.writeCharacters(s);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw new IOException(e.getMessage());
        }
        return this;
    }

    public XmlSerializer text(char[] chars, int i, int i1) throws IOException, IllegalArgumentException, IllegalStateException
    {
        throw new RuntimeException("text is unsupported");
    }

    public void cdsect(String s) throws IOException, IllegalArgumentException, IllegalStateException
    {
        throw new RuntimeException("cdsect is unsupported");
    }

    public void entityRef(String s) throws IOException, IllegalArgumentException, IllegalStateException
    {
        throw new RuntimeException("entityRef is unsupported");
    }

    public void processingInstruction(String s) throws IOException, IllegalArgumentException, IllegalStateException
    {
        throw new RuntimeException("processingInstruction is unsupported");
    }

    public void comment(String s) throws IOException, IllegalArgumentException, IllegalStateException
    {
        throw new RuntimeException("comment is unsupported");
    }

    public void docdecl(String s) throws IOException, IllegalArgumentException, IllegalStateException
    {
        throw new RuntimeException("docdecl is unsupported");
    }

    public void ignorableWhitespace(String s) throws IOException, IllegalArgumentException, IllegalStateException
    {
        throw new RuntimeException("ignorableWhitespace is unsupported");
    }

    /**
     * Asks the writer to flush; like the other write methods, any failure comes back as an
     * IOException without its cause.
     */
    public void flush() throws IOException
    {
        _log.v(TAG, "flush");
        try
        {
            _writer.flush();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw new IOException(e.getMessage());
        }
    }
}
