/*
 * Builds a list of User objects from a user document. Each user start tag opens a new User, and
 * the child elements read after it are copied into its fields. Link elements collect in a local
 * list, and allowed and total values are kept in the fields mAllowed and mTotal. At each user end
 * tag the links and a Usage built from those two fields are attached, the user is appended, and
 * the link list is replaced. stringToList splits the notificationMethod text on spaces into
 * NotificationTypes.
 */
package com.brinotix.mediamanager.networking.xml;

import android.util.Xml;

import com.brinotix.mediamanager.datalayer.api.dv.user.repo.Link;
import com.brinotix.mediamanager.datalayer.api.dv.user.resp.AccountStatus;
import com.brinotix.mediamanager.datalayer.api.dv.user.resp.NotificationTypes;
import com.brinotix.mediamanager.datalayer.api.dv.user.resp.Usage;
import com.brinotix.mediamanager.datalayer.api.dv.user.resp.User;
import com.brinotix.mediamanager.util.Converter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Implements the xml parsing related to {@link User} object creation
 */
public class XmlUserParser extends BaseParser<ArrayList<User>> {

    final static String NODE_USER = "user";
    final static String NODE_USER_UID = "userUid";
    final static String NODE_ACCOUNT_NAME = "accountName";
    final static String NODE_ACCOUNT_STATUS = "accountStatus";
    final static String NODE_REPOSITORY_COUNT = "repositoryCount";
    final static String NODE_USAGE = "usage";
    final static String NODE_TOTAL = "total";
    final static String NODE_ALLOWED = "allowed";
    final static String NODE_FIRST_NAME = "firstName";
    final static String NODE_LAST_NAME = "lastName";
    final static String NODE_EMAIL = "email";
    final static String NODE_PHONE = "phone";
    final static String NODE_NOTIFICATION_METHOD = "notificationMethod";
    final static String NODE_LINK = "link";

    /**
     * Hold the last allowed and total values read and are not reset between users, so a user
     * without these elements gets the previous user's numbers, for example 500 and 120.
     */
    long mAllowed = 0;
    long mTotal = 0;

    public XmlUserParser( InputStream inputStream ) {
        super( inputStream );
    }

    @Override
    public ArrayList<User> parse() throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput( mInputStream, null );

        int eventType = parser.getEventType();

        boolean done = false;

        // Created on START_DOCUMENT, the first event the parser reports.
        ArrayList<User> list = null;
        User user = null;
        Usage usage = null;
        // Collects link elements until the enclosing user closes; the list is then given to that
        // user and replaced, so no two users share one.
        List<Link> links = new ArrayList<Link>();

        while ( eventType != XmlPullParser.END_DOCUMENT && !done ) {
            String name = null;

            switch ( eventType ) {
            case XmlPullParser.START_DOCUMENT: {
                list = new ArrayList<User>();
                break;
            }

            case XmlPullParser.START_TAG: {
                name = parser.getName();
                if ( name.equalsIgnoreCase( NODE_USER ) ) {
                    user = new User();
                } else if ( user != null ) {
                    if ( name.equalsIgnoreCase( NODE_LINK ) ) {
                        // A link's target comes from its href attribute, or from its text when
                        // there is no href; type and rel may be null.
                        String type = parser.getAttributeValue( null, "type" );
                        String rel = parser.getAttributeValue( null, "rel" );
                        String link = parser.getAttributeValue( null, "href" );
                        if ( link == null )
                            link = parser.nextText();
                        links.add( new Link( link, rel, type ) );
                    }
                    // Each tag name matches at most one of these distinct constants, so only one
                    // branch runs per tag even though they are separate ifs.
                    if ( name.equalsIgnoreCase( NODE_USER_UID ) ) {
                        user.setUserUid( parser.nextText() );
                    }
                    if ( name.equalsIgnoreCase( NODE_ACCOUNT_NAME ) ) {
                        user.setAccountName( parser.nextText() );
                    }
                    if ( name.equalsIgnoreCase( NODE_PHONE ) ) {
                        user.setPhone( parser.nextText() );
                    }
                    if ( name.equalsIgnoreCase( NODE_EMAIL ) ) {
                        user.setEmail( parser.nextText() );
                    }
                    if ( name.equalsIgnoreCase( NODE_FIRST_NAME ) ) {
                        user.setFirstName( parser.nextText() );
                    } 
                    if ( name.equalsIgnoreCase( NODE_LAST_NAME ) ) {
                        user.setLastName( parser.nextText() );
                    }
                    if ( name.equalsIgnoreCase( NODE_NOTIFICATION_METHOD ) ) {
                        user.setNotificationMethod( stringToList(parser.nextText()) );
                    }
                    if ( name.equalsIgnoreCase( NODE_ACCOUNT_STATUS ) ) {
                        user.setAccountStatus( new AccountStatus(parser.nextText()) );
                    }
                    if ( name.equalsIgnoreCase( NODE_REPOSITORY_COUNT ) ) {
                        user.setRepositoryCount(  Converter.stringToInt( parser.nextText() ));
                    }
                    if ( name.equalsIgnoreCase( NODE_USAGE ) ) {
                        usage = new Usage();
                    }
                    if ( name.equalsIgnoreCase( NODE_ALLOWED ) ) {
                        // Long.parseLong throws NumberFormatException on non-numeric text, and
                        // that exception propagates out of parse.
                        mAllowed = Long.parseLong( parser.nextText() );
                    }
                    if ( name.equalsIgnoreCase( NODE_TOTAL ) ) {
                        mTotal = Long.parseLong( parser.nextText() );
                    }
                }
                break;
            }

            case XmlPullParser.END_TAG: {
                name = parser.getName();
                // user is not cleared after its end tag, so elements between two users update the
                // previous user, which is already in the list.
                if ( name.equalsIgnoreCase( NODE_USER ) && user != null ) {
                    user.setLinks( links );
                    links = new ArrayList<Link>();
                    // The Usage is built from the current field values, so allowed 1000 and total
                    // 250 give Usage(1000, 250).
                    Usage u = new Usage(mAllowed, mTotal );
                    user.setUsage( u );
                    usage = new Usage();
                    list.add( user );
                }
                break;
            }
            }

            eventType = parser.next();
        }

        closeInputStream();
        return list;
    }

    /**
     * Splits the text on single spaces and keeps the pieces in order, so "email sms" yields email
     * and sms. Each piece is added, trimmed, when its trailing space is reached, so two adjacent
     * spaces add an empty entry; a leftover last piece is added untrimmed.
     */
    public List<NotificationTypes> stringToList( String str ) {
        List<NotificationTypes> list = new ArrayList<NotificationTypes>();
        char c = 0;
        String temp = "";
        for ( short i = 0; i < str.length(); i++ ) {
            c = str.charAt( i );
            temp += c;
            if ( c == ' ' ) {
                list.add( new NotificationTypes( temp.trim() ) );
                temp = "";
            }
        }
        if ( temp.length() > 0 )
            list.add( new NotificationTypes( temp ) );
        
        return list;
    }
}
