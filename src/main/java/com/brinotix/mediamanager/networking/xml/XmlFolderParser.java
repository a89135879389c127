/*
 * Reads a folder listing or search result as XML from the stream given to the constructor and
 * builds a root FolderNode with lists of child FileNode and FolderNode entries. parse drives an
 * XmlPullParser through one loop. Start tags either open the item being read or fill its
 * properties. End tags of file and folder elements hand that item the links, attributes and
 * changes collected so far and append it to a list. When the document ends, everything gathered at
 * root level is attached to the root folder. The totalCount attribute is kept in an instance
 * field, which callers read back through getTotalCount.
 */
package com.brinotix.mediamanager.networking.xml;

import android.util.Xml;

import com.brinotix.mediamanager.datalayer.api.dv.user.repo.Change;
import com.brinotix.mediamanager.datalayer.api.dv.user.repo.DetailType;
import com.brinotix.mediamanager.datalayer.api.dv.user.repo.FileNode;
import com.brinotix.mediamanager.datalayer.api.dv.user.repo.Link;
import com.brinotix.mediamanager.datalayer.api.dv.user.resp.FolderNode;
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
 * Builds a FolderNode tree, one level deep, from the pull events of the stream held by the base
 * class; parse is the single entry point.
 */
public class XmlFolderParser extends BaseParser<Object> {

    /**
     * Element names below are compared with equalsIgnoreCase, so the case of tags in the stream
     * does not matter.
     */
    static final String NODE_EXTENSION = "extension";
    static final String NODE_FILE = "file";
    static final String NODE_FOLDER = "folder";
    static final String NODE_LAST_MODIFIED = "lastModified";
    static final String NODE_SIZE = "size";
    static final String NODE_LINK = "link";
    static final String NODE_NAME = "name";
    static final String NODE_PARENT_PATH = "parentPath";
    static final String NODE_SEARCH_RESULTS = "searchResults";
    static final String NODE_CHANGE = "change";
    /**
     * Namespace used only to look up the mimeType attribute of link elements; rel and href are
     * read without a namespace.
     */
    static final String NAMESPACE = "http://alternate.bridato.com/ns/1.0";
    static final String NODE_SYSTEM_ATTRIBUTE = "systemAttribute";
    static final String NODE_CLIENT_ATTRIBUTE = "clientAttribute";
    static final String NODE_ATTRIBUTES_CHANGED = "attributesChanged";
    static final String NODE_CHECKSUM = "checksum";
    static final String NODE_CONTENT_CHANGED = "contentChanged";
    static final String NODE_DELETED = "deleted";
    static final String NODE_CONTENT_TOKEN = "contentToken";
    static final String NODE_VERSION_CREATED = "versionCreated";
    static final String NODE_FILE_ATTRIBUTE = "fileAttribute";
    /**
     * Counts every file or folder start tag opened so far. Root properties are read only while it
     * equals 1, so parse relies on it starting at zero and each instance parses one stream.
     */
    private int mItemsCount = 0;
    /**
     * Holds the totalCount attribute once converted; zero also means "not read yet", which lets a
     * later folder tag supply it.
     */
    private int mTotalCount = 0;

    /**
     * Starts the stored count at the converted value of "0", so the first folder start tag takes
     * its totalCount attribute.
     */
    public XmlFolderParser(InputStream inputStream)
        throws IOException, XmlPullParserException {
        super(inputStream);
        setTotalCount("0");
    }

    /**
     * Walks the whole document once and returns the root folder. Its files, folders and root-level
     * attributes are attached only if the last tag event before the end of the document is the
     * closing searchResults or folder element.
     */
    @Override
    public FolderNode parse() throws XmlPullParserException, IOException {
        // Created on START_DOCUMENT, which is the event the pull parser reports first, so these
        // lists exist before any end tag adds to them.
        List<FileNode> files = null;
        List<FolderNode> folders = null;
        // Root-level collections are kept apart from the per-item ones below, so the root's links
        // and attributes never mix with those of a child.
        List<Link> rootLinks = new ArrayList<Link>();
        Map<String, String> rootSystemAttributes = new HashMap<String, String>();
        Map<String, String> rootClientAttributes = new HashMap<String, String>();
        List<Change> rootChanges = new ArrayList<Change>();
        // Collected for the file or folder currently being parsed
        List<Link> links = new ArrayList<Link>();
        Map<String, String> systemAttributes = new HashMap<String, String>();
        Map<String, String> clientAttributes = new HashMap<String, String>();
        Map<String, String> fileAttributes = new HashMap<String, String>();
        List<Change> changes = new ArrayList<Change>();

        XmlPullParser parser = Xml.newPullParser();
        // A null encoding lets the pull parser detect the encoding from the stream itself.
        parser.setInput(mInputStream, null);

        FileNode currentFile = null;
        FolderNode currentFolder = null;
        // Default root, used as is when the document is a searchResults list with no depth-1
        // folder element.
        FolderNode rootFolder = new FolderNode();

        int eventType = parser.getEventType();
        boolean done = false;
        String name = null;
        // name is reset on every event so that, after parser.next(), it still shows whether the
        // event just handled was a tag and which one.
        while (eventType != XmlPullParser.END_DOCUMENT && !done) {
            name = null;
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:

                    files = new ArrayList<FileNode>();
                    folders = new ArrayList<FolderNode>();

                    break;
                case XmlPullParser.START_TAG:
                    name = parser.getName();

                    // The total comes from a searchResults tag, or from any folder tag while the
                    // stored count is still zero. A conversion failure closes the stream before
                    // the exception is passed on.
                    if (name.equalsIgnoreCase(NODE_SEARCH_RESULTS)
                            || (name.equalsIgnoreCase(NODE_FOLDER) && getTotalCount() == 0)) {
                        try {
                            setTotalCount(parser.getAttributeValue(null, "totalCount"));
                        } catch (XmlPullParserException ex) {
                            closeInputStream();
                            throw ex;
                        }
                    }
                    // The order of these branches matters: a tag that opens a new item is never
                    // also treated as a property of the item already open.
                    if (name.equalsIgnoreCase(NODE_FILE)) {
                        currentFile = new FileNode();
                        mItemsCount++;
                    } else if (name.equalsIgnoreCase(NODE_FOLDER)
                            && parser.getDepth() >= 2) {
                        currentFolder = new FolderNode();
                        mItemsCount++;
                    } else if (name.equalsIgnoreCase(NODE_FOLDER)
                            && parser.getDepth() == 1) {
                        rootFolder = new FolderNode();
                        mItemsCount++;
                    } else if (mItemsCount == 1 && currentFile == null && currentFolder == null) {
                        if (name.equalsIgnoreCase(NODE_LINK)) {
                            // The mimeType attribute is namespaced; rel and href are not.
                            String type = parser.getAttributeValue(NAMESPACE,
                                    "mimeType");
                            String rel = parser.getAttributeValue(null, "rel");
                            String href = parser.getAttributeValue(null, "href");
                            // A link may carry its target either as an href attribute or as
                            // element text. nextText consumes up to the element's end tag, so that
                            // END_TAG never reaches the switch below.
                            if (href == null) {
                                href = parser.nextText();
                            }
                            rootLinks.add(new Link(href, rel, type));
                        }

                        if (name.equalsIgnoreCase(NODE_NAME)) {
                            rootFolder.setName(parser.nextText());
                        }

                        // versionCreated and lastModified both set the same date, so whichever
                        // appears later in the stream wins. An unparsable date falls back to the
                        // current time.
                        if (name.equalsIgnoreCase(NODE_VERSION_CREATED)) {
                            try {
                                rootFolder.setLastModified(Converter.stringDateToDate(parser.nextText()));
                            } catch (ParseException e) {
                                rootFolder.setLastModified(new Date());
                            }
                        }

                        if (name.equalsIgnoreCase(NODE_PARENT_PATH)) {
                            rootFolder.setParentPath(Converter.stringToPath(parser.nextText()));
                        }

                        // A size that fails to convert is logged and leaves the previous size in
                        // place; parsing continues.
                        if (name.equalsIgnoreCase(NODE_SIZE)) {
                            try {
                                rootFolder.setSize(Converter.stringToLong(parser.nextText()));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }

                        if (name.equalsIgnoreCase(NODE_LAST_MODIFIED)) {
                            try {
                                rootFolder.setLastModified(Converter.stringDateToDate(parser.nextText()));
                            } catch (ParseException e) {
                                rootFolder.setLastModified(new Date());
                            }
                        }

                        // The attribute's name attribute is the key and its text is the value. A
                        // repeated name overwrites the earlier value.
                        if (name.equalsIgnoreCase(NODE_SYSTEM_ATTRIBUTE)) {
                            rootSystemAttributes.put(parser
                                    .getAttributeValue(null, "name"), parser
                                    .nextText());
                        }

                        if (name.equalsIgnoreCase(NODE_CLIENT_ATTRIBUTE)) {
                            rootClientAttributes.put(parser
                                    .getAttributeValue(null, "name"), parser
                                    .nextText());
                        }

                        // Changes record only their type attribute; the detail is built empty with
                        // two null parts.
                        if (name.equalsIgnoreCase(NODE_CHANGE)) {
                            String changeType = parser.getAttributeValue(null, "type");
                            rootChanges.add(new Change(new DetailType(null, null), changeType));
                        }

                        if (name.equalsIgnoreCase(NODE_ATTRIBUTES_CHANGED)) {
                            rootFolder.setAttributesChanged(Converter.stringToBoolean(parser.nextText()));
                        }

                        if (name.equalsIgnoreCase(NODE_DELETED)) {
                            rootFolder.setDeleted(Converter.stringToBoolean(parser.nextText()));
                        }

                    } else if (currentFile != null) {
                        // The same property tags as at root level, plus file-only ones. Values go
                        // to the open FileNode, and list or map values go to the shared per-item
                        // collections until the file's end tag.
                        if (name.equalsIgnoreCase(NODE_LINK)) {
                            String type = parser.getAttributeValue(NAMESPACE, "mimeType");
                            String rel = parser.getAttributeValue(null, "rel");
                            String href = parser.getAttributeValue(null, "href");
                            if (href == null) {
                                href = parser.nextText();
                            }
                            // A link with rel "file" supplies the file's id. A link with rel
                            // "folder" points at the containing folder and yields the parent path.
                            if ("file".equals(rel)) {
                                currentFile.setId(href);
                            } else if ("folder".equals(rel)) {
                                // Derive the parent path from the "?path=" query of the folder link
                                String pathPattern = "?path=";
                                String tmpPath = href;
                                // Example: "a?path=/docs/report.pdf" gives indexOf 1 and posPath
                                // 7. If the pattern is missing, indexOf is -1 and posPath becomes
                                // 5.
                                int posPath = tmpPath.indexOf(pathPattern) + pathPattern.length();
                                // Also false when the pattern sits at index 0 (posPath 6), so only
                                // a query after some prefix is used.
                                if (posPath > pathPattern.length()) {
                                    tmpPath = Converter.decodeUrl(tmpPath.substring(posPath));
                                    int posLastDirSep = tmpPath.lastIndexOf("/");
                                    if (posLastDirSep >= 0) {
                                        // Continuing the example, the last "/" is at 5, so the
                                        // parent path is "/docs" without a trailing slash. A later
                                        // parentPath element overwrites it.
                                        currentFile.setParentPath(Converter.stringToPath(tmpPath.substring(0, posLastDirSep)));
                                    }
                                }
                            }
                            links.add(new Link(href, rel, type));
                        }

                        if (name.equalsIgnoreCase(NODE_NAME)) {
                            currentFile.setName(parser.nextText());
                        }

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

                        // For files, either tag sets the last-modified date; a later one
                        // overwrites an earlier one, and a parse failure uses the current time.
                        if (name.equalsIgnoreCase(NODE_LAST_MODIFIED) || name.equalsIgnoreCase(NODE_VERSION_CREATED)) {
                            try {
                                currentFile.setLastModified(Converter.stringDateToDate(parser.nextText()));
                            } catch (ParseException e) {
                                currentFile.setLastModified(new Date());
                            }
                        }

                        if (name.equalsIgnoreCase(NODE_SYSTEM_ATTRIBUTE)) {
                            systemAttributes.put(parser.getAttributeValue(
                                    null, "name"), parser.nextText());
                        }

                        if (name.equalsIgnoreCase(NODE_CLIENT_ATTRIBUTE)) {
                            clientAttributes.put(parser.getAttributeValue(
                                    null, "name"), parser.nextText());
                        }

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

                        // File attributes are collected only for files; folders have no equivalent
                        // map.
                        if (name.equalsIgnoreCase(NODE_FILE_ATTRIBUTE)) {
                            fileAttributes.put(parser.getAttributeValue(null,
                                    "name"), parser.nextText());
                        }

                    } else if (currentFolder != null) {
                        // Folders read a subset of the file properties. Only rel "folder" links
                        // are interpreted, and no id is taken from links.
                        if (name.equalsIgnoreCase(NODE_LINK)) {
                            String type = parser.getAttributeValue(NAMESPACE, "mimeType");
                            String rel = parser.getAttributeValue(null, "rel");
                            String href = parser.getAttributeValue(null, "href");
                            if (href == null) {
                                href = parser.nextText();
                            }
                            if ("folder".equals(rel)) {
                                String pathPattern = "?path=";
                                String tmpPath = href;
                                int posPath = tmpPath.indexOf(pathPattern) + pathPattern.length();
                                if (posPath > pathPattern.length()) {
                                    tmpPath = Converter.decodeUrl(tmpPath.substring(posPath));
                                    int posLastDirSep = tmpPath.lastIndexOf("/");
                                    if (posLastDirSep >= 0) {
                                        // Unlike the file branch, the cut keeps the trailing
                                        // slash: for "x?path=/docs/sub", the last "/" is at 5, and
                                        // substring(0, 6) gives "/docs/".
                                        String parentPath = tmpPath.substring(0, posLastDirSep + 1);
                                        currentFolder.setParentPath(Converter.stringToPath(parentPath));
                                    }
                                }
                            }
                            links.add(new Link(href, rel, type));
                        }

                        if (name.equalsIgnoreCase(NODE_NAME)) {
                            currentFolder.setName(parser.nextText());
                        }

                        if (name.equalsIgnoreCase(NODE_PARENT_PATH)) {
                            currentFolder.setParentPath(Converter.stringToPath(parser.nextText()));
                        }

                        if (name.equalsIgnoreCase(NODE_SIZE)) {
                            try {
                                currentFolder.setSize(Converter.stringToLong(parser.nextText()));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }

                        if (name.equalsIgnoreCase(NODE_LAST_MODIFIED) || name.equalsIgnoreCase(NODE_VERSION_CREATED)) {
                            try {
                                currentFolder.setLastModified(Converter.stringDateToDate(parser.nextText()));
                            } catch (ParseException e) {
                                currentFolder.setLastModified(new Date());
                            }
                        }

                        if (name.equalsIgnoreCase(NODE_SYSTEM_ATTRIBUTE)) {
                            systemAttributes.put(parser.getAttributeValue(null, "name"), parser.nextText());
                        }

                        if (name.equalsIgnoreCase(NODE_CLIENT_ATTRIBUTE)) {
                            clientAttributes.put(parser.getAttributeValue(null, "name"), parser.nextText());
                        }

                        // Changes go into the same per-item list that files use; the folder's end
                        // tag hands them over.
                        if (name.equalsIgnoreCase(NODE_CHANGE)) {
                            String changeType = parser.getAttributeValue(null, "type");
                            changes.add(new Change(new DetailType(null, null), changeType));
                        }

                        if (name.equalsIgnoreCase(NODE_ATTRIBUTES_CHANGED)) {
                            currentFolder.setAttributesChanged(Converter.stringToBoolean(parser.nextText()));
                        }

                        if (name.equalsIgnoreCase(NODE_DELETED)) {
                            currentFolder.setDeleted(Converter.stringToBoolean(parser.nextText()));
                        }

                    }
                    break;
                case XmlPullParser.END_TAG:
                    name = parser.getName();

                    // Only closing file or folder tags of an open child act here. Property
                    // elements read with nextText never arrive as END_TAG events.
                    if (name.equalsIgnoreCase(NODE_FILE)
                            && currentFile != null) {

                        // Each collection is handed to the file and then replaced with a new one,
                        // so the next item starts empty and does not share containers with this
                        // file.
                        if (currentFile != null && links != null) {
                            currentFile.setLinks(links);
                            links = new ArrayList<Link>();
                        }
                        if (systemAttributes != null) {
                            currentFile.setSystemAttributes(systemAttributes);
                            systemAttributes = new HashMap<String, String>();
                        }
                        if (clientAttributes != null) {
                            currentFile.setClientAttributes(clientAttributes);
                            clientAttributes = new HashMap<String, String>();
                        }
                        if (changes != null) {
                            currentFile.setChanges(changes);
                            changes = new ArrayList<Change>();
                        }
                        if (fileAttributes != null) {
                            currentFile.setFileAttributes(fileAttributes);
                            fileAttributes = new HashMap<String, String>();
                        }
                        // The finished file joins the root's list, and clearing currentFile sends
                        // later property tags back to the root or folder branches.
                        files.add(currentFile);
                        currentFile = null;

                    } else if (name.equalsIgnoreCase(NODE_FOLDER)
                            && currentFolder != null) {

                        // Folders take only links and changes. Any system or client attributes
                        // read inside a child folder are dropped here, so the next file that
                        // closes does not receive them.
                        if (currentFolder != null && links != null) {
                            currentFolder.setLinks(links);
                            links = new ArrayList<Link>();
                        }
                        systemAttributes = new HashMap<String, String>();
                        clientAttributes = new HashMap<String, String>();
                        if (currentFolder != null && changes != null) {
                            currentFolder.setChanges(changes);
                            changes = new ArrayList<Change>();
                        }

                        // Clearing currentFolder means the root folder's own closing tag finds no
                        // open child and falls through.
                        folders.add(currentFolder);
                        currentFolder = null;
                    }
                    break;

                default:
                    break;
            }

            // Advancing here, rather than at the top of the loop, lets the check below see both
            // the new event and the name of the event just handled.
            eventType = parser.next();
            
            // Root assembly happens only when the document ends right after the closing root tag
            // (searchResults or folder). Otherwise the returned root lacks its children and root
            // attributes.
            if (eventType == XmlPullParser.END_DOCUMENT 
                    && (name.equalsIgnoreCase(NODE_SEARCH_RESULTS) || name.equalsIgnoreCase(NODE_FOLDER))
                    && rootFolder != null) {

                if (rootLinks != null) {
                    // The root receives the links, changes and attributes read at root level.
                    rootFolder.setLinks(rootLinks);
                    links = new ArrayList<Link>();
                }
                if (rootFolder != null && changes != null) {
                    rootFolder.setChanges(rootChanges);
                    changes = new ArrayList<Change>();
                }
                // Root attribute maps and both child lists are attached as built, with no copy
                // made.
                rootFolder.setSystemAttributes(rootSystemAttributes);
                rootFolder.setClientAttributes(rootClientAttributes);
                rootFolder.setFiles(files);
                rootFolder.setFolders(folders);

            }
        }
        // The stream is closed after a normal finish here, and after a failed totalCount
        // conversion inside the loop.
        closeInputStream();
        return rootFolder;
    }

    /**
     * Returns zero until a totalCount attribute has been converted; otherwise it returns the value
     * from the searchResults or folder tag that supplied it.
     */
    public int getTotalCount() {
        return mTotalCount;
    }

    /**
     * Conversion goes through Converter.stringToInt. Any XmlPullParserException it raises is
     * passed on, and parse closes the stream before rethrowing it.
     */
    public void setTotalCount(String totalCount) throws XmlPullParserException {
        mTotalCount = Converter.stringToInt(totalCount);
    }

}
