/*
 * Turns a summaryResults document into a list of SummaryResult entries, each built from the value
 * and count children of one summaryResult element. The root's totalCount attribute is stored in
 * mTotalCount, which getTotalCount reads after parse has run and which is 0 before that. Entries
 * are appended at their closing tags, so the list follows document order.
 */
package com.brinotix.mediamanager.networking.xml;

import android.util.Xml;

import com.brinotix.mediamanager.datalayer.api.dv.user.repo.SummaryResult;
import com.brinotix.mediamanager.util.Converter;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Implements the xml parsing related to {@link SummaryResult} object creation
 */
public class XmlSummaryParser extends BaseParser<ArrayList<SummaryResult>> {

    final static String NODE_SUMMARY_RESULTS = "summaryResults";
    final static String ATTR_TOTAL_COUNT = "totalCount";
    final static String NODE_SUMMARY_RESULT = "summaryResult";
    final static String NODE_VALUE = "value";
    final static String NODE_COUNT = "count";

    /**
     * Set during parse from the totalCount attribute, and 0 when that attribute cannot be
     * converted.
     */
    protected int mTotalCount = 0;


    public XmlSummaryParser( InputStream inputStream ) {
        super( inputStream );
    }

    @Override
    public ArrayList<SummaryResult> parse() throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput( mInputStream, null );

        int eventType = parser.getEventType();

        boolean done = false;

        ArrayList<SummaryResult> list = new ArrayList<SummaryResult>();
        // Stays null until the first summaryResult start tag.
        SummaryResult sr = null;
        while ( eventType != XmlPullParser.END_DOCUMENT && !done ) {

            switch ( eventType ) {
            case XmlPullParser.START_TAG: {
                String name = parser.getName();
                if ( name.equalsIgnoreCase( NODE_SUMMARY_RESULTS ) ) {
                    // With a null namespace the attribute is matched by name alone, and null is
                    // returned when it is absent.
                    String totalcount = parser.getAttributeValue( null, ATTR_TOTAL_COUNT );
                    try {
                        mTotalCount = (int) Converter.stringToLong( totalcount );
                    } catch ( ParseException e ) {
                        // A ParseException resets the count to 0 instead of ending the parse.
                        mTotalCount = 0;
                    }
                } else if ( name.equalsIgnoreCase( NODE_SUMMARY_RESULT ) ) {
                    sr = new SummaryResult();
                }

                // This check is separate from the one above, so value and count go into whichever
                // entry was started most recently.
                if ( name.equalsIgnoreCase( NODE_VALUE ) ) {
                    sr.setValue( parser.nextText() );
                } else if ( name.equalsIgnoreCase( NODE_COUNT ) ) {
                    // Integer.valueOf throws NumberFormatException on text that is not an integer,
                    // and that exception is not caught here, so it propagates to the caller.
                    sr.setCount( Integer.valueOf( parser.nextText() ) );
                }

                break;
            }

            case XmlPullParser.END_TAG: {

                String name = parser.getName();
                // Two summaryResult elements holding value a with count 3 and value b with count 5
                // give the list [a:3, b:5].
                if ( name.equalsIgnoreCase( NODE_SUMMARY_RESULT ) ) {
                    if ( sr != null ) // sanity check
                        list.add( sr );
                }

                break;
            }
            }

            eventType = parser.next();
        }

        closeInputStream();
        return list;
    }
    
    public int getTotalCount(){
        return mTotalCount;
    }

}
