/*
 * Stands in for org.codehaus.jettison.badgerfish.BadgerFishXMLStreamReader of Jettison (the
 * published one is built on javax.xml.stream). Reads the BadgerFish convention (see
 * BadgerFishXMLStreamWriter) into events; org.json parses the text. The document is parsed on
 * the first next(), so a malformed one fails there with XMLStreamException. An element's "$"
 * text is reported before its child elements.
 */
package org.codehaus.jettison.badgerfish;

import com.bridato.javax.xml.namespace.QName;
import com.bridato.javax.xml.stream.Location;
import com.bridato.javax.xml.stream.XMLStreamException;
import com.bridato.javax.xml.stream.XMLStreamReader;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class BadgerFishXMLStreamReader implements XMLStreamReader {

    private static class Event {
        final int type;
        final QName name;
        final String text;
        final ArrayList<QName> attributeNames = new ArrayList<QName>();
        final ArrayList<String> attributeValues = new ArrayList<String>();

        Event(int type, QName name, String text) {
            this.type = type;
            this.name = name;
            this.text = text;
        }
    }

    private static final Location NO_LOCATION = new Location() {
        public int getLineNumber() {
            return -1;
        }
    };

    private final String json;
    private ArrayList<Event> events;
    private int position;
    private Event current = new Event(START_DOCUMENT, null, null);

    BadgerFishXMLStreamReader(String json) {
        this.json = json;
    }

    public int next() throws XMLStreamException {
        if (events == null) {
            ArrayList<Event> read = new ArrayList<Event>();
            try {
                JSONObject document = new JSONObject(json);
                BadgerFishNamespaceContext context = new BadgerFishNamespaceContext();
                for (Iterator<String> keys = document.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    readElement(key, document.get(key), context, read);
                }
            } catch (JSONException e) {
                throw new XMLStreamException(e.getMessage(), e);
            }
            read.add(new Event(END_DOCUMENT, null, null));
            events = read;
        }
        if (position == events.size()) {
            throw new XMLStreamException("No event after END_DOCUMENT");
        }
        current = events.get(position++);
        return current.type;
    }

    public int nextTag() throws XMLStreamException {
        int type = next();
        while (type == CHARACTERS && isWhiteSpace()) {
            type = next();
        }
        if (type != START_ELEMENT && type != END_ELEMENT) {
            throw new XMLStreamException("Expected a start or end tag, got event " + type);
        }
        return type;
    }

    private void readElement(String key, Object value, BadgerFishNamespaceContext context, ArrayList<Event> read)
            throws JSONException, XMLStreamException {
        if (value instanceof JSONArray) {
            JSONArray items = (JSONArray) value;
            for (int i = 0; i < items.length(); i++) {
                readElement(key, items.get(i), context, read);
            }
            return;
        }
        context.push();
        JSONObject element = value instanceof JSONObject ? (JSONObject) value : null;
        String text = element != null ? element.optString("$", null) : value == JSONObject.NULL ? null : value.toString();
        JSONObject xmlns = element == null ? null : element.optJSONObject("@xmlns");
        if (xmlns != null) {
            for (Iterator<String> keys = xmlns.keys(); keys.hasNext(); ) {
                String prefix = keys.next();
                context.bind("$".equals(prefix) ? "" : prefix, xmlns.getString(prefix));
            }
        }
        Event start = new Event(START_ELEMENT, name(key, context, true), null);
        read.add(start);
        if (text != null && text.length() > 0) {
            read.add(new Event(CHARACTERS, null, text));
        }
        if (element != null) {
            for (Iterator<String> keys = element.keys(); keys.hasNext(); ) {
                String child = keys.next();
                if ("@xmlns".equals(child) || "$".equals(child)) {
                    continue;
                }
                if (child.startsWith("@")) {
                    start.attributeNames.add(name(child.substring(1), context, false));
                    start.attributeValues.add(element.getString(child));
                } else {
                    readElement(child, element.get(child), context, read);
                }
            }
        }
        read.add(new Event(END_ELEMENT, start.name, null));
        context.pop();
    }

    /** Unprefixed elements take the default namespace; unprefixed attributes have none. */
    private static QName name(String qualified, BadgerFishNamespaceContext context, boolean element)
            throws XMLStreamException {
        int colon = qualified.indexOf(':');
        String prefix = colon < 0 ? "" : qualified.substring(0, colon);
        String uri = colon < 0 && !element ? null : context.getNamespaceURI(prefix);
        if (uri == null && colon >= 0) {
            throw new XMLStreamException("Unbound prefix in " + qualified);
        }
        return new QName(uri == null || uri.length() == 0 ? null : uri, qualified.substring(colon + 1));
    }

    public int getEventType() {
        return current.type;
    }

    public Location getLocation() {
        return NO_LOCATION;
    }

    public QName getName() {
        return current.name;
    }

    public String getNamespaceURI() {
        return current.name == null ? null : current.name.getNamespaceURI();
    }

    public String getText() {
        return current.text;
    }

    public boolean isWhiteSpace() {
        return current.type == CHARACTERS && current.text.trim().length() == 0;
    }

    public int getAttributeCount() {
        return current.attributeNames.size();
    }

    public String getAttributeNamespace(int index) {
        return current.attributeNames.get(index).getNamespaceURI();
    }

    public String getAttributeLocalName(int index) {
        return current.attributeNames.get(index).getLocalPart();
    }

    public String getAttributeValue(int index) {
        return current.attributeValues.get(index);
    }

    public String getAttributeValue(String namespaceURI, String localName) {
        for (int i = 0; i < getAttributeCount(); i++) {
            QName name = current.attributeNames.get(i);
            if (name.getLocalPart().equals(localName)
                    && (namespaceURI == null || namespaceURI.equals(name.getNamespaceURI()))) {
                return current.attributeValues.get(i);
            }
        }
        return null;
    }

    public boolean isAttributeSpecified(int index) {
        return true;
    }
}
