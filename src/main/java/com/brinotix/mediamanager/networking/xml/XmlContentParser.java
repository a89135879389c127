package com.brinotix.mediamanager.networking.xml;

import android.util.Xml;

import com.brinotix.mediamanager.datalayer.api.dv.user.resp.ContentChallenge;
import com.brinotix.mediamanager.datalayer.api.dv.user.resp.ContentError;
import com.brinotix.mediamanager.datalayer.api.dv.user.resp.ContentResponse;
import com.brinotix.mediamanager.datalayer.api.dv.user.resp.ContentsResponse;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Content XML parser class to parse the result of upload requests to be used by
 * the application.
 * 
 */
public class XmlContentParser extends BaseParser<Object> {

    // Node titled <contents>...</contents>.
    static final String NODE_CONTENTS = "contents";

    // Node titled <content>...</content>.
    static final String NODE_CONTENT = "content";

    // Node titled <contentChallenge>...</contentChallenge>.
    static final String NODE_CONTENT_CHALLENGE = "contentChallenge";

    // Node titled <contentToken>...</contentToken>.
    static final String NODE_CONTENT_TOKEN = "contentToken";

    // Node titled <checksum>...</checksum>.
    static final String NODE_CHECKSUM = "checksum";

    // Node titled <size>...</size>.
    static final String NODE_SIZE = "size";

    // Node titled <errors>...</errors>.
    static final String NODE_ERRORS = "errors";

    // Node titled <error>...</error>.
    static final String NODE_ERROR = "error";

    // Attribute "code" of the <error> node.
    static final String NODE_ERROR_CODE = "code";

    // Node titled <message>...</message>.
    static final String NODE_ERROR_MESSAGE = "message";

    /**
     * XmlContentParser constructor.
     * 
     * @param in
     *            Input stream with the XML to parse.
     */
    public XmlContentParser(InputStream in) {
        super(in);

    }

    /**
     * Method to parse the result of upload content response request.
     * 
     * @return ContentResponse object.
     * @throws XmlPullParserException
     *             Problems during parsing
     * @throws IOException
     *             Read problems from input stream.
     */
    public ContentResponse parseContentResponse() throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(mInputStream, null);

        ContentResponse contentResponse = null;

        int eventType = parser.getEventType();
        boolean isDone = false;

        while (eventType != XmlPullParser.END_DOCUMENT && !isDone) {
            String node = parser.getName();

            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    // The response object is created on START_DOCUMENT, which is the parser's
                    // first event, so the START_TAG branches below always find it non-null.
                    contentResponse = new ContentResponse();
                    break;

                case XmlPullParser.START_TAG:
                    // Tags are matched anywhere in the document, not only under a particular
                    // parent. If a tag repeats, the last value wins.
                    if (node.equalsIgnoreCase(XmlContentParser.NODE_CONTENT_TOKEN)) {
                        contentResponse.setContentToken(parser.nextText());
                    }

                    if (node.equalsIgnoreCase(XmlContentParser.NODE_CHECKSUM)) {
                        contentResponse.setChecksum(parser.nextText());
                    }

                    if (node.equalsIgnoreCase(XmlContentParser.NODE_SIZE)) {
                        // Long.valueOf throws NumberFormatException on empty or non-numeric text.
                        // That is an unchecked exception, which the throws clause does not
                        // declare.
                        contentResponse.setSize(Long.valueOf(parser.nextText()));
                    }

                    break;
            }
            eventType = parser.next();
        }

        // The stream is closed only on normal completion; if an exception is thrown, it stays
        // open.
        closeInputStream();

        return contentResponse;
    }

    /**
     * Method to parse the result of error response request.
     * 
     * @return List of ContentError objects.
     * @throws XmlPullParserException
     *             Problems during parsing
     * @throws IOException
     *             Read problems from input stream.
     */
    public ArrayList<ContentError> parseErrorResponse() throws XmlPullParserException,
            IOException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(mInputStream, null);

        ContentError contentError = null;
        ArrayList<ContentError> contentErrors = new ArrayList<ContentError>();

        int eventType = parser.getEventType();
        boolean isDone = false;

        while (eventType != XmlPullParser.END_DOCUMENT && !isDone) {
            String node = parser.getName();

            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    // An initial ContentError is created here; each <error> element then starts
                    // a new one, so several errors do not overwrite one another.
                    contentError = new ContentError();
                    break;

                case XmlPullParser.START_TAG:
                    if (node.equalsIgnoreCase(XmlContentParser.NODE_ERROR)) {
                        contentError = new ContentError();
                        // Only the last attribute is checked, so a code attribute in any other
                        // position is ignored. An <error> with no attributes is skipped.
                        if (parser.getAttributeCount() > 0
                                && parser.getAttributeName(parser.getAttributeCount() - 1)
                                .equalsIgnoreCase(XmlContentParser.NODE_ERROR_CODE)) {
                            contentError.setCode(parser.getAttributeValue(parser
                                    .getAttributeCount() - 1));
                        }
                    }

                    if (node.equalsIgnoreCase(XmlContentParser.NODE_ERROR_MESSAGE)) {
                        contentError.setMessage(parser.nextText());
                    }

                    break;

                case XmlPullParser.END_TAG:
                    if (node.equalsIgnoreCase(XmlContentParser.NODE_ERROR)) {
                        // Each error is added when its </error> tag closes. A document with no
                        // such tag returns an empty list.
                        contentErrors.add(contentError);
                    }

                    break;
            }
            eventType = parser.next();
        }

        closeInputStream();

        return contentErrors;
    }

    /**
     * Method to parse the result of upload contents response request.
     * 
     * @return ContentsResponse object.
     * @throws XmlPullParserException
     *             Problems during parsing
     * @throws IOException
     *             Read problems from input stream.
     */
    public ContentsResponse parseContentsResponse() throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(mInputStream, null);

        ContentResponse contentResponse = null;

        int eventType = parser.getEventType();
        boolean isDone = false;
        ArrayList<ContentResponse> contentResponses = new ArrayList<ContentResponse>();
        ContentsResponse contentsResponse = null;

        while (eventType != XmlPullParser.END_DOCUMENT && !isDone) {
            String node = parser.getName();

            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    contentsResponse = new ContentsResponse();
                    break;

                case XmlPullParser.START_TAG:
                    // Each <content> starts a new entry. Token, checksum or size tags that appear
                    // before the first <content> would find contentResponse null.
                    if (node.equalsIgnoreCase(XmlContentParser.NODE_CONTENT)) {
                        contentResponse = new ContentResponse();
                    }

                    if (node.equalsIgnoreCase(XmlContentParser.NODE_CONTENT_TOKEN)) {
                        contentResponse.setContentToken(parser.nextText());
                    }

                    if (node.equalsIgnoreCase(XmlContentParser.NODE_CHECKSUM)) {
                        contentResponse.setChecksum(parser.nextText());
                    }

                    if (node.equalsIgnoreCase(XmlContentParser.NODE_SIZE)) {
                        contentResponse.setSize(Long.valueOf(parser.nextText()));
                    }

                    break;

                case XmlPullParser.END_TAG:
                    // An entry is added only when its closing tag is reached, so an unclosed
                    // trailing <content> is dropped.
                    if (parser.getName().equalsIgnoreCase(XmlContentParser.NODE_CONTENT) && contentResponse != null) {
                        contentResponses.add(contentResponse);
                    }
                    break;
            }
            eventType = parser.next();
        }
        // contentsResponse was set on START_DOCUMENT, so it is non-null once the loop has run.
        contentsResponse.setContentResponse(contentResponses);

        closeInputStream();

        return contentsResponse;
    }

    /**
     * Method to parse the result of upload contents challenge request.
     * 
     * @return ContentsResponse object.
     * @throws XmlPullParserException
     *             Problems during parsing
     * @throws IOException
     *             Read problems from input stream.
     */
    public ContentsResponse parseContentsChallenge() throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(mInputStream, null);

        ContentChallenge contentChallenge = null;

        int eventType = parser.getEventType();
        boolean isDone = false;
        ArrayList<ContentChallenge> contentChallenges = new ArrayList<ContentChallenge>();
        ContentsResponse contentsResponse = null;

        while (eventType != XmlPullParser.END_DOCUMENT && !isDone) {
            String node = parser.getName();

            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    contentsResponse = new ContentsResponse();
                    break;

                case XmlPullParser.START_TAG:
                    if (node.equalsIgnoreCase(XmlContentParser.NODE_CONTENT_CHALLENGE)) {
                        contentChallenge = new ContentChallenge();
                        // Challenge fields come from attributes. A missing length or offset
                        // attribute makes Long.valueOf fail with NumberFormatException.
                        contentChallenge.setToken(parser.getAttributeValue(null, "token"));
                        contentChallenge.setChecksum(parser.getAttributeValue(null, "checksum"));
                        contentChallenge.setLength(Long.valueOf(parser.getAttributeValue(null,
                                "length")));
                        contentChallenge.setOffset(Long.valueOf(parser.getAttributeValue(null,
                                "offset")));
                    }

                    break;

                case XmlPullParser.END_TAG:
                    // An empty-element <contentChallenge/> still produces an END_TAG, so
                    // self-closing challenges are collected.
                    if (parser.getName().equalsIgnoreCase(XmlContentParser.NODE_CONTENT_CHALLENGE) && contentChallenge != null) {
                        contentChallenges.add(contentChallenge);
                    }
                    break;
            }
            eventType = parser.next();
        }
        contentsResponse.setContentChallenge(contentChallenges);

        closeInputStream();

        return contentsResponse;
    }

    @Override
    public Object parse() throws XmlPullParserException, IOException {

        // The generic entry point parses the single-content form. The other formats need their
        // specific methods.
        return parseContentResponse();
    }
}
