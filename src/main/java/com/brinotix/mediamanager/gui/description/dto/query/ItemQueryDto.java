package com.brinotix.mediamanager.gui.description.dto.query;

import com.brinotix.mediamanager.datalayer.api.dv.user.repo.Path;

/**
 * A single item download query DTO.
 *
 */
public class ItemQueryDto extends QueryDto {
    /**
     * Screen width.
     */
    private int mScreenWidth;
    
    /**
     * Screen height.
     */
    private int mScreenHeight;
    
    /**
     * Items display name.
     */
    private String mName;
    
    /**
     * Items size.
     */
    private int mSize;
    
    /**
     * Items unique id.
     */
    private String mContentToken = "";
    
    /**
     * Only preview (as opposed to 'full' item).
     */
    private boolean mOnlyPreview = false;

    /**
     * Progressive item download.
     */
    private boolean mProgressive = false;

    /**
     * Items file name.
     */
    private String mFileName;
    
    /**
     * Transcoded item path to location where file will be saved.
     */
    private String mTranscodedPath = "";

    /**
     * This holds a repository Path object alongside the plain string fields.
     */
    private Path mPath;
    
    /**
     * Method gets path to the location where transcoded file will be saved.
     * @return path to the location where transcoded file will be saved
     */
    public String getTranscodedPath() {
        return mTranscodedPath;
    }

    /**
     * Method sets path to the location where transcoded file will be saved.
     * @param transcodedPath path where transcoded file will be saved.
     */
    public void setTranscodedPath(final String transcodedPath) {
        mTranscodedPath = transcodedPath;
    }

    public Path getPath() {
        return mPath;
    }

    public void setPath(final Path path) {
        mPath = path;
    }

    /**
     * Returns screen width.
     * @return width in pixels.
     */
    public int getScreenWidth() {
        return mScreenWidth;
    }

    /**
     * Sets screen width.
     * @param screenWidth
     */
    public void setScreenWidth(final int screenWidth) {
        mScreenWidth = screenWidth;
    }
    
    /**
     * Returns screen height.
     * @return height in pixels.
     */
    public int getScreenHeight() {
        return mScreenHeight;
    }
    
    /**
     * Sets screen height.
     * @param screenHeight
     */
    public void setScreenHeight(final int screenHeight) {
        mScreenHeight = screenHeight;
    }

    /**
     * Returns items name.
     * @return name of the item
     */
    public String getName() {
        return mName;
    }

    /**
     * Sets items name.
     * @param name of the item
     */
    public void setName(final String name) {
        mName = name;
    }
    
    /**
     * Sets items size.
     * @param size
     */
    public void setSize(final int size) {
        mSize = size;
    }
  
    /**
     * Returns items size.
     * @return size
     */
    public int getSize() {
        return mSize;
    }

    /**
     * This defaults to an empty string, so it returns "" rather than null until it is set.
     */
    public String getContentToken() {
        return mContentToken;
    }

    public void setContentToken(final String contentToken) {
        mContentToken = contentToken;
    }
    
    /**
     * This defaults to false, meaning the full item is requested.
     */
    public boolean isOnlyPreview() {
        return mOnlyPreview;
    }
    
    public void setOnlyPreview(final boolean onlyPreview) {
        mOnlyPreview = onlyPreview;
    }

    public String getFileName() {
        return mFileName;
    }

    public void setFileName(final String fileName) {
        mFileName = fileName;
    }

    /**
     * Return flag indicating should the progressive download be done.
     * 
     * @return does the item should be progressively downloaded
     */
    public boolean isProgressive() {
        return mProgressive;
    }
    
    /**
     * Sets flag indicating is download progressive.
     * 
     * @param progressive
     */
    public void setIsProgressive(final boolean progressive) {
        mProgressive = progressive;
    }
}
