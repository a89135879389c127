/*
 * Turns an XML response stream into a list of FileNode objects, one for each file element, using
 * the platform pull parser in a single pass. It also picks up an optional job block and the
 * totalCount attribute of a searchResults element. Tags inside a file either set a field on the
 * current node right away or add to per-file lists and maps. The closing file tag hands those
 * collections to the node, adds the node to the result, and starts fresh collections. getJob and
 * getTotalCount report what the most recent parse found.
 */
package com.brinotix.mediamanager.networking.xml;

import android.util.Xml;

import com.brinotix.mediamanager.datalayer.api.dv.user.repo.Change;
import com.brinotix.mediamanager.datalayer.api.dv.user.repo.DetailType;
import com.brinotix.mediamanager.datalayer.api.dv.user.repo.FileNode;
import com.brinotix.mediamanager.datalayer.api.dv.user.repo.Link;
import com.brinotix.mediamanager.datalayer.api.dv.user.repo.ParsedImageInfo;
import com.brinotix.mediamanager.datalayer.api.dv.user.resp.Job;
import com.brinotix.mediamanager.gui.description.TypeRecognized;
import com.brinotix.mediamanager.util.Converter;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads from mInputStream and releases it with closeInputStream, both supplied by BaseParser, so
 * each instance parses its stream once.
 */
public class XmlFileParser extends BaseParser<ArrayList<FileNode>> {

    /**
     * Namespace for the size, mimeType, width and height attributes of link elements; rel, href
     * and name attributes are read with no namespace.
     */
    public static final String NAMESPACE = "http://alternate.bridato.com/ns/1.0";
    /**
     * Same tag name as NODE_LINK; a link is treated as a job link only while no file element is
     * open, otherwise as a file link.
     */
    static final String NODE_DV_STATUS_LINK = "link";
    public static final String NODE_DELETED = "deleted";
    public static final String NODE_ATTRIBUTES_CHANGED = "attributesChanged";
    public static final String NODE_CHANGE = "change";
    public static final String NODE_FILE = "file";
    static final String NODE_JOB = "job";
    static final String NODE_DV_FILE = "files";
    static final String NODE_DV_STATUS_UID = "uid";
    static final String NODE_DV_STATUS = "status";
    public static final String NODE_SEARCH_RESULTS = "searchResults";
    public static final String NODE_LINK = "link";
    public static final String NODE_NAME = "name";
    public static final String NODE_PARENT_PATH = "parentPath";
    public static final String NODE_SIZE = "size";
    public static final String NODE_LAST_MODIFIED = "versionCreated";
    public static final String NODE_CAPTURE_DATE = "captureDate";
    public static final String NODE_CLIENT_ATTRIBUTE = "clientAttribute";
    public static final String NODE_SYSTEM_ATTRIBUTE = "systemAttribute";
    public static final String NODE_CHECKSUM = "checksum";
    public static final String NODE_CONTENT_TOKEN = "contentToken";
    public static final String NODE_CONTENT_CHANGED = "contentChanged";
    public static final String NODE_FILE_ATTRIBUTE = "fileAttribute";
    public static final String NODE_EXTENSION = "extension";

    /**
     * Static, so every parser instance shares it and the last searchResults element parsed by any
     * instance sets the value that getTotalCount returns.
     */
    private static int mTotalCount = 0;
    /**
     * Assigned only when a closing job tag is reached, so it stays null for documents without a
     * job element.
     */
    private Job mJob = null;

    public XmlFileParser(InputStream in) throws IOException {
        super(in);
    }

    public Job getJob() {
        return mJob;
    }

    /**
     * Events are handled in document order, so a file's child tags only reach the node created by
     * the most recent opening file tag.
     */
    @Override
    public ArrayList<FileNode> parse() throws XmlPullParserException, IOException {

        // Created on the START_DOCUMENT event, which the pull parser reports first, before any
        // file can be added.
        ArrayList<FileNode> files = null;
        FileNode currentFile = null;
        // These accumulators collect data for the open file and are replaced after each closing
        // file tag, so consecutive nodes never share a list or map.
        List<Link> links = new ArrayList<Link>();
        Map<String, String> systemAttrs = new HashMap<String, String>();
        Map<String, String> clientAttrs = new HashMap<String, String>();
        Map<String, String> fileAttrs = new HashMap<String, String>();
        List<ParsedImageInfo> imagesInfo = new ArrayList<ParsedImageInfo>();
        List<Change> changes = new ArrayList<Change>();

        XmlPullParser parser = Xml.newPullParser();
        // auto-detect the encoding from the stream
        parser.setInput(mInputStream, null);
        int eventType = parser.getEventType();
        boolean done = false;
        Job job = null;
        // True between an opening and closing file tag; it keeps file children such as link from
        // being written into the job.
        boolean collectingFile = false;
        while (eventType != XmlPullParser.END_DOCUMENT && !done) {
            String name = "";
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    files = new ArrayList<FileNode>();
                    break;
                case XmlPullParser.END_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    name = parser.getName();
                    // An opening job tag starts a new Job; its status, link and uid children fill
                    // it until the closing tag publishes it to mJob.
                    if (name.equalsIgnoreCase(NODE_JOB)) {
                        job = new Job();
                    }    else if ( job != null && !collectingFile){
                        // nextText reads the element text and leaves the parser on the end tag, so
                        // the later call to next moves past it.
                        if ( name.equalsIgnoreCase(NODE_DV_STATUS)){
                            job.setStatus(parser.nextText());
                        }
                        if ( name.equalsIgnoreCase(NODE_DV_STATUS_LINK)){
                            job.setLink(parser.nextText());
                        }
                        if ( name.equalsIgnoreCase(NODE_DV_STATUS_UID)){
                            job.setUid(parser.nextText());
                        }
                    }

                    // A missing or malformed attribute is handed to Converter.stringToInt
                    // unchanged.
                    if (name.equalsIgnoreCase(NODE_SEARCH_RESULTS)) {
                        setTotalCount(parser.getAttributeValue(null, "totalCount"));
                    }

                    // Each opening file tag starts a new node even if a previous one was never
                    // closed.
                    if (name.equalsIgnoreCase(NODE_FILE)) {
                        currentFile = new FileNode();
                        collectingFile = true;
                    } else if (currentFile != null && collectingFile) {

                        if (name.equalsIgnoreCase(NODE_LINK)) {
                            long size = 0;
                            try {
                                // When the size attribute cannot be parsed, the link keeps the
                                // size 0.
                                size = Converter.stringToLong(parser.getAttributeValue(NAMESPACE, "size"));
                            } catch (ParseException e) {
                            }
                            String mimeType = parser.getAttributeValue(NAMESPACE, "mimeType");
                            String rel = parser.getAttributeValue(null, "rel");
                            String href = parser.getAttributeValue(null, "href");

                            String width = parser.getAttributeValue(NAMESPACE, "width");
                            String height = parser.getAttributeValue(NAMESPACE, "height");

                            // A 64 by 64 link carries a content id in its text: "cid:abc" gives a
                            // cid of "abc", and text without the prefix leaves the cid unchanged.
                            if (width != null && height != null && width.equals(Integer.toString(64))
                                    && height.equals(Integer.toString(64))) {

                                String CID_PREFIX = "cid:";
                                int prefixLength = CID_PREFIX.length();

                                // The text is consumed here, so href stays whatever the attribute
                                // held.
                                String foundString = parser.nextText();
                                if (foundString.startsWith(CID_PREFIX)) {

                                    String cleanCid = foundString.substring(prefixLength, foundString.length());
                                    currentFile.setCid(cleanCid);
                                }
                            } else {
                                // Other links without an href attribute take their target from the
                                // element text instead.
                                if (href == null) {
                                    href = parser.nextText();
                                }
                            }
                            // A file link's target becomes the node id, while a folder link's
                            // target yields the parent path.
                            if ("file".equals(rel)) {
                                currentFile.setId(href);
                            } else if ("folder".equals(rel)) {
                                String pathPattern = "?path=";
                                String tmpPath = href;
                                // indexOf returns -1 when the pattern is absent, giving 5, and 0
                                // when it is at the start, giving 6; neither passes the check, so
                                // the pattern must appear after the first character.
                                int posPath = tmpPath.indexOf(pathPattern) + pathPattern.length();
                                if (posPath > pathPattern.length()) {
                                    // The "href" field is URL-encoded, so decoding it
                                    tmpPath = Converter.decodeUrl(tmpPath.substring(posPath));
                                    int posLastDirSep = tmpPath.lastIndexOf("/");
                                    if (posLastDirSep >= 0) {
                                        currentFile.setParentPath(Converter.stringToPath(tmpPath
                                                .substring(0, posLastDirSep)));
                                    }
                                }
                            }
                            // Alternate content links that have dimensions also produce a
                            // ParsedImageInfo. The Link constructor takes height before width,
                            // while ParsedImageInfo takes width before height.
                            if (width != null && height != null && "content.alternate".equals(rel)) {
                                Link currentLink = new Link(href, rel, mimeType, size, Converter.stringToInt(height),
                                        Converter.stringToInt(width));
                                links.add(currentLink);

                                ParsedImageInfo imgInfo = new ParsedImageInfo(currentLink, Integer.parseInt(width),
                                        Integer.parseInt(height));
                                imagesInfo.add(imgInfo);
                            } else {
                                // Every other link is kept with only its target, relation, type
                                // and size.
                                links.add(new Link(href, rel, mimeType, size));
                            }
                        }

                        if (name.equalsIgnoreCase(NODE_NAME)) {
                            currentFile.setName(parser.nextText());
                        }

                        // A parentPath element overrides any parent path taken from a folder link
                        // earlier in the same file, and a later folder link overrides it in turn.
                        if (name.equalsIgnoreCase(NODE_PARENT_PATH)) {
                            currentFile.setParentPath(Converter.stringToPath(parser.nextText()));
                        }

                        if (name.equalsIgnoreCase(NODE_SIZE)) {
                            try {
                                currentFile.setSize(Converter.stringToLong(parser.nextText()));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }

                        // A date that cannot be parsed is replaced by the current time rather than
                        // left unset.
                        if (name.equalsIgnoreCase(NODE_LAST_MODIFIED)) {
                            try {
                                currentFile.setLastModified(Converter.stringDateToDate(parser.nextText()));
                            } catch (ParseException e) {
                                currentFile.setLastModified(new Date());
                            }
                        }

                        // Falls back to the current time for the same reason as versionCreated.
                        if (name.equalsIgnoreCase(NODE_CAPTURE_DATE)) {
                            try {
                                currentFile.setCaptureDate(Converter.stringDateToDate(parser.nextText()));
                            } catch (ParseException e) {
                                currentFile.setCaptureDate(new Date());
                            }
                        }

                        // Attribute maps are keyed by the name attribute, so a repeated name keeps
                        // only the last text.
                        if (name.equalsIgnoreCase(NODE_SYSTEM_ATTRIBUTE)) {
                            systemAttrs.put(parser.getAttributeValue(null, "name"), parser.nextText());
                        }

                        if (name.equalsIgnoreCase(NODE_CLIENT_ATTRIBUTE)) {
                            clientAttrs.put(parser.getAttributeValue(null, "name"), parser.nextText());
                        }

                        // Only the change type is recorded; the detail is an empty DetailType with
                        // both values null.
                        if (name.equalsIgnoreCase(NODE_CHANGE)) {
                            String changeType = parser.getAttributeValue(null, "type");
                            changes.add(new Change(new DetailType(null, null), changeType));
                        }

                        if (name.equalsIgnoreCase(NODE_ATTRIBUTES_CHANGED)) {
                            currentFile.setAttributesChanged(Converter.stringToBoolean(parser.nextText()));
                        }

                        if (name.equalsIgnoreCase(NODE_DELETED)) {
                            currentFile.setDeleted(Converter.stringToBoolean(parser.nextText()));
                        }

                        if (name.equalsIgnoreCase(NODE_CHECKSUM)) {
                            currentFile.setChecksum(parser.nextText());
                        }

                        if (name.equalsIgnoreCase(NODE_CONTENT_TOKEN)) {
                            currentFile.setContentToken(parser.nextText());
                        }

                        if (name.equalsIgnoreCase(NODE_CONTENT_CHANGED)) {
                            currentFile.setContentChanged(Converter.stringToBoolean(parser.nextText()));
                        }

                        if (name.equalsIgnoreCase(NODE_EXTENSION)) {
                            currentFile.setExtension(parser.nextText());
                        }

                        if (name.equalsIgnoreCase(NODE_FILE_ATTRIBUTE)) {
                            fileAttrs.put(parser.getAttributeValue(null, "name"), parser.nextText());
                        }
                    }
                    break;
                // Closing tags are what publish results: a job to mJob, and a file's collected
                // data to its node.
                case XmlPullParser.END_TAG:
                    name = parser.getName();
                    if (name.equalsIgnoreCase(NODE_JOB) && job != null) {
                        mJob = job;
                        job = null;
                    }
                    // Only the most recent node is finished; collectingFile is cleared so job tags
                    // after it are read again.
                    if (name.equalsIgnoreCase(NODE_FILE) && currentFile != null) {
                        collectingFile = false;
                        if (links != null) {
                            currentFile.setLinks(links);
                            links = new ArrayList<Link>();
                        }

                        if (imagesInfo != null) {
                            currentFile.setImagesInfo(imagesInfo);
                            imagesInfo = new ArrayList<ParsedImageInfo>();
                        }

                        if (systemAttrs != null) {
                            // Runs before the map is attached, using the extension element already
                            // read inside this file.
                            fixMimeType(systemAttrs, currentFile.getExtension());
                            currentFile.setSystemAttributes(systemAttrs);
                            systemAttrs = new HashMap<String, String>();
                        }

                        if (clientAttrs != null) {
                            currentFile.setClientAttributes(clientAttrs);
                            clientAttrs = new HashMap<String, String>();
                        }

                        if (fileAttrs != null) {
                            currentFile.setFileAttributes(fileAttrs);
                            fileAttrs = new HashMap<String, String>();
                        }

                        if (changes != null) {
                            currentFile.setChanges(changes);
                            changes = new ArrayList<Change>();
                        }

                        // A node reaches the result only through its closing tag, so a file
                        // element left unclosed at the end of the document is dropped.
                        files.add(currentFile);
                    }
                    break;
                case XmlPullParser.TEXT:
                    break;
            }
            // Advancing happens after handling, so the event reached here is the one the loop
            // tests against END_DOCUMENT.
            eventType = parser.next();
        }
        // The stream is closed only when the loop ends normally; a parser exception leaves this
        // call unreached.
        closeInputStream();
        return files;
    }

    /**
     * Reflects the latest searchResults seen by any instance, because the field is static.
     */
    public int getTotalCount() {
        return mTotalCount;
    }

    /**
     * Converting the text to a number is left entirely to Converter.stringToInt.
     */
    public static void setTotalCount(String totalCount) {
        mTotalCount = Converter.stringToInt(totalCount);
    }

    /**
     * Replaces a generic zip Mime-Type with a specific type for the listed office formats, for
     * example extension "DOCX" with "application/zip" becomes TypeRecognized.getMimeType("docx").
     * The map is modified in place.
     */
    public static void fixMimeType(Map<String, String> systemAttrs, String extension) {

        // Every listed extension has four letters, so other lengths cannot match and are skipped
        // early.
        if (extension == null || extension.length() != 4) {
            return;
        }

        String mimeType = systemAttrs.get("Mime-Type");
        // The comparison ignores case, so "Application/ZIP" is also replaced.
        if (mimeType == null || !mimeType.equalsIgnoreCase("application/zip")) {
            return;
        }

        String[] extensions = {"docx", "dotx", "xlsx", "xltx", "pptx", "potx", "ppsx"};
        for (String ext : extensions) {
            if (extension.equalsIgnoreCase(ext)) {
                // The lowercase list entry is passed, not the extension as written, so the lookup
                // does not depend on the file's casing.
                mimeType = TypeRecognized.getMimeType(ext);
                systemAttrs.put("Mime-Type", mimeType);
                break;
            }
        }
    }
}
