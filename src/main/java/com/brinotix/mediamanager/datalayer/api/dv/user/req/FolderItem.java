package com.brinotix.mediamanager.datalayer.api.dv.user.req;

/**
 * Describes a folder to create by its name and the path it goes in.
 */
public class FolderItem {
    /**
     * Both fields are null until set, and neither setter checks its value.
     */
    private String mName;
    private String mPath;

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public String getPath() {
        return mPath;
    }

    public void setPath(String path) {
        this.mPath = path;
    }
}
