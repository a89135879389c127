/*
 * Extracts a numeric status code from a share response. parseStatusCode finds the first statusCode
 * element, converts its text with Converter.stringToLong and stops reading once a code is set,
 * while parse returns null.
 */
package com.brinotix.mediamanager.networking.xml;

import android.util.Xml;

import com.brinotix.mediamanager.util.Converter;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Implements the xml parsing of the status code returned for a share
 * 
 */
public class XmlShareParser extends BaseParser<Object> {

    final static String NODE_STATUS_CODE = "statusCode";

    public XmlShareParser( InputStream inputStream ) {
        super( inputStream );
    }

    public int parseStatusCode() throws XmlPullParserException, IOException {

        // -1 means no statusCode element has been seen yet, and it is what the method returns for
        // a document without one.
        int returnValue = -1;
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput( mInputStream, null );

        int eventType = parser.getEventType();

        boolean done = false;

        while ( eventType != XmlPullParser.END_DOCUMENT && !done ) {
            String name = null;

            switch ( eventType ) {

            case XmlPullParser.START_TAG: {
                name = parser.getName();
                if ( name.equalsIgnoreCase( NODE_STATUS_CODE ) ) {
                    // 404 remains the result when Converter.stringToLong throws ParseException,
                    // because that exception is swallowed; text that converts to 200 yields 200.
                    returnValue = 404;
                    try {
                        // The cast to int keeps only the low 32 bits of the converted long.
                        returnValue = (int) Converter.stringToLong( parser.nextText() );
                    } catch ( ParseException e ) {

                    }
                }
                
                break;
            }
            }
            // Once a code is set, the loop ends without reading another event.
            if (returnValue != -1)
                break;
            eventType = parser.next();
        }

        closeInputStream();
        return returnValue;

    }

    @Override
    public Object parse() throws XmlPullParserException, IOException {
        return null;
    }

}
