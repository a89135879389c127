/*
 * Builds one SnsAuth from an authentication response by copying the texts of the token and uid
 * elements and reading tokenValidationTime as a long. The elements may appear at any depth, later
 * occurrences overwrite earlier ones, and a missing element leaves that field at SnsAuth's
 * default. A tokenValidationTime that is not a decimal long makes parse return null instead of a
 * partly filled object.
 */
package com.brinotix.mediamanager.networking.xml;

import android.util.Xml;

import com.brinotix.mediamanager.datalayer.api.sng.community.resp.SnsAuth;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlSngAuthenticateParser extends BaseParser<Object> {

    final static String NODE_TOKEN_VALIDATION = "tokenValidationTime";
    final static String NODE_TOKEN = "token";
    final static String NODE_UID = "uid";

    public XmlSngAuthenticateParser( InputStream inputStream ) {
        super( inputStream );
    }

    @Override
    public SnsAuth parse() throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput( mInputStream, null );

        int eventType = parser.getEventType();

        boolean done = false;

        // A single result object is filled across the whole document.
        SnsAuth snsauth = new SnsAuth();

        while ( eventType != XmlPullParser.END_DOCUMENT && !done ) {
            String name = null;

            switch ( eventType ) {
            case XmlPullParser.START_TAG: {
                name = parser.getName();
                if ( name.equalsIgnoreCase( NODE_TOKEN ) ) {
                    name = parser.nextText();
                    snsauth.setToken( name );
                } else if ( name.equalsIgnoreCase( NODE_UID ) ) {
                    name = parser.nextText();
                    snsauth.setUid( name );
                } else if ( name.equalsIgnoreCase( NODE_TOKEN_VALIDATION ) ) {
                    try {
                        // Long.valueOf throws NumberFormatException for text such as "12.5" or an
                        // empty value; parsing then stops, the stream is closed and null is
                        // returned.
                        snsauth.setTokenValidationTime( Long.valueOf( parser.nextText() ) );
                    } catch ( NumberFormatException e ) {
                        e.printStackTrace();
                        closeInputStream();
                        return null;
                    }

                }
                break;
            }

            default:
                break;
            }

            eventType = parser.next();
        }
        // closeInputStream runs on both return paths.
        closeInputStream();
        return snsauth;

    }

}
