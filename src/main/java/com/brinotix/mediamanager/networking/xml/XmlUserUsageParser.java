/*
 * Reads one Usage from a usage document by parsing the allowed element's text as the allowed value
 * and the total element's text as the total, both as longs. The Usage is created at
 * START_DOCUMENT, so it exists before any element is handled, and repeated elements overwrite
 * earlier values.
 */
package com.brinotix.mediamanager.networking.xml;

import android.util.Xml;

import com.brinotix.mediamanager.datalayer.api.dv.user.resp.Usage;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Implements the xml parsing related to {@link com.brinotix.mediamanager.datalayer.api.dv.user.resp.Usage}
 * object creation
 * 
 */
public class XmlUserUsageParser extends BaseParser<Usage> {

    final static String NODE_QUOTA = "allowed";
    final static String NODE_TOTAL = "total";

    public XmlUserUsageParser( InputStream inputStream ) {
        super( inputStream );
    }

    @Override
    public Usage parse() throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput( mInputStream, null );

        int eventType = parser.getEventType();

        boolean done = false;
       
        Usage us = null;

        while ( eventType != XmlPullParser.END_DOCUMENT && !done ) {
            String name = null;

            switch ( eventType ) {
            case XmlPullParser.START_DOCUMENT: {
                // START_DOCUMENT always comes first, so us is set before any START_TAG is handled.
                us = new Usage();
                break;
            }

            case XmlPullParser.START_TAG: {
                name = parser.getName();
                if ( name.equalsIgnoreCase( NODE_QUOTA ) ) {
                    // Long.valueOf throws NumberFormatException on text that is not a decimal
                    // long, and that exception propagates to the caller.
                    us.setAllowed( Long.valueOf( parser.nextText() ) );
                } else if ( name.equalsIgnoreCase( NODE_TOTAL ) ) {
                    us.setTotal( Long.valueOf( parser.nextText() ) );
                }
                break;
            }
            }

            eventType = parser.next();
        }

        closeInputStream();
        // Any element missing from the document leaves its value at the Usage default.
        return us;
    }

}
