/*
 * Stands in for org.codehaus.jettison.badgerfish.BadgerFishXMLOutputFactory of Jettison
 * (https://github.com/jettison-json/jettison), which is built on javax.xml.stream; this one hands
 * out writers of the library's own com.bridato.javax.xml.stream API that write BadgerFish JSON.
 */
package org.codehaus.jettison.badgerfish;

import com.bridato.javax.xml.stream.XMLOutputFactory;
import com.bridato.javax.xml.stream.XMLStreamException;
import com.bridato.javax.xml.stream.XMLStreamWriter;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

public class BadgerFishXMLOutputFactory extends XMLOutputFactory {

    public static XMLOutputFactory newInstance() {
        return new BadgerFishXMLOutputFactory();
    }

    public XMLStreamWriter createXMLStreamWriter(Writer writer) {
        return new BadgerFishXMLStreamWriter(writer);
    }

    public XMLStreamWriter createXMLStreamWriter(OutputStream stream, String encoding) throws XMLStreamException {
        try {
            return createXMLStreamWriter(new OutputStreamWriter(stream, encoding == null ? "UTF-8" : encoding));
        } catch (UnsupportedEncodingException e) {
            throw new XMLStreamException(e.getMessage(), e);
        }
    }
}
