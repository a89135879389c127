/*
 * Builds a list of FeatureNode objects, each carrying its own Restriction list, from a features
 * XML document in one pull-parser pass. A feature start tag creates the current FeatureNode from
 * its code, name, protected and alertable attributes. Each restriction start tag appends a
 * Restriction to a pending list. The closing restrictions tag attaches that list to the current
 * feature and adds the feature to the result, so a feature's restrictions block has to follow its
 * feature tag.
 */
package com.brinotix.mediamanager.networking.xml;

import android.util.Xml;

import com.brinotix.mediamanager.datalayer.api.sng.community.req.Restriction;
import com.brinotix.mediamanager.datalayer.api.sng.community.resp.FeatureNode;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlFeatureParser extends BaseParser<Object> {

    /**
     * Node titled "<sns>...</sns>".
     */
    static final String NODE_SNS = "sns";

    /**
     * Node titled "<features>...</features>".
     */
    static final String NODE_TITLE_FEATURE = "features";

    /**
     * Node titled "<restrictions>...</restrictions>".
     */
    static final String NODE_TITLE_RESTRICTION = "restrictions";

    /**
     * Node titled "<feature>...</feature>".
     */
    static final String NODE_FEATURE = "feature";

    /**
     * Node titled "<restriction>...</restriction>".
     */
    static final String NODE_RESTRICTION = "restriction";

    public XmlFeatureParser(InputStream in) throws IOException {
        super(in);
    }

    /**
     * Method to parse the features with their restrictions.
     * 
     * @return List of FeatureNode objects.
     * @throws XmlPullParserException
     *             Problems during parsing.
     * @throws IOException
     *             Read problems from input stream.
     */
    public ArrayList<FeatureNode> parseViewFeatures() throws XmlPullParserException,
            IOException {

        // listRestr collects restrictions until the next closing restrictions tag; featureNode is
        // the feature they will be attached to.
        ArrayList<FeatureNode> view = new ArrayList<FeatureNode>();
        ArrayList<Restriction> listRestr = new ArrayList<Restriction>();
        FeatureNode featureNode = null;

        XmlPullParser parser = Xml.newPullParser();

        parser.setInput(mInputStream, null);

        /*
         * Start pulling node from XML (iterates further until it reaches the
         * end of XML)
         */
        int eventType = parser.getEventType();

        // next() runs in the loop update and no branch calls nextText(), so every end tag reaches
        // the END_TAG case.
        for (; eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {

            switch (eventType) {
                case XmlPullParser.START_TAG:
                    String node = parser.getName();

                    if (node.equalsIgnoreCase(NODE_FEATURE)) {

                        featureNode = new FeatureNode();

                        // Attribute values are read without a namespace and kept as strings; a
                        // missing attribute gives null.
                        featureNode.setFeatureCode(parser.getAttributeValue(null, "code"));
                        featureNode.setFeatureName(parser.getAttributeValue(null, "name"));
                        featureNode.setFeatureProtected(parser.getAttributeValue(null, "protected"));
                        featureNode.setFeatureAlertable(parser.getAttributeValue(null, "alertable"));
                    }

                    if (node.equalsIgnoreCase(NODE_RESTRICTION)) {

                        Restriction restrictionNode = new Restriction();

                        restrictionNode.setRestrictionCode(parser.getAttributeValue(null, "code"));
                        restrictionNode.setRestrictionName(parser.getAttributeValue(null, "name"));
                        restrictionNode.setRestrictionVaule(parser.getAttributeValue(null, "value"));

                        listRestr.add(restrictionNode);

                    }

                    break;

                case XmlPullParser.END_TAG:

                    // node was declared in the START_TAG case, and switch cases share one scope,
                    // so it is reassigned here.
                    node = parser.getName();

                    if (node.equalsIgnoreCase(NODE_TITLE_RESTRICTION)) {
                        // A feature is added only here, so a feature with no restrictions element
                        // is left out of the result. The new list made afterwards keeps the next
                        // feature from sharing this one; a feature with two restriction tags
                        // yields one FeatureNode holding both.
                        featureNode.setRestrictionList(listRestr);
                        view.add(featureNode);
                        listRestr = new ArrayList<Restriction>();
                    }

                    break;

            }
        }

        closeInputStream();
        return view;

    }

    @Override
    public ArrayList<FeatureNode> parse() throws XmlPullParserException, IOException {

        return parseViewFeatures();
    }
}
