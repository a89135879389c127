/*
 * Wraps a link string that carries a "path=" parameter and derives file values from it.
 * getFilePath is the core step: it takes the text after the first "path=", turns each "%2F" into
 * "/" and trims anything past a short extension through extractFilename. getFileName and
 * getParentPath build on that result and return null when it is null. getContentPath rewrites the
 * whole link instead, and equals and hashCode compare the raw link text.
 */
package com.brinotix.mediamanager.datalayer.api.dv.user.repo;

import com.brinotix.mediamanager.util.Log;

public class Path {
    private static final String LOG_TAG = "mediamanager.datalayer.api.dv.user.repo.Path";
    public static final String PATH = "path=/";
    public static final String ENCODED_PATH = "path=%2F";
    private static final String PATH_SHORT = "path=";
    public static final String SYS_DIR_SEPARATOR = "/";
    private static final String URL_DIR_SEPARATOR = "%2F";
    protected String mPath = "";
    /**
     * Used as a regular expression by replaceAll, so the question mark is escaped to match
     * literally instead of making the preceding "e" optional.
     */
    private static final String ID_PART = "file\\?path";
    /**
     * Longest extension extractFilename keeps: at most five characters after the last dot.
     */
    private static final int MAX_EXTENSION_LENGTH = 5;
    private static final String CONTENT_PART = "file/content?path";

    public Path(String path) {
        mPath = path;
    }

    public String toString() {
        return mPath;
    }

    public String getFileName() {
        String path = getFilePath();
        if (path == null) {
            return null;
        } else {
            return retrieveFileNameFromPath(path);
        }
    }

    public String getFilePath() {
        Log.d(LOG_TAG, "> getFilePath, mPath=" + mPath);
        String path = null;
        int index;

        if (mPath != null) {
            index = mPath.indexOf(PATH_SHORT);
            if (index == -1) {
                Log.d(LOG_TAG, "< getFilePath, index == -1, return null");
            } else {
                // Example: ".../file?path=%2Fmusic%2Fa.mp3" gives "/music/a.mp3" after the decode
                // and trim below.
                path = mPath.substring(index + PATH_SHORT.length());
                path = path.replace(URL_DIR_SEPARATOR, SYS_DIR_SEPARATOR);
                path = extractFilename(path);
                Log.d(LOG_TAG, "< getFilePath, return ret = " + path);
            }
        } else {
            Log.d(LOG_TAG, "< getFilePath, mPath == null, return null");
        }
        return path;
    }

    public String getParentPath() {
        Log.d(LOG_TAG, "> getParentPath");
        String retPath = "/";
        String path = getFilePath();
        if (path != null) {
            int lastSlash = path.lastIndexOf(SYS_DIR_SEPARATOR);
            // With no slash, or a slash only at index 0 as in "/a.mp3", the substring is empty and
            // becomes "/" below; "/music/a.mp3" gives "/music".
            if (lastSlash < 0) {
                retPath = "";
            } else {
                retPath = path.substring(0, lastSlash);
            }
            if (retPath.equalsIgnoreCase("")) {
                retPath = "/";
            }
            Log.d(LOG_TAG, "< getParentPath, return retPath = " + retPath);
        } else {
            Log.d(LOG_TAG, "< getParentPath, return null");
            retPath = null;
        }
        return retPath;
    }

    public String getContentPath() {
        if (mPath == null) {
            return null;
        }
        String contentPath = mPath.replaceAll(ID_PART, CONTENT_PART);
        Log.d(getClass().getCanonicalName(), "contentPath " + contentPath + " path " + mPath);
        return contentPath;
    }

    public String getPath() {
        return mPath;
    }

    public void setPath(String path) {
        mPath = path;
    }

    public int hashCode() {
        return mPath.hashCode();
    }

    public boolean equals(Object obj) {
        boolean retVal = false;

        if (obj != null && obj instanceof Path) {
            Path objPath = (Path) obj;
            retVal = getPath().equals(objPath.getPath());
        }
        return retVal;
    }

    /**
     * Returns the text after the last "/", or the whole string if there is none; "/music/a.mp3"
     * gives "a.mp3". fullPath must not be null.
     */
    public static String retrieveFileNameFromPath(String fullPath) {
        String fileName = fullPath;
        int index = fullPath.lastIndexOf("/");
        if (index != -1) {
            fileName = fullPath.substring(index + 1);
        }
        return fileName;
    }

    /**
     * Cuts the string just after the extension that follows the last dot. This only happens when
     * the dot is not at index 0 and at least five characters follow it; otherwise the input comes
     * back as is. Example: "a/b.jpeg?x=1" keeps "a/b.jpeg", "x.abcdefg" becomes "x.abcde", and
     * "a.mp3" is unchanged because only three characters follow its dot.
     */
    public static String extractFilename(String filepath) {
        Log.d(LOG_TAG, ">> extractFilename filepath=" + filepath);
        String ret = filepath;
        char c;
        int position = ret.lastIndexOf('.'); // look for a '.'
        int length = ret.length();
        if (position > 0 && position + MAX_EXTENSION_LENGTH < length) {
            for (int i = 1; i <= MAX_EXTENSION_LENGTH; i++) {
                c = ret.charAt(position + i);
                if (!Character.isLetterOrDigit(c)) { // the extension ends at the first non-alphanumeric character
                    ret = ret.substring(0, position + i);
                    break;
                } else if (i == MAX_EXTENSION_LENGTH) { // cut off anything after the longest allowed extension
                    ret = ret.substring(0, position + MAX_EXTENSION_LENGTH + 1);
                }
            }
        }

        Log.d(LOG_TAG, "<< extractFilename ret=" + ret);
        return ret;
    }
}
