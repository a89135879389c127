/*
 * Reads authentication and error responses from an XML input stream into plain result objects.
 * parse walks the document with a pull parser and keeps the text of token and userUid elements in
 * a map keyed by TOKEN_POS and USER_UID_POS. parseSngErrors and parseWifiSpgErrors collect
 * SngError objects from two differently shaped error formats, and parseDom builds the same map as
 * parse through a DOM tree. Every method reads mInputStream from BaseParser, and all but parseDom
 * close it when they finish, so one parser instance serves a single parse call.
 */
package com.brinotix.mediamanager.networking.xml;

import android.util.Xml;

import com.brinotix.mediamanager.datalayer.conn.sng.media.SngError;
import com.brinotix.mediamanager.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Class responsible for getting data from DV session response
 */
public class XmlAuthParser extends BaseParser<Map<Integer, String>> {
	
	/** The Constant TAG. */
	private static final String TAG = "XmlAuthParser";
	
	

	/** The Constant TOKEN_POS. */
	public static final int TOKEN_POS = 0;
	
	/** The Constant USER_UID_POS. */
	public static final int USER_UID_POS = 1;
	
	/** The Constant NODE_TOKEN. */
	final static String NODE_TOKEN = "token";
	
	/** The Constant NODE_USER_UID. */
	final static String NODE_USER_UID = "userUid";
	
	/** The Constant NODE_SNGERROR. */
	static final String NODE_SNGERROR = "SngError";

	/** The Constant NODE_CODE. */
	static final String NODE_CODE = "code";

	/** The Constant NODE_MESSAGE. */
	static final String NODE_MESSAGE = "message";

	/** The Constant NODE_DATA. */
	static final String NODE_DATA = "data";
	
	/** The Constant NODE_SNGAUTH. */
	static final String NODE_SNGAUTH = "sngAuth";

	/** The Constant NODE_ERROR. */
	static final String NODE_ERROR = "error";

	

	/**
	 * Instantiates a new xml auth parser.
	 *
	 * @param inputStream
	 *            the input stream
	 */
	public XmlAuthParser(InputStream inputStream) {
		super(inputStream);
	}

	@Override
	public Map<Integer, String> parse() throws XmlPullParserException, IOException {

		XmlPullParser parser = Xml.newPullParser();

		Log.d(TAG, "parse()");

		// A null encoding lets the pull parser detect the charset from the document itself.
		parser.setInput(mInputStream, null);
		
		int eventType = parser.getEventType();


		Map<Integer, String> responseMap= new HashMap<Integer, String>();

		boolean done = false;

		// done is never set, so the loop runs to END_DOCUMENT; a tag repeated later overwrites the
		// earlier value, and a response with neither tag yields an empty map.
		while (eventType != XmlPullParser.END_DOCUMENT && !done) {
			String name;
			switch (eventType) {
			case XmlPullParser.START_TAG:
				name = parser.getName();
				// Names compare case-insensitively, so Token or TOKEN also match; nextText returns
				// the element's text and leaves the parser on its end tag.
				if (name.equalsIgnoreCase(NODE_TOKEN)) {
					responseMap.put(TOKEN_POS, parser.nextText());
				}
				if (name.equalsIgnoreCase(NODE_USER_UID)) {
					responseMap.put(USER_UID_POS, parser.nextText());
				}

				break;
			}
			eventType = parser.next();
		}
		closeInputStream();
		return responseMap;
	}
	
	
	/**
	 * Parses the sng errors.
	 *
	 * @return the array list
	 * @throws XmlPullParserException the xml pull parser exception
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	public ArrayList<SngError> parseSngErrors() throws XmlPullParserException, IOException {
		XmlPullParser parser = Xml.newPullParser();


		parser.setInput(mInputStream, null);


		int eventType = parser.getEventType();


		SngError sngError = null;
		ArrayList<SngError> sngErrors = new ArrayList<SngError>();
		
		while (eventType != XmlPullParser.END_DOCUMENT) {
			// Read before the switch so the same name serves both the start and end tag cases.
			String name = parser.getName();
			switch (eventType) {
			case XmlPullParser.START_TAG:
				// Child tags only count once a SngError start tag has been seen; code, message or
				// data elements before it are ignored because sngError is still null.
				if (name.equalsIgnoreCase(NODE_SNGERROR)) {
					sngError = new SngError();
				} else if (sngError != null) {

					if (name.equalsIgnoreCase(NODE_CODE)) {
						sngError.setCode(parser.nextText());
					}

					if (name.equalsIgnoreCase(NODE_MESSAGE)) {
						sngError.setMessage(parser.nextText());
					}

					if (name.equalsIgnoreCase(NODE_DATA)) {
						sngError.setData(parser.nextText());
					}
				}
				break;

			// Each closing SngError tag appends the current object and starts a fresh one; values
			// read outside an error element land in that fresh object, which the next SngError
			// start tag replaces, so they never reach the list. Example: an error holding a code
			// element with text 7 yields one SngError with code "7".
			case XmlPullParser.END_TAG:
				if (name.equalsIgnoreCase(NODE_SNGERROR)) {
					sngErrors.add(sngError);
					sngError = new SngError();
				}
				break;
			}
			eventType = parser.next();
		}
		
		closeInputStream();
		return sngErrors;
	}
	
	
	/**
	 * Parses the wifi spg errors.
	 *
	 * @return the array list
	 * @throws XmlPullParserException the xml pull parser exception
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	public ArrayList<SngError> parseWifiSpgErrors() throws XmlPullParserException, IOException {
		XmlPullParser parser = Xml.newPullParser();


		parser.setInput(mInputStream, null);


		int eventType = parser.getEventType();


		SngError sngError = null;
		ArrayList<SngError> sngErrors = new ArrayList<SngError>();
		
		while (eventType != XmlPullParser.END_DOCUMENT) {
			String name = parser.getName();
			switch (eventType) {
			case XmlPullParser.START_TAG:
				// Here the code is an attribute rather than a child element, so an error tag with
				// code="401" as its first attribute gives code "401"; a code attribute at any
				// other index is not read, while message and data still come from child elements.
				if (name.equalsIgnoreCase(NODE_ERROR)) {
					sngError = new SngError();
					// the error code is carried as the first attribute
					if (parser.getAttributeName(0).equalsIgnoreCase(NODE_CODE)) {
						sngError.setCode(parser.getAttributeValue(0));
					}
				} else if (sngError != null) {

					if (name.equalsIgnoreCase(NODE_MESSAGE)) {
						sngError.setMessage(parser.nextText());
					}

					if (name.equalsIgnoreCase(NODE_DATA)) {
						sngError.setData(parser.nextText());
					}
				}
				break;

			case XmlPullParser.END_TAG:
				// As in parseSngErrors, the closing tag appends the object and starts a new one.
				if (name.equalsIgnoreCase(NODE_ERROR)) {
					sngErrors.add(sngError);
					sngError = new SngError();
				}
				break;
			}
			eventType = parser.next();
		}
		
		closeInputStream();
		return sngErrors;
	}


	@Deprecated
	public Map<Integer, String> parseDom() throws IOException, ParserConfigurationException, SAXException {
		Map<Integer, String> responseMap = new HashMap<Integer, String>();

		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// keep external entities and doctypes out of the parse
		dbf.setExpandEntityReferences(false);
		try {
			// A parser that does not recognize this feature throws, and the exception is swallowed
			// so parsing continues with only entity expansion turned off.
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException e) {
		}
		DocumentBuilder db = dbf.newDocumentBuilder();
		Document doc = db.parse(mInputStream);
		// Normalizing merges adjacent text nodes, so the first child of userUid and token holds
		// the whole text.
		doc.getDocumentElement().normalize();
		String rootElem = doc.getDocumentElement().getNodeName();
		Log.d(TAG, "parseDom(), root element " + rootElem);
		// Looking up the root's own tag name returns the root plus any nested elements of that
		// name; each is searched, and later matches overwrite the map entries.
		NodeList nodeLst = doc.getElementsByTagName(rootElem);

		for (int s = 0; s < nodeLst.getLength(); s++) {
			
			Node fstNode = nodeLst.item(s);

			if (fstNode.getNodeType() == Node.ELEMENT_NODE) {

				Element fstElmnt = (Element) fstNode;
				// The search covers all descendants, so the first userUid at any depth under the
				// element is taken.
				NodeList fstNmElmntLst = fstElmnt.getElementsByTagName(NODE_USER_UID);
				Element fstNmElmnt = null;
				NodeList fstNm = null;
				// getElementsByTagName never returns null; a missing or empty userUid element is
				// skipped.
				if (fstNmElmntLst != null && fstNmElmntLst.getLength() > 0
						&& fstNmElmntLst.item(0).hasChildNodes()) {
					fstNmElmnt = (Element) fstNmElmntLst.item(0);
					fstNm = fstNmElmnt.getChildNodes();
					String userUid = fstNm.item(0).getNodeValue();
					Log.d(TAG, "parseDom(), userUid = " + userUid);
					responseMap.put(USER_UID_POS, userUid);
				}

				NodeList lstNmElmntLst = fstElmnt.getElementsByTagName(NODE_TOKEN);
				Element lstNmElmnt = null;
				NodeList lstNm = null;

				if (lstNmElmntLst != null) {
					lstNmElmnt = (Element) lstNmElmntLst.item(0);
					lstNm = lstNmElmnt.getChildNodes();
					String token = lstNm.item(0).getNodeValue();
					Log.d(TAG, "parseDom(), token = " + token);
					responseMap.put(TOKEN_POS, token);
				}
			}
		}
		return responseMap;
	}
	
}
