package com.brinotix.mediamanager.networking.xml;

import android.util.Xml;

import com.brinotix.mediamanager.datalayer.conn.sng.media.Batch;
import com.brinotix.mediamanager.datalayer.conn.sng.media.Status;
import com.brinotix.mediamanager.util.Converter;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The Class XmlBatchParser.
 */
public class XmlBatchParser extends BaseParser<Object> {

	
	/** The Constant NODE_BATCH. */
	static final String NODE_BATCH = "batch";
	
	/** The Constant NODE_STATUS. */
	static final String NODE_STATUS = "status";
	
	/** The Constant NODE_SOURCE. */
	static final String NODE_SOURCE = "source";
	
	/** The Constant NODE_ERROR. */
	static final String NODE_ERROR = "error";

	/**
	 * Instantiates a new xml batch parser.
	 *
	 * @param inputStream the input stream
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	public XmlBatchParser(InputStream inputStream) throws IOException {
		super(inputStream);
	}
	

	@Override
	public ArrayList<Batch> parse() throws XmlPullParserException, IOException {
		ArrayList<Batch> batches = null;
		XmlPullParser parser = Xml.newPullParser();
		
		parser.setInput(mInputStream, null);
		
		int eventType = parser.getEventType();
		Batch currentBatch = null;

		boolean done = false;
		

		while (eventType != XmlPullParser.END_DOCUMENT && !done) {
			String name;
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				// The list is created at START_DOCUMENT, so a batch closed before that event would
				// hit a null list.
				batches = new ArrayList<Batch>();
				break;
			case XmlPullParser.START_TAG:
				name = parser.getName();
				if (name.equalsIgnoreCase(NODE_BATCH)) {
					currentBatch = new Batch();
					final String id = parser.getAttributeValue(null, "id");
					if (id != null) {
						currentBatch.setId(Long.parseLong(id));
					}
				} else if (currentBatch != null){
					// This never matches, because batch tags are handled by the branch above, which
					// sets the id.
					if (name.equalsIgnoreCase(NODE_BATCH)) {
						currentBatch.setId(Long.parseLong(parser.getAttributeValue(null, "id")));
					} 
					if (name.equalsIgnoreCase(NODE_STATUS)) {
						// The second Status argument is always 0 here.
						currentBatch.setStatus(new Status(Converter.stringToInt(parser.nextText()), 0));
					}
					if (name.equalsIgnoreCase(NODE_SOURCE)) {
						// An invalid URL throws MalformedURLException, which ends the whole parse.
						final URL source = new URL(parser.nextText());
						currentBatch.setSource(source);
					} 
				}
				break;
			case XmlPullParser.END_TAG:
				name = parser.getName();
				if (name.equalsIgnoreCase(NODE_BATCH) && currentBatch != null){
					// currentBatch is not reset after adding, so later batch tags create new
					// objects, while stray tags after a batch still change the last one.
					batches.add(currentBatch);
				} 
				break;
			}
			eventType = parser.next();
		}
		closeInputStream();
		return batches;
	}

	
}
