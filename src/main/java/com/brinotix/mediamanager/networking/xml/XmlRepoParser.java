/*
 * Reads a repositories XML stream from mInputStream with an Android pull parser in one of three
 * ways. parse builds a RepositoryItem list from repository elements, parseLastModified returns the
 * first lastModified text, and checkIfExists reports whether any name element's text equals a
 * given string, ignoring case. Each method makes its own parser over the same inherited stream,
 * reads it to the end or to the first match, and then calls closeInputStream, so one instance
 * serves one call. Element names are matched ignoring case and without a namespace.
 */
package com.brinotix.mediamanager.networking.xml;

import android.util.Xml;

import com.brinotix.mediamanager.datalayer.api.dv.user.resp.RepositoryItem;
import com.brinotix.mediamanager.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Implements the xml parsing related to {@link RepositoryItem}
 * object creation
 * 
 */
public class XmlRepoParser extends BaseParser<Object> {

    final static String NODE_REPOSITORIES = "repositories";
    final static String NODE_REPOSITORY = "repository";
    final static String     NODE_NAME = "name";
    final static String     NODE_LAST_MODIFIED = "lastModified";
    final static String     NODE_TOTAL_USAGE = "totalUsage";
    final static String     NODE_LINK = "link";
    final static String     NAMESPACE = "http://alternate.bridato.com/ns/1.0";
    
    private static int mTotalCount = 0;

    public XmlRepoParser( InputStream inputStream ) throws IOException {
        super( inputStream );
    }

    @Override
    public ArrayList<RepositoryItem> parse() throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        // A null input encoding lets the pull parser detect the encoding from the XML declaration,
        // or use its default.
        parser.setInput( mInputStream, null );

        int eventType = parser.getEventType();

        boolean done = false;

        ArrayList<RepositoryItem> list = new ArrayList<RepositoryItem>();
        // item starts as a placeholder, so a name or lastModified element seen before any
        // repository element sets fields on an object that never reaches the list.
        RepositoryItem item = new RepositoryItem();

        while ( eventType != XmlPullParser.END_DOCUMENT && !done ) {
            String name = null;

            switch ( eventType ) {
            case XmlPullParser.START_DOCUMENT: {
                // START_DOCUMENT is the first event a pull parser reports, so the list is replaced
                // once with an empty one before any item is read.
                list = new ArrayList<RepositoryItem>();
                break;
            }

            case XmlPullParser.START_TAG: {
                name = parser.getName();
                // Each repository start tag begins a fresh item, and its name and lastModified
                // children are copied in by nextText, which also moves the parser onto the child's
                // end tag.
                if ( name.equalsIgnoreCase( NODE_REPOSITORY ) ) {
                    item = new RepositoryItem();
                } else if ( name.equalsIgnoreCase( NODE_NAME ) ) {
                    name = parser.nextText();
                    item.setName( name );
                    Log.d("repro", name );
                } else if ( name.equalsIgnoreCase( NODE_LAST_MODIFIED ) ) {
                    name = parser.nextText();
                    item.setLastModified( name );
                    Log.d("repro", "LastModifiedTime=" + name );
                }
                break;
            }

            case XmlPullParser.END_TAG: {
                name = parser.getName();
                // An item is added only at its repository end tag, so two repository elements
                // yield two items in document order.
                if ( name.equalsIgnoreCase( NODE_REPOSITORY ) ) {
                    list.add( item );
                }
                break;
            }
            }

            eventType = parser.next();
        }


        closeInputStream();
        // Holds no items when the document has no repository elements.
        return list;
    }

    /*
     * Returns the text of the first lastModified node, or an empty string if there is none
     */
    public String parseLastModified() throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput( mInputStream, null );

        int eventType = parser.getEventType();

        boolean done = false;
        
        String lastModified = "";

        while ( eventType != XmlPullParser.END_DOCUMENT && !done ) {
            String name = null;

            switch ( eventType ) {

            case XmlPullParser.START_TAG: {
                name = parser.getName();
                // Returns at the first lastModified element anywhere in the document, so the
                // stream is closed here because the early return skips the close after the loop.
                if ( name.equalsIgnoreCase( NODE_LAST_MODIFIED ) ) {
                    name = parser.nextText();
                    closeInputStream();
                    return name;
                }
                break;
            }

            }

            eventType = parser.next();
        }


        // Reached only when no lastModified element exists, and then yields the empty string.
        closeInputStream();
        return lastModified;
    }
    
    /**
     * Scans name elements and stops at the first whose text equals name ignoring case, so
     * "Holiday" matches "holiday"; a null name never matches. The flag in the loop condition ends
     * the scan after that match.
     */
    public boolean checkIfExists(String name) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput( mInputStream, null );

        int eventType = parser.getEventType();

        boolean done = false;
        
        boolean foundLeftAlbum = false;

        while ( eventType != XmlPullParser.END_DOCUMENT && !done && !foundLeftAlbum) {

            switch ( eventType ) {

            case XmlPullParser.START_TAG: {
                if ( parser.getName().equalsIgnoreCase( NODE_NAME ) ) {
                    if (parser.nextText().equalsIgnoreCase(name))
                        foundLeftAlbum =  true;
                }
                break;
            }

            }

            eventType = parser.next();
        }

        closeInputStream();
        return foundLeftAlbum;
    }
    
}
