/*
 * Holds a list of file nodes and a separate total count. The count is never derived from the list,
 * so the two can differ.
 */
package com.brinotix.mediamanager.datalayer.api.dv.user.resp;

import com.brinotix.mediamanager.datalayer.api.dv.user.repo.FileNode;

import java.util.List;

public class SearchResult {
    private List<FileNode> mFiles;
    /**
     * Defaults to 0. It is set independently of mFiles, so it may exceed the list size.
     */
    private int mTotalCount;

    public int getTotalCount() {
        return mTotalCount;
    }

    public List<FileNode> getFiles() {
        return mFiles;
    }

    public void setTotalCount( int totalCount){
        mTotalCount=totalCount;
    }

    public void setFiles(List<FileNode> files){
        mFiles=files;
    }
}
