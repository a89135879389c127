package com.brinotix.mediamanager.gui.description.dto.query;

import android.os.Parcel;
import android.os.Parcelable;

import com.brinotix.mediamanager.adapters.paging.ListsPagingMechanism;
import com.brinotix.mediamanager.datalayer.conn.dto.SortInfoDto;

/**
 * Class used for retrieving elements from a playlist.
 *
 */
public final class PlaylistElementsQuery extends AbstractQuery implements Parcelable {
    
    /**
     * Page number.
     */
    private int mPageNumber;
    
    /**
     * ID of the playlist.
     */
    private String mPlaylistId;
    
    /**
     * @param typeOfItem
     *            type of the listed items.
     */
    public ListQueryDto toListQueryDto(final String typeOfItem) {
        // Builds a fresh DTO on every call. The page size comes from the paging mechanism, because
        // this query has no per-page setting.
        ListQueryDto listQuery = new ListQueryDto();
        
        listQuery.setTypeOfItem(typeOfItem); 

        /* Just use sane fallback value. */
        mPageNumber = (mPageNumber > 0) ? mPageNumber : 1;
        
        /* Limit number of returned items. */
        final int itemsPerPage = ListsPagingMechanism.singePageCount(listQuery);
        
        /* Note that mPageNumber is 1-based. */
        listQuery.setStartItem((mPageNumber - 1) * itemsPerPage + 1);
        // The range is inclusive. For page 2 with 25 items per page this gives 26 through 50.
        listQuery.setEndItem(mPageNumber * itemsPerPage);

        // The playlist id travels in the collection name field.
        listQuery.setCollectionName(mPlaylistId);
        
        // A new default sort is used here instead of the base query's sort info.
        final SortInfoDto sorting = new SortInfoDto();
        listQuery.setSorting(sorting);
        listQuery.setUseCache(mUseCache);
        listQuery.setUseSlimSearch(mUseSlimSearch);

        return listQuery;
    }
    
    /**
     * Set the page number that will be retrieved next.
     * 
     * @param pageNumber
     *            First number is 1.
     */
    public void setPageNumber(final int pageNumber) {
        mPageNumber = pageNumber;
    }
    
    /**
     * Return the page number that will be retrieved next.
     * 
     * @return Page number.
     */
    public int getPageNumber() {
        return mPageNumber;
    }
    
    /**
     * Sets ID of the playlist for which we retrieve elements.
     * 
     * @param playlistId
     */
    public void setPlaylistId(final String playlistId) {
        mPlaylistId = playlistId;
    }
    
    /**
     * Returns a playlist ID.
     * 
     * @return ID of the playlist
     */
    public String getPlaylistId() {
        return mPlaylistId;
    }

    /* Parcelable implementation. */

    public PlaylistElementsQuery(final Parcel in) {
        // The playlist id is read before the page number, the same order writeToParcel uses.
        super(in);
        mPlaylistId = in.readString();
        mPageNumber = in.readInt();
    }
    
    public static final Parcelable.Creator<PlaylistElementsQuery> CREATOR = new Parcelable.Creator<PlaylistElementsQuery>() {
        @Override
        public PlaylistElementsQuery createFromParcel(final Parcel in) {
            return new PlaylistElementsQuery(in);
        }
        
        @Override
        public PlaylistElementsQuery[] newArray(final int size) {
            return new PlaylistElementsQuery[size];
        }
    };
    
    public PlaylistElementsQuery() {
    }

    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The page is written as parcelled, before any clamping that toListQueryDto might apply
        // later.
        super.writeToParcel(dest, flags);
        dest.writeString(mPlaylistId);
        dest.writeInt(mPageNumber);
    }
}
