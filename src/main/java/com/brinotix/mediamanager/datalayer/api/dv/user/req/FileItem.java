/*
 * Describes one file by name, parent path, checksum and base checksum, each a string with a getter
 * and setter. Files groups a list of these, and every field stays null until set.
 */
package com.brinotix.mediamanager.datalayer.api.dv.user.req;

public class FileItem {
    private String mName;
    private String mParentPath;
    private String mChecksum;
    private String mBaseChecksum;

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public String getParentPath() {
        return mParentPath;
    }

    public void setParentPath(String parentPath) {
        this.mParentPath = parentPath;
    }

    public String getChecksum() {
        return mChecksum;
    }

    public void setChecksum(String checksum) {
        this.mChecksum = checksum;
    }

    public String getBaseChecksum() {
        return mBaseChecksum;
    }

    public void setBaseChecksum(String baseChecksum) {
        this.mBaseChecksum = baseChecksum;
    }
}
