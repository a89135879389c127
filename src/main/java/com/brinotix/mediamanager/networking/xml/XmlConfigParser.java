/*
 * Turns configuration XML from the inherited mInputStream into an SncConfig or a Config object,
 * using a new Android XmlPullParser on each call. Both parse methods walk the pull events in one
 * pass and match element names case-insensitively against the constants above. Each matched
 * element's text is read with nextText() and passed to a setter on the result. Each method returns
 * its object as soon as the closing tag of its root element (sncConfig or Config) arrives; if
 * END_DOCUMENT comes first, it closes the stream and returns null. Both methods read the same
 * stream, so one instance suits a single parse.
 */
package com.brinotix.mediamanager.networking.xml;

import android.util.Xml;

import com.brinotix.mediamanager.datalayer.api.sng.resp.Config;
import com.brinotix.mediamanager.datalayer.api.sng.resp.SncConfig;
import com.brinotix.mediamanager.util.Converter;
import com.brinotix.mediamanager.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Config XML parser class to parse the result of SNC request to be used by the
 * application.
 * 
 */
public class XmlConfigParser extends BaseParser<Object> {

    /**
     * Log tag of this class.
     */
    static final String LOG_TAG = "XmlConfigParser";

    /**
     * Version attribute.
     */
    static final String ATT_VERSION = "version";

    /**
     * Node titled <Config>...</Config>.
     */
    static final String NODE_CONFIG = "Config";

    /**
     * Node titled <sncConfig>...</sncConfig>.
     */
    static final String NODE_SNC_CONFIG = "sncConfig";

    /**
     * Node titled <roaming>...</roaming>.
     */
    static final String NODE_ROAMING = "roaming";

    /**
     * Node titled <handsetConfig>...</handsetConfig>.
     */
    static final String NODE_HANDSET_CONFIG = "handsetConfig";

    /**
     * Test IP for dev mode.
     */
    static final String NODE_TESTIP = "testIP";

    /**
     * Test MDN for dev mode.
     */
    static final String NODE_TESTMDN = "testMDN";

    /**
     * Video transcode recipe.
     */
    static final String NODE_VIDEO_TRANSCODE_RECIPE = "videoTranscodeRecipe";

    /**
     * VSC base URL.
     */
    static final String NODE_DV = "dv";

    /**
     * VSC alternative base URL.
     */
    static final String NODE_DVEXT = "dvext";

    /**
     * SPG base URL.
     */
    static final String NODE_SPG = "spg";

    /**
     * SNG base URL.
     */
    static final String NODE_SNG = "sng";

    /**
     * SNC base URL.
     */
    static final String NODE_MEDIA = "media";

    /**
     * Komli URL for "My videos".
     */
    static final String NODE_MYVIDEOS = "myVideos";

    /**
     * Komli URL for "My Documents".
     */
    static final String NODE_MYDOCUMENTS = "myDocuments";

    /**
     * Komli URL for "My Pictures".
     */
    static final String NODE_MYPICTURES = "myPictures";

    /**
     * Komli URL for "My Music".
     */
    static final String NODE_MYMUSIC = "myMusic";

    /**
     * Komli URL for "Recently Uploaded".
     */
    static final String NODE_RECENTLY_UPLOADED = "recentlyUploaded";

    /**
     * Komli URL for "Browse All Files".
     */
    static final String NODE_BROWSE_ALL_FILES = "browseAllFiles";

    /**
     * Max allowed download size for the specified device type.
     */
    static final String NODE_MAX_DOWNLOAD = "maxDownloadSize";

    /**
     * Max allowed upload size for the specified device type.
     */
    static final String NODE_MAX_UPLOAD = "maxUploadSize";
    
    /**
     * Prefix of maxUploadSize node for social networks 
     */
    public static final String SOCIAL_NETWORK_PREFIX = "maxUploadSize";
    
    /**
     * Postfix of maxUploadSize node for social networks indicating the limit for image uploads 
     */
    public static final String SOCIAL_NETWORK_POSTFIX_IMAGE = "Image";
    
    /**
     * Postfix of maxUploadSize node for social networks indicating the limit for video uploads 
     */
    public static final String SOCIAL_NETWORK_POSTFIX_VIDEO = "Video";
    
    /**
     * X-Client-Platform string.
     */
    static final String X_CLIENT_PLATFORM = "X-Client-Platform";
    
    /**
     * X-Client-Identifier string.
     */
    static final String X_CLIENT_IDENTIFIER = "X-Client-Identifier";

    /**
     * XmlConfigParser constructor.
     * 
     * @param in
     *            Input stream with the XML to parse.
     */
    public XmlConfigParser(InputStream in) {
        super(in);
    }

    /**
     * Method to parse the result of SNC request.
     * 
     * @return SncConfig object.
     * @throws XmlPullParserException
     *             Problems during parsing.
     * @throws IOException
     *             Read problems from input stream.
     */
    public SncConfig parseSncConfig() throws XmlPullParserException, IOException {
        // A new parser on each call carries no event state from earlier parses. The null encoding
        // on the next line lets the parser work out the document encoding itself.
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(mInputStream, null);

        // sncConfig exists before any event is read, so the setters below work in whatever order
        // the elements appear. errorConfig stays null and is returned only when the document ends
        // without a closing sncConfig tag.
        SncConfig sncConfig = null;
        SncConfig errorConfig = null;
        sncConfig = new SncConfig();

        int eventType = parser.getEventType();
        boolean isDone = false;
        // The loop ends at END_DOCUMENT or through the return on the closing sncConfig tag.
        while (eventType != XmlPullParser.END_DOCUMENT && !isDone) {
            // getName() is null for text and document events. node is only dereferenced in the
            // START_TAG and END_TAG branches, where it holds the element name.
            String node = parser.getName();

            switch (eventType) {
                case XmlPullParser.START_TAG:
                    // The parent element is not checked, so a matching tag is taken at any depth.
                    // The version attribute is read with no namespace, and a missing attribute
                    // yields null.
                    if (node.equalsIgnoreCase(XmlConfigParser.NODE_SNC_CONFIG)) {
                        sncConfig.setVersion(parser.getAttributeValue(null, XmlConfigParser.ATT_VERSION));
                    }

                    if (node.equalsIgnoreCase(XmlConfigParser.NODE_ROAMING)) {
                        // nextText() returns the element's text and leaves the parser on that
                        // element's END_TAG. An element that holds child elements makes it throw
                        // XmlPullParserException.
                        sncConfig.setRoaming(parser.nextText());
                    }

                    if (node.equalsIgnoreCase(XmlConfigParser.NODE_HANDSET_CONFIG)) {
                        sncConfig.setHandsetConfig(parser.nextText());
                    }

                    break;

                case XmlPullParser.END_TAG:
                    if (node.equalsIgnoreCase(XmlConfigParser.NODE_SNC_CONFIG)) {
                        // For <sncConfig version="2"><roaming>yes</roaming></sncConfig>, this
                        // returns an object with version 2 and roaming yes; anything after the
                        // closing tag is not read.
                        return sncConfig;
                    }

                    break;
            }
            // Advancing only at the bottom of the loop means that, after nextText(), this call
            // steps past the end tag it stopped on. That end tag is never seen by the END_TAG
            // branch.
            eventType = parser.next();
        }

        // Reached when the document has no closing sncConfig tag, for example one whose root is
        // another element; the caller then gets null.
        closeInputStream();

        return errorConfig;
    }

    /**
     * Method to parse the result of SNC request.
     * 
     * @return Config object.
     * @throws XmlPullParserException
     *             Problems during parsing.
     * @throws IOException
     *             Read problems from input stream.
     */
    public Config parseConfig() throws XmlPullParserException, IOException {
        // Uses the same event walk as parseSncConfig, but each start tag goes through one else-if
        // chain that maps a known element to a Config setter.
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(mInputStream, null);

        Config errorConfig = null;
        Config config = new Config();

        int eventType = parser.getEventType();
        boolean isDone = false;
        // As above, the loop ends at END_DOCUMENT or by returning on the closing Config tag.
        while (eventType != XmlPullParser.END_DOCUMENT && !isDone) {
            String node = parser.getName();

            switch (eventType) {
                case XmlPullParser.START_TAG:
                    // Because this is an else-if chain, a start tag feeds at most one setter and
                    // the first match wins. That order decides which of the social-network
                    // branches at the end of the chain takes a tag.
                    if (node.equalsIgnoreCase(XmlConfigParser.NODE_TESTIP)) {
                        Log.d(LOG_TAG, "parsing node: testIP");
                        config.setTestIP(parser.nextText());
                        // Each value is read back through its getter and logged at debug level
                        // right after it is set.
                        Log.d(LOG_TAG, "testIP = " + config.getTestIP());
                    } else if (node.equalsIgnoreCase(XmlConfigParser.NODE_TESTMDN)) {
                        Log.d(LOG_TAG, "parsing node: testMDN");
                        config.setTestMDN(parser.nextText());
                        Log.d(LOG_TAG, "testMDN = " + config.getTestMDN());
                    } else if (node.equalsIgnoreCase(XmlConfigParser.NODE_DV)) {
                        Log.d(LOG_TAG, "parsing node: dv");
                        config.setDv(parser.nextText());
                        Log.d(LOG_TAG, "dv = " + config.getDv());
                    } else if (node.equalsIgnoreCase(XmlConfigParser.NODE_VIDEO_TRANSCODE_RECIPE)) {
                        Log.d(LOG_TAG, "parsing node: videoTranscodeRecipe");
                        config.setVideoTranscodeRecipe(parser.nextText());
                        Log.d(LOG_TAG, "videoTranscodeRecipe = " + config.getVideoTranscodeRecipe());
                    } else if (node.equalsIgnoreCase(XmlConfigParser.NODE_DVEXT)) {
                        Log.d(LOG_TAG, "parsing node: dvext");
                        config.setDvext(parser.nextText());
                        Log.d(LOG_TAG, "dvext = " + config.getDvext());
                    } else if (node.equalsIgnoreCase(XmlConfigParser.NODE_SPG)) {
                        Log.d(LOG_TAG, "parsing node: spg");
                        config.setSpg(parser.nextText());
                        Log.d(LOG_TAG, "spg = " + config.getSpg());
                    } else if (node.equalsIgnoreCase(XmlConfigParser.NODE_SNG)) {
                        Log.d(LOG_TAG, "parsing node: sng");
                        config.setSng(parser.nextText());
                        Log.d(LOG_TAG, "sng = " + config.getSng());
                    } else if (node.equalsIgnoreCase(XmlConfigParser.NODE_MEDIA)) {
                        Log.d(LOG_TAG, "parsing node: media");
                        config.setMedia(parser.nextText());
                        Log.d(LOG_TAG, "media = " + config.getMedia());
                    } else if (node.equalsIgnoreCase(XmlConfigParser.NODE_MYVIDEOS)) {
                        Log.d(LOG_TAG, "parsing node: myVideos");
                        config.setMyVideos(parser.nextText());
                        Log.d(LOG_TAG, "myVideos = " + config.getMyVideos());
                    } else if (node.equalsIgnoreCase(XmlConfigParser.NODE_MYDOCUMENTS)) {
                        Log.d(LOG_TAG, "parsing node: myDocuments");
                        config.setMyDocuments(parser.nextText());
                        Log.d(LOG_TAG, "myDocuments = " + config.getMyDocuments());
                    } else if (node.equalsIgnoreCase(XmlConfigParser.NODE_MYPICTURES)) {
                        Log.d(LOG_TAG, "parsing node: myPictures");
                        config.setMyPictures(parser.nextText());
                        Log.d(LOG_TAG, "myPictures = " + config.getMyPictures());
                    } else if (node.equalsIgnoreCase(XmlConfigParser.NODE_MYMUSIC)) {
                        Log.d(LOG_TAG, "parsing node: myMusic");
                        config.setMyMusic(parser.nextText());
                        Log.d(LOG_TAG, "myMusic = " + config.getMyMusic());
                    } else if (node.equalsIgnoreCase(XmlConfigParser.NODE_RECENTLY_UPLOADED)) {
                        Log.d(LOG_TAG, "parsing node: recentlyUploaded");
                        config.setRecentlyUploaded(parser.nextText());
                        Log.d(LOG_TAG, "recentlyUploaded = " + config.getRecentlyUploaded());
                    } else if (node.equalsIgnoreCase(XmlConfigParser.NODE_BROWSE_ALL_FILES)) {
                        Log.d(LOG_TAG, "parsing node: browseAllFiles");
                        config.setBrowseAllFiles(parser.nextText());
                        Log.d(LOG_TAG, "browseAllFiles = " + config.getBrowseAllFiles());
                    } else if (node.equalsIgnoreCase(XmlConfigParser.NODE_MAX_DOWNLOAD)) {
                        Log.d(LOG_TAG, "parsing node: maxDownloadSize");
                        // Converter.stringToLong reports an unparsable number with ParseException.
                        // Rewrapping it as XmlPullParserException with the same message keeps the
                        // declared exceptions to the two pull-parser ones.
                        try {
                            // The long is narrowed to int, so only values up to 2147483647 keep
                            // their value.
                            config.setDownloadMaxSize((int) Converter.stringToLong(parser.nextText()));
                        } catch (ParseException e) {
                            throw new XmlPullParserException(e.getMessage());
                        }
                        Log.d(LOG_TAG, "maxDownloadSize = " + config.getDownloadMaxSize());
                    } else if (node.equalsIgnoreCase(XmlConfigParser.NODE_MAX_UPLOAD)) {
                        Log.d(LOG_TAG, "parsing node: maxUploadSize");
                        try {
                            config.setUploadMaxSize((int) Converter.stringToLong(parser.nextText()));
                        } catch (ParseException e) {
                            throw new XmlPullParserException(e.getMessage());
                        }
                        Log.d(LOG_TAG, "maxUploadSize = " + config.getUploadMaxSize());
                    } else if (node.equalsIgnoreCase(XmlConfigParser.X_CLIENT_PLATFORM)) {
                        Log.d(LOG_TAG, "parsing node: " + XmlConfigParser.X_CLIENT_PLATFORM);
                        config.setClientPlatform(parser.nextText());
                        Log.d(LOG_TAG, XmlConfigParser.X_CLIENT_PLATFORM + " = " + config.getClientPlatform());
                    } else if (node.equalsIgnoreCase(XmlConfigParser.X_CLIENT_IDENTIFIER)) {
                        Log.d(LOG_TAG, "parsing node: " + XmlConfigParser.X_CLIENT_IDENTIFIER);
                        config.setClientIdentifier(parser.nextText());
                        Log.d(LOG_TAG, XmlConfigParser.X_CLIENT_IDENTIFIER + " = " + config.getClientIdentifier());
                    } else if (node.contains(SOCIAL_NETWORK_PREFIX) && node.contains(SOCIAL_NETWORK_POSTFIX_IMAGE)) {
                        Log.d(LOG_TAG, "parsing node: SOCIAL_NETWORK_LIMIT_IMAGE, node=" + node);
                        try {
                            // The text is parsed and narrowed to int the same way as the plain
                            // size limits above.
                            int socialNetworkLimit = (int) Converter.stringToLong(parser.nextText());
                            int socialNetworkNameStartingIndex = SOCIAL_NETWORK_PREFIX.length();
                            int socialNetworkNameEndingIndex = node.lastIndexOf(SOCIAL_NETWORK_POSTFIX_IMAGE);
                            // The network name is the text between the end of the prefix and the
                            // last Image. For example, maxUploadSizeNetImage gives start 13, end
                            // 16 and name Net. The node name is taken to begin with the prefix.
                            String socialNetworkName = node.substring(socialNetworkNameStartingIndex, socialNetworkNameEndingIndex);
                            Log.d(LOG_TAG, "socialNetworkName=" + socialNetworkName + ", socialNetworkLimit=" + socialNetworkLimit);
                            // Limits are keyed by the network name cut out above; what a repeated
                            // name does is up to Config.
                            config.addSocialNetworkImageLimit(socialNetworkName, socialNetworkLimit);
                        } catch (ParseException e) {
                            throw new XmlPullParserException(e.getMessage());
                        }
                    } else if (node.contains(SOCIAL_NETWORK_PREFIX) && node.contains(SOCIAL_NETWORK_POSTFIX_VIDEO)) {
                        Log.d(LOG_TAG,"parsing node: SOCIAL_NETWORK_LIMIT_VIDEO, node=" + node);
                        try{
                        	int socialNetworkLimit = (int)Converter.stringToLong(parser.nextText());
                            int socialNetworkNameStartingIndex = SOCIAL_NETWORK_PREFIX.length();
                            int socialNetworkNameEndingIndex = node.lastIndexOf(SOCIAL_NETWORK_POSTFIX_VIDEO);
                            String socialNetworkName = node.substring(socialNetworkNameStartingIndex, socialNetworkNameEndingIndex);
                            Log.d(LOG_TAG,"socialNetworkName=" + socialNetworkName + ", socialNetworkLimit=" + socialNetworkLimit);
                    		config.addSocialNetworkVideoLimit(socialNetworkName, socialNetworkLimit);
                    	}catch(ParseException e){
                    		throw new XmlPullParserException(e.getMessage());
                    	}
                    }

                    break;

                case XmlPullParser.END_TAG:
                    if (node.equalsIgnoreCase(XmlConfigParser.NODE_CONFIG)) {
                        Log.d(LOG_TAG, "parsing node, END_TAG:" + XmlConfigParser.NODE_CONFIG);
                        // Parsing stops at the closing Config tag, matched case-insensitively, and
                        // the filled object is returned.
                        return config;
                    }

                    break;
            }
            eventType = parser.next();
        }

        closeInputStream();

        // Reached only when END_DOCUMENT arrives without a closing Config tag; the caller then
        // gets null.
        return errorConfig;
    }

    @Override
    public Object parse() throws XmlPullParserException, IOException {
        // The generic parse() entry point yields an SncConfig; a Config is only produced by
        // calling parseConfig() directly.
        return parseSncConfig();

    }

}
