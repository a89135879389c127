/*
 * Stands in for org.codehaus.jettison.badgerfish.BadgerFishXMLInputFactory of Jettison
 * (https://github.com/jettison-json/jettison), which is built on javax.xml.stream; this one hands
 * out readers of the library's own com.bridato.javax.xml.stream API over BadgerFish JSON.
 */
package org.codehaus.jettison.badgerfish;

import com.bridato.javax.xml.stream.XMLInputFactory;
import com.bridato.javax.xml.stream.XMLStreamException;
import com.bridato.javax.xml.stream.XMLStreamReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

public class BadgerFishXMLInputFactory extends XMLInputFactory {

    public static XMLInputFactory newInstance() {
        return new BadgerFishXMLInputFactory();
    }

    /**
     * Unlike Jettison, which parses the JSON here, this only buffers the text; malformed input
     * fails later, on the reader's first next().
     */
    public XMLStreamReader createXMLStreamReader(Reader reader) throws XMLStreamException {
        StringBuilder text = new StringBuilder();
        char[] buf = new char[8192];
        try {
            for (int n; (n = reader.read(buf)) != -1; ) {
                text.append(buf, 0, n);
            }
        } catch (IOException e) {
            throw new XMLStreamException(e.getMessage(), e);
        }
        return new BadgerFishXMLStreamReader(text.toString());
    }

    public XMLStreamReader createXMLStreamReader(InputStream stream, String encoding) throws XMLStreamException {
        try {
            return createXMLStreamReader(new InputStreamReader(stream, encoding == null ? "UTF-8" : encoding));
        } catch (UnsupportedEncodingException e) {
            throw new XMLStreamException(e.getMessage(), e);
        }
    }
}
