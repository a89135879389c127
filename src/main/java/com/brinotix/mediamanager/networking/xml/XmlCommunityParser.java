/*
 * Builds a UserSocialNetwork from an Atom-style feed read through a pull parser. Tags met before
 * the first entry element fill the feed itself, its author and its link list; inside entries, tags
 * fill the current Entry plus a per-entry author and link list, which are attached when the entry
 * closes. On reaching the end of the document the feed links, feed author and entry list are
 * attached to the result and the stream is closed. parse simply delegates to parseViewCommunities.
 */
package com.brinotix.mediamanager.networking.xml;

import android.util.Xml;

import com.brinotix.mediamanager.datalayer.api.dv.user.repo.Link;
import com.brinotix.mediamanager.datalayer.api.dv.user.resp.SummaryTypes;
import com.brinotix.mediamanager.datalayer.api.sng.community.resp.Author;
import com.brinotix.mediamanager.datalayer.api.sng.community.resp.Entry;
import com.brinotix.mediamanager.datalayer.api.sng.community.resp.UserSocialNetwork;
import com.brinotix.mediamanager.util.Converter;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The Class XmlCommunityParser.
 */
public class XmlCommunityParser extends BaseParser<Object> {
	

	/** The Constant NODE_TITLE. */
	static final String NODE_TITLE = "title";

	/** The Constant NODE_NAME. */
	static final String NODE_NAME = "name";
	
	/** The Constant NODE_URI. */
	static final String NODE_URI = "uri";
	
	/** The Constant NODE_EMAIL. */
	static final String NODE_EMAIL = "email";
	
	/** The Constant NODE_SUBTITLE. */
	static final String NODE_SUBTITLE = "subtitle";
	
	/** The Constant NODE_ID. */
	static final String NODE_ID = "id";
	
	/** The Constant NODE_USER_UID. */
	static final String NODE_USER_UID = "userUid";
	
	/** The Constant NODE_UPDATED. */
	static final String NODE_UPDATED = "updated";
	
	/** The Constant NODE_PUBLISHED. */
	static final String NODE_PUBLISHED = "published";
	
	/** The Constant NODE_SUMMARY. */
	static final String NODE_SUMMARY = "summary";
	
	/** The Constant NODE_LINK. */
	static final String NODE_LINK = "link";
	
	/** The Constant NODE_AUTHOR. */
	static final String NODE_AUTHOR = "author";
	
	/** The Constant NODE_ENTRY. */
	static final String NODE_ENTRY = "entry";
	
	/** The Constant NODE_FEED. */
	static final String NODE_FEED = "feed";

	
	/**
	 * Instantiates a new xml community parser.
	 *
	 * @param inputStream the input stream
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	public XmlCommunityParser(InputStream inputStream) throws IOException {
		super(inputStream);
	}
	

	/**
	 * Parses the view communities.
	 *
	 * @return the user social network
	 * @throws XmlPullParserException the xml pull parser exception
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	public UserSocialNetwork parseViewCommunities() throws XmlPullParserException, IOException {
		// The result is created up front, so a feed with no recognized tags still returns a
		// UserSocialNetwork with empty link and entry lists and a blank author.
		UserSocialNetwork usn = new UserSocialNetwork();
		ArrayList<Entry> entries = new ArrayList<Entry>();


		Author author = new Author();
		Author usnAuthor = new Author();

		List<Link> links = new ArrayList<Link>();
		List<Link> usnLinks = new ArrayList<Link>();


		XmlPullParser parser = Xml.newPullParser();


		parser.setInput(mInputStream, null);


		int eventType = parser.getEventType();

		Entry currentEntry = null;
		boolean done = false;

		while (eventType != XmlPullParser.END_DOCUMENT && !done) {
			String name;
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				// START_DOCUMENT is the first event reported, so the entry list is recreated here
				// before any entry is read.
				entries = new ArrayList<Entry>();
				break;
			case XmlPullParser.START_TAG:
				name = parser.getName();
				// currentEntry is never set back to null, so feed-level tags are read only before
				// the first entry; after that every matching tag, even between or after entries,
				// goes to the most recent entry.
				if (currentEntry == null) {
					if (name.equalsIgnoreCase(NODE_LINK)) {
						// A link takes its URL from the href attribute, or from the element text
						// when href is absent; type and rel stay null if missing.
						String type = parser.getAttributeValue(null, "type");
						String rel = parser.getAttributeValue(null, "rel");
						String href = parser.getAttributeValue(null, "href");
						if (href == null) {
							href = parser.nextText();
						}
						Link link = new Link(href, rel, type);
						usnLinks.add(link);
					}
					if (name.equalsIgnoreCase(NODE_TITLE)) {
						usn.setTitle(parser.nextText());
					}
					
					if (name.equalsIgnoreCase(NODE_NAME)) {
						usnAuthor.setName(parser.nextText());
					}
					
					if (name.equalsIgnoreCase(NODE_URI)) {
						usnAuthor.setUri(parser.nextText());
					}
					
					if (name.equalsIgnoreCase(NODE_EMAIL)) {
						usnAuthor.setEmail(parser.nextText());
					}
					
					if (name.equalsIgnoreCase(NODE_SUBTITLE)) {
						usn.setSubtitle(parser.nextText());
					}
					if (name.equalsIgnoreCase(NODE_ID)) {
						usn.setId(parser.nextText());
					}
					if (name.equalsIgnoreCase(NODE_UPDATED)) {
						// A date that Converter cannot parse becomes the current time instead of
						// failing the whole feed; entry dates below follow the same rule.
						try {
							usn.setUpdated(Converter.stringDateToDate(parser.nextText()));
						} catch (ParseException e) {
							usn.setUpdated(new Date());
						}
					}
					if (name.equalsIgnoreCase(NODE_PUBLISHED)) {
						try {
							usn.setPublished(Converter.stringDateToDate(parser.nextText()));
						} catch (ParseException e) {
							usn.setPublished(new Date());
						}
					}
					if (name.equalsIgnoreCase(NODE_SUMMARY)) {
						// The feed summary is wrapped in SummaryTypes, whereas entry summaries are
						// kept as plain strings.
						usn.setSummary(new SummaryTypes(parser.nextText()));
					}
					if (name.equalsIgnoreCase(NODE_USER_UID)) {
						usn.setWdUserUid(parser.nextText());
					}
				}
				// The feed-level block above matches no entry tag, so the entry start tag arrives
				// here and opens a new Entry, replacing the previous reference.
				if (name.equalsIgnoreCase(NODE_ENTRY)) {
					currentEntry = new Entry();
				} else if (currentEntry != null) {

					if (name.equalsIgnoreCase(NODE_LINK)) {
						String type = parser.getAttributeValue(null, "type");
						String rel = parser.getAttributeValue(null, "rel");
						String href = parser.getAttributeValue(null, "href");
						if (href == null) {
							href = parser.nextText();
						}
						Link link = new Link(href, rel, type);
						links.add(link);
					}
					if (name.equalsIgnoreCase(NODE_USER_UID)) {
						currentEntry.setWdUid(parser.nextText());
					}
					if (name.equalsIgnoreCase(NODE_TITLE)) {
						currentEntry.setTitle(parser.nextText());
					}
					if (name.equalsIgnoreCase(NODE_NAME)) {
						// name, uri and email are not checked for an enclosing author element, so
						// any such tag inside an entry fills that entry's author.
						author.setName(parser.nextText());
					}
					if (name.equalsIgnoreCase(NODE_URI)) {
						author.setUri(parser.nextText());
					}
					if (name.equalsIgnoreCase(NODE_EMAIL)) {
						author.setEmail(parser.nextText());
					}
					if (name.equalsIgnoreCase(NODE_UPDATED)) {
						try {
							currentEntry.setUpdated(Converter.stringDateToDate(parser.nextText()));
						} catch (ParseException e) {
							currentEntry.setUpdated(new Date());
						}
					}
					if (name.equalsIgnoreCase(NODE_PUBLISHED)) {
						try {
							currentEntry.setPublished(Converter.stringDateToDate(parser.nextText()));
						} catch (ParseException e) {
							currentEntry.setPublished(new Date());
						}
					}
					if (name.equalsIgnoreCase(NODE_ID)) {
						currentEntry.setId(parser.nextText());
					}
					if (name.equalsIgnoreCase(NODE_SUMMARY)) {
						currentEntry.setSummary(parser.nextText());
					}
				}

				break;
			case XmlPullParser.END_TAG:
				name = parser.getName();

				// Closing an entry attaches the links and author gathered since it opened, adds
				// the entry, and then starts a new author and link list so the next entry shares
				// neither.
				if (name.equalsIgnoreCase("entry") && currentEntry != null) {
					if (links != null) {
						currentEntry.setLinks(links);						
						currentEntry.setAuthor(author);						
					}

					entries.add(currentEntry);
					author = new Author();
					links = new ArrayList<Link>();
				} 
				break;
			}
			eventType = parser.next();
			// The feed's links, author and entries are attached only once END_DOCUMENT is reached;
			// an exception earlier in the parse propagates and nothing is returned.
			if (eventType == XmlPullParser.END_DOCUMENT){
				if (usn!= null && usnLinks!= null){
					usn.setLinks(usnLinks);
					usn.setAuthor(usnAuthor);
					usn.setListEntries(entries);
				}
			}
		}
		closeInputStream();
		return usn;
	}

	/* (non-Javadoc)
	 * @see com.brinotix.mediamanager.networking.xml.BaseParser#parse()
	 */
	@Override
	public UserSocialNetwork parse() throws XmlPullParserException, IOException {
			return parseViewCommunities();
	}
}
