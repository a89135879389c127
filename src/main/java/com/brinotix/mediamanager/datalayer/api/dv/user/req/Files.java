/*
 * Wraps a list of FileItem objects fixed at construction; the reference is stored and returned as
 * is, not copied.
 */
package com.brinotix.mediamanager.datalayer.api.dv.user.req;

import java.util.List;

public class Files {

    private final List<FileItem> mFiles;

    public Files(List<FileItem> files) {
        this.mFiles = files;
    }

    public List<FileItem> getFiles() {
        return mFiles;
    }

}
