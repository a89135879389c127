/*
 * Returns the text of the first serverTime element as a String typed as Object, or null when there
 * is none. Reading stops and the stream is closed as soon as that element is found.
 */
package com.brinotix.mediamanager.networking.xml;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlTimeStampParser extends BaseParser<Object> {
    
    private static final String NODE_SERVER_TIME = "serverTime";

    public XmlTimeStampParser( InputStream inputStream ) {
        super( inputStream );
    }

    @Override
    public Object parse() throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput( mInputStream, null );

        int eventType = parser.getEventType();

        boolean done = false;
        // Stays null unless a serverTime element is found, which is what the return after the loop
        // yields.
        String timeStamp = null;

        while ( eventType != XmlPullParser.END_DOCUMENT && !done ) {

            switch ( eventType ) {
            case XmlPullParser.START_TAG: {
                String name = parser.getName();
                if ( name.equalsIgnoreCase( NODE_SERVER_TIME ) ) {
                    timeStamp = parser.nextText();
                    // The stream is closed here because the early return skips the close after the
                    // loop.
                    closeInputStream();
                    return timeStamp;
                }
                break;
            }
            }

            eventType = parser.next();
        }

        closeInputStream();
        return timeStamp;
    }

}
