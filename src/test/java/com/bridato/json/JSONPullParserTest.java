/*
 * Tests a JSON-backed XmlPullParserFactory obtained from the platform under the name "json". One
 * test writes a folder holding two files to JSON through LCCObjectInputStream and reads the result
 * back with DataModelSerializer. The other tests drive the parser directly and check the
 * BadgerFish mapping: "@" keys become attributes, "@xmlns" declares namespaces, arrays become
 * repeated elements and "$" becomes text. Each test gets a fresh parser from parse(), which turns
 * on namespace processing.
 */
package com.bridato.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bridato.lcc.LCCObject;
import com.bridato.lcc.dv.model.DVObject;
import com.bridato.lcc.dv.model.File;
import com.bridato.lcc.dv.model.Folder;
import com.bridato.lcc.platform.Platform;
import com.bridato.lcc.platform.android.AndroidPlatformFactory;
import com.bridato.serialization.DataModelSerializer;
import com.bridato.serialization.LCCObjectInputStream;
import com.bridato.serialization.PropertyInfo;

import org.apache.commons.io.IOUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

/**
 * The DV library's JSON mode: the platform's "json" factory writes DV model objects as BadgerFish
 * JSON and reads them back, the way RESTDispatcher parses a response.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JSONPullParserTest {
	private static final String DV_NS = "http://dv.bridato.com/ns/1.0";

	private Platform platform;
	private XmlPullParserFactory factory;

	@Before
	public void setUp() throws Exception {
		// The platform is built with a lambda that returns null for any key.
		platform = AndroidPlatformFactory.newInstance(RuntimeEnvironment.getApplication(), key -> null);
		factory = platform.getXmlPullParserFactory("json");
	}

	private XmlPullParser parse(String json) throws Exception {
		XmlPullParser pp = factory.newPullParser();
		// Without namespace processing, getNamespace would not resolve the "@xmlns" declarations
		// that badgerFishReadsAsEvents and the round trip depend on.
		pp.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
		pp.setInput(new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8)), "UTF-8");
		return pp;
	}

	@Test
	public void folderWithFilesRoundTrips() throws Exception {
		Folder folder = new Folder();
		folder.setProperty("name", "Music");
		folder.setTotalCount(2L);
		for (String name : new String[] {"a.mp3", "b.mp3"}) {
			File file = new File();
			file.setProperty("name", name);
			// The size is the name's length, so "b.mp3" yields 5, which the read-back check
			// expects.
			file.setProperty("size", Long.valueOf(name.length()));
			// Setting "file" twice adds to the folder's file list rather than replacing it; the
			// JSON shows both as one array and the read side finds two entries.
			folder.setProperty("file", file);
		}
		DataModelSerializer serializer = new DataModelSerializer(new LCCObject[] {new DVObject()}, platform.getLog());
		String json = IOUtils.toString(new LCCObjectInputStream(factory, serializer, DV_NS, folder), StandardCharsets.UTF_8);
		// The writer escapes "/" as "\/" inside strings, hence the replace. totalCount is written
		// as an attribute with the string value "2", ahead of the child elements.
		assertTrue(json, json.startsWith("{\"folder\":{\"@xmlns\":{\"$\":\"" + DV_NS.replace("/", "\\/") + "\"},\"@totalCount\":\"2\""));
		assertTrue(json, json.contains("\"file\":[{\"name\":{\"$\":\"a.mp3\"}"));

		XmlPullParser pp = parse(json);
		// nextTag moves to the root START_TAG, so getNamespace and getName below describe the
		// folder element.
		pp.nextTag();
		Folder read = (Folder) serializer.read(pp, null, 0, pp.getNamespace(), pp.getName(), new PropertyInfo(), DV_NS);
		assertEquals("Music", read.getProperty("name"));
		assertEquals(Long.valueOf(2), read.getTotalCount());
		assertEquals(2, read.getFileList().size());
		File second = (File) read.getFileList().elementAt(1);
		assertEquals("b.mp3", second.getProperty("name"));
		assertEquals(Long.valueOf(5), second.getProperty("size"));
	}

	@Test
	public void badgerFishReadsAsEvents() throws Exception {
		// Unprefixed elements take the default namespace "urn:d", the "dv" prefix maps to
		// "urn:dv", and the second file redeclares the default as "urn:x" for itself only.
		XmlPullParser pp = parse("{\"dv:folder\":{\"@xmlns\":{\"$\":\"urn:d\",\"dv\":\"urn:dv\"},"
				+ "\"@name\":\"Music\",\"@dv:id\":\"7\",\"file\":[{\"$\":\"a\"},{\"@xmlns\":{\"$\":\"urn:x\"},\"$\":\"b\"}],\"$\":\"hi\"}}");
		StringBuilder trace = new StringBuilder();
		for (int type = pp.next(); type != XmlPullParser.END_DOCUMENT; type = pp.next()) {
			if (type == XmlPullParser.START_TAG) {
				trace.append("<{").append(pp.getNamespace()).append('}').append(pp.getName()).append(pp.getDepth());
				for (int i = 0; i < pp.getAttributeCount(); i++) {
					trace.append(" {").append(pp.getAttributeNamespace(i)).append('}')
							.append(pp.getAttributeName(i)).append('=').append(pp.getAttributeValue(i));
				}
				trace.append('>');
			} else if (type == XmlPullParser.END_TAG) {
				trace.append("</").append(pp.getName()).append(pp.getDepth()).append('>');
			} else {
				// Any event other than a tag or text is written as "?" plus its type, so an
				// unexpected event makes the final comparison fail.
				trace.append(type == XmlPullParser.TEXT ? pp.getText() : "?" + type);
			}
		}
		// The unprefixed attribute "name" gets a null namespace even though a default is declared.
		// The "$" text "hi" comes out right after the folder's start tag, although it is last in
		// the JSON. Depth is 1 for the folder and 2 for each file.
		assertEquals("<{urn:dv}folder1 {null}name=Music {urn:dv}id=7>hi"
				+ "<{urn:d}file2>a</file2><{urn:x}file2>b</file2></folder1>", trace.toString());
	}

	@Test
	public void eventTypeFollowsNext() throws Exception {
		XmlPullParser pp = parse("{\"folder\":{\"file\":{\"$\":\"a\"}}}");
		for (int type = pp.next(); type != XmlPullParser.END_DOCUMENT; type = pp.next()) {
			assertEquals(type, pp.getEventType());
		}
	}

	@Test(expected = XmlPullParserException.class)
	public void malformedDocumentFails() throws Exception {
		// The input stops after an attribute with both objects still open; the test passes only if
		// XmlPullParserException is thrown.
		parse("{\"folder\":{\"@name\":\"Music\",").nextTag();
	}
}
