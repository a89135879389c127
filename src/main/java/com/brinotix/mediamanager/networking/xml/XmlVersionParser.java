/*
 * Returns the text of a uid element as a version string, or the empty string when none appears.
 * The whole document is read, so when several uid elements exist the last one's text is returned.
 */
package com.brinotix.mediamanager.networking.xml;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Implements the xml parsing of the version string held in the uid node
 */
public class XmlVersionParser extends BaseParser<String> {

    final static String NODE_UID = "uid";

    public XmlVersionParser( InputStream inputStream ) {
        super( inputStream );
    }

    @Override
    public String parse() throws XmlPullParserException, IOException {

        // The empty string is the result when no uid element is present.
        String version = "";
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput( mInputStream, null );

        int eventType = parser.getEventType();
        boolean done = false;

        while ( eventType != XmlPullParser.END_DOCUMENT && !done ) {
            String name = null;

            switch ( eventType ) {
            case XmlPullParser.START_TAG: {
                name = parser.getName();

                if ( name.equalsIgnoreCase( NODE_UID ) ) {
                    // nextText leaves the parser on the uid end tag, so the next call to next
                    // continues after that element.
                    version = parser.nextText();
                }
                break;
            }
            }
            eventType = parser.next();
        }

        closeInputStream();
        return version;

    }

}
