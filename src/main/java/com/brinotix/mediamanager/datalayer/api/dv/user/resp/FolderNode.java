/*
 * Models a folder as a FileNode that also carries its child folders, its child files, a start
 * value, a total count and its own deleted flag. The overridden accessors for links, name, parent
 * path, attribute maps and the changed flag read and write fields inherited from FileNode. The
 * deleted flag is stored in a field declared here. Child folders are FolderNode instances, so the
 * structure can nest to any depth.
 */
package com.brinotix.mediamanager.datalayer.api.dv.user.resp;

import com.brinotix.mediamanager.datalayer.api.dv.user.repo.FileNode;
import com.brinotix.mediamanager.datalayer.api.dv.user.repo.Link;
import com.brinotix.mediamanager.datalayer.api.dv.user.repo.Path;

import java.util.List;
import java.util.Map;

public class FolderNode extends FileNode{
    /**
     * Both child lists are null until set, so code that walks the tree must handle null as well as
     * empty.
     */
    private List<FolderNode> mFolders;
    private List<FileNode> mFiles;
    /**
     * Starts at 1 rather than 0. Code reading a FolderNode whose start was never set gets 1.
     */
    private int mStart = 1;
    private int mTotalCount = 0;
    /**
     * isDeleted and setDeleted below use this field and not any deletion state kept by FileNode.
     */
    private boolean mDeleted;

    /**
     * Each override from here through setAttributesChanged simply exposes an inherited FileNode
     * field, so those fields must be visible to this subclass.
     */
    @Override
    public List<Link> getLinks() {
        return mLinks;
    }

    @Override
    public void setLinks(List<Link> links) {
        this.mLinks = links;
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public void setName(String name) {
        this.mName = name;
    }

    @Override
    public Path getParentPath() {
        return mParentPath;
    }

    @Override
    public void setParentPath(Path parentPath) {
        this.mParentPath = parentPath;
    }

    @Override
    public Map<String, String> getClientAttributes() {
        return mClientAttributes;
    }

    @Override
    public void setClientAttributes(Map<String, String> clientAttributes) {
        this.mClientAttributes = clientAttributes;
    }

    @Override
    public Map<String, String> getSystemAttributes() {
        return mSystemAttributes;
    }

    @Override
    public void setSystemAttributes(Map<String, String> systemAttributes) {
        this.mSystemAttributes = systemAttributes;
    }

    @Override
    public boolean isAttributesChanged() {
        return mAttributesChanged;
    }

    @Override
    public void setAttributesChanged(boolean attributesChanged) {
        this.mAttributesChanged = attributesChanged;
    }

    @Override
    public boolean isDeleted() {
        return mDeleted;
    }

    @Override
    public void setDeleted(boolean deleted) {
        this.mDeleted = deleted;
    }

    public List<FolderNode> getFolders() {
        return mFolders;
    }

    /**
     * The list is stored as passed, not copied, so the caller and this node share it.
     */
    public void setFolders(List<FolderNode> folders) {
        this.mFolders = folders;
    }

    public List<FileNode> getFiles() {
        return mFiles;
    }

    public void setFiles(List<FileNode> files) {
        this.mFiles = files;
    }

    public int getStart() {
        return mStart;
    }

    public void setStart(int start) {
        this.mStart = start;
    }

    public int getTotalCount() {
        return mTotalCount;
    }

    public void setTotalCount(int totalCount) {
        this.mTotalCount = totalCount;
    }
}
