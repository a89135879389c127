/*
 * Stands in for org.codehaus.jettison.badgerfish.BadgerFishXMLStreamWriter of Jettison (the
 * published one is built on javax.xml.stream). Writes the BadgerFish convention: an element is
 * a JSON object under its (prefixed) name, attributes are "@name" members, text is "$",
 * namespace declarations are "@xmlns" ({"$": default URI, prefix: URI}), repeated elements
 * become an array. The document is held as an org.json tree and written out by
 * writeEndDocument.
 */
package org.codehaus.jettison.badgerfish;

import com.bridato.javax.xml.stream.XMLStreamException;
import com.bridato.javax.xml.stream.XMLStreamWriter;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is package-private here, so only code in this package can create one; in Jettison the
 * class and its Writer constructor are public.
 */
class BadgerFishXMLStreamWriter implements XMLStreamWriter {
    private final Writer out;
    private final JSONObject document = new JSONObject();
    private final ArrayList<JSONObject> open = new ArrayList<JSONObject>();
    /** Bindings made by setPrefix/setDefaultNamespace, and those already written in "@xmlns". */
    private final BadgerFishNamespaceContext bindings = new BadgerFishNamespaceContext();
    private final BadgerFishNamespaceContext declared = new BadgerFishNamespaceContext();

    BadgerFishXMLStreamWriter(Writer out) {
        this.out = out;
    }

    public void writeStartDocument(String encoding, String version) {
        // JSON has no document declaration
    }

    public void writeEndDocument() throws XMLStreamException {
        while (!open.isEmpty()) {
            writeEndElement();
        }
        try {
            out.write(document.toString());
        } catch (IOException e) {
            throw new XMLStreamException(e.getMessage(), e);
        }
    }

    public void setPrefix(String prefix, String uri) {
        bindings.bind(prefix, uri);
    }

    public void setDefaultNamespace(String uri) {
        bindings.bind("", uri);
    }

    public String getPrefix(String uri) {
        return bindings.getPrefix(uri);
    }

    /**
     * The prefix is the one bound to the URI; a URI bound to none becomes this element's default
     * namespace. A binding not yet declared by an enclosing element is declared on this one.
     */
    public void writeStartElement(String namespaceURI, String localName) throws XMLStreamException {
        String uri = namespaceURI == null ? "" : namespaceURI;
        JSONObject element = new JSONObject();
        try {
            JSONObject parent = open.isEmpty() ? document : current();
            bindings.push();
            declared.push();
            String prefix = uri.length() == 0 ? null : bindings.getPrefix(uri);
            if (prefix == null) {
                prefix = "";
                bindings.bind(prefix, uri);
            }
            parent.accumulate(prefix.length() == 0 ? localName : prefix + ":" + localName, element);
            open.add(element);
            declare(prefix, uri);
        } catch (JSONException e) {
            throw new XMLStreamException(e.getMessage(), e);
        }
    }

    public void writeAttribute(String namespaceURI, String localName, String value) throws XMLStreamException {
        String name = localName;
        try {
            if (namespaceURI != null && namespaceURI.length() > 0) {
                String prefix = bindings.getPrefix(namespaceURI);
                if (prefix == null || prefix.length() == 0) {
                    throw new XMLStreamException("No prefix bound to " + namespaceURI);
                }
                declare(prefix, namespaceURI);
                name = prefix + ":" + localName;
            }
            current().put("@" + name, value);
        } catch (JSONException e) {
            throw new XMLStreamException(e.getMessage(), e);
        }
    }

    public void writeCharacters(String text) throws XMLStreamException {
        try {
            current().put("$", current().optString("$") + text);
        } catch (JSONException e) {
            throw new XMLStreamException(e.getMessage(), e);
        }
    }

    public void writeEndElement() throws XMLStreamException {
        current();
        open.remove(open.size() - 1);
        bindings.pop();
        declared.pop();
    }

    public void flush() throws XMLStreamException {
        try {
            out.flush();
        } catch (IOException e) {
            throw new XMLStreamException(e.getMessage(), e);
        }
    }

    private JSONObject current() throws XMLStreamException {
        if (open.isEmpty()) {
            throw new XMLStreamException("No open element");
        }
        return open.get(open.size() - 1);
    }

    private void declare(String prefix, String uri) throws JSONException, XMLStreamException {
        String have = declared.getNamespaceURI(prefix);
        if (!uri.equals(have == null ? "" : have)) {
            declared.bind(prefix, uri);
            JSONObject xmlns = current().optJSONObject("@xmlns");
            if (xmlns == null) {
                xmlns = new JSONObject();
                current().put("@xmlns", xmlns);
            }
            xmlns.put(prefix.length() == 0 ? "$" : prefix, uri);
        }
    }
}
