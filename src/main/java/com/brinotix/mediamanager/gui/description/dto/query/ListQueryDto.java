/*
 * Describes one page of an item listing on top of the QueryDto fields: a 1-based inclusive start
 * and end item, a page size, a repository name, a modification date, a sort order and a thumbnail
 * flag. ListQuery fills it this way; for example, page 3 with 20 items per page gives items 41 to
 * 60.
 */
package com.brinotix.mediamanager.gui.description.dto.query;

import com.brinotix.mediamanager.datalayer.conn.dto.SortInfoDto;

/**
 * DTO used for retrieval of item lists.
 *
 */
public class ListQueryDto extends QueryDto {
    
    protected String mRepoName = "";
    
    protected String mModificationDate;
    
    private int mStartItem;

    private int mEndItem;
    
    private int mPageSize = 0;

    private boolean mRetrieveThumbs = true;
    
    /**
     * DTO containing sorting information for current list query.
     */
    private SortInfoDto mSorting = new SortInfoDto();   

    public ListQueryDto() {
    }
    
    /**
     * Copies the collection, type, range, sorting, mode, repository, genre, artist and album
     * names. Page size, modification date and the thumbnail flag keep their defaults. The
     * SortInfoDto instance is shared rather than copied, so changing it affects both objects.
     */
    public ListQueryDto(final ListQueryDto folder) {
        setCollectionName(folder.getCollectionName());
        setTypeOfItem(folder.getTypeOfItem());
        setEndItem(folder.getEndItem());
        setStartItem(folder.getStartItem());
        setSorting(folder.getSorting());
        setMode(folder.getMode());
        setRepoName(folder.getRepoName());
        setGenreName(folder.getGenreName());
        setArtistName(folder.getArtistName());
        setAlbumName(folder.getAlbumName());
    }
    
    /**
     * Takes only the item type. An argument whose static type is ListQueryDto selects the copying
     * constructor above instead.
     */
    public ListQueryDto(final QueryDto folder) {
        setTypeOfItem(folder.getTypeOfItem());
    }
    
    /**
     * Returns the sorting column and direction.
     */
    public SortInfoDto getSorting() {
        // Starts as a fresh SortInfoDto, so it is non-null unless setSorting is given null.
        return mSorting;
    }

    /**
     * Sets the sorting column and direction
     */
    public void setSorting(final SortInfoDto sorting) {
        mSorting = sorting;
    }

    public int getStartItem() {
        return mStartItem;
    }

    public void setStartItem(final int startItem) {
        mStartItem = startItem;
    }

    public int getEndItem() {
        return mEndItem;
    }

    public void setEndItem(final int endItem) {
        mEndItem = endItem;
    }
    
    public String getRepoName() {
        return mRepoName;
    }
    
    public void setRepoName(final String repoName) {
        mRepoName = repoName;
    }

    public String getModificationDate() {
        return mModificationDate;
    }

    public void setModificationDate(final String modificationDate) {
        mModificationDate = modificationDate;
    }
    
    public void setPageSize(final int pageSize) {
        mPageSize = pageSize;
    }
    
    public int getPageSize() {
        return mPageSize;
    }

    /**
     * Return value used for retrieving thumbnails.
     * 
     * @return Retrieve thumbnails state.
     */
    public boolean isRetrieveThumbs() {
        return mRetrieveThumbs;
    }
    
    /**
     * Sets value that is used for retrieving thumbnails.
     * 
     * @param retrieveThumbs
     */
    public void setRetrieveThumbs(final boolean retrieveThumbs) {
        mRetrieveThumbs = retrieveThumbs;
    }
}
