package com.brinotix.mediamanager.gui.description.dto.query;

import android.os.Parcel;
import android.os.Parcelable;

import com.brinotix.mediamanager.adapters.paging.ListsPagingMechanism;
import com.brinotix.mediamanager.configuration.ApiConfigManager;
import com.brinotix.mediamanager.datalayer.api.exceptions.GuiException;
import com.brinotix.mediamanager.datalayer.conn.dto.SortInfoDto;

/**
 * Query used for retrieval of item lists. It is converted to a
 * {@link ListQueryDto} by {@link #toListQueryDto(String)}.
 * 
 */
public final class ListQuery extends AbstractQuery implements Parcelable {
    
    /**
     * Page number.
     */
    private int mPageNumber;
    
    /**
     * Search string.
     */
    private String mSearchString = null;
    
    /**
     * Number of elements on one page.
     */
    private int mItemsPerPage = 0;
    
    /**
     * Retrieve thumbs.
     */
    private boolean mRetrieveThumbs = true;
    
    /**
     * Set the page number that will be retrieved next.
     * 
     * @param pageNumber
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
     * Zero marks "not set". getItemsPerPage and toListQueryDto then fall back to a configured or
     * computed page size.
     */
    public ListQuery() {
        mItemsPerPage = 0;
    }
    
    /**
     * Valid items per page is between 1 and 100; default value is taken from the API configuration.
     * 
     * @return Items per page value.
     */
    public int getItemsPerPage() {
        // This reports the API configuration page size while no explicit value is set. It does not
        // store that value.
        return mItemsPerPage == 0 ? ApiConfigManager.getInstance().getPageSize() : mItemsPerPage;
    }
    
    /**
     * Valid items per page is between 1 and 100.
     * 
     * @param itemsPerPage
     *            new value
     */
    public void setItemsPerPage(final int itemsPerPage) {
        // Values outside 1..100, including zero and negatives, are silently ignored and leave the
        // previous value in place.
        if (itemsPerPage > 0 && itemsPerPage <= 100) {
            mItemsPerPage = itemsPerPage;
        }
    }
    
    /**
     * Sets search string used for "search query" functionality.
     * 
     * @param search search string
     */
    public void setSearchString(final String search) {
        mSearchString = search;
    }
    
    /**
     * Gets search string.
     * 
     * @return search string
     */
    public String getSearchString() {
        return mSearchString;
    }
    
    /**
     * Return the flag that is used for retrieving thumbnails.
     * 
     * @return true if thumbnails are retrieved.
     */
    public boolean isRetrieveThumbs() {
        return mRetrieveThumbs;
    }

    /**
     * Set the value that is used for retrieving thumbnails.
     * 
     * @param value
     */
    public void setRetrieveThumbs(final boolean value) {
        mRetrieveThumbs = value;
    }
    
    /**
     * Method creates {@link ListQueryDto} according to current state of this object.
     * Note that ItemsPerPage field is set from the paging mechanism if it was 0.
     * 
     * @param typeOfItem type of the listed items.
     * 
     * @return constructed DTO
     */
    public ListQueryDto toListQueryDto(final String typeOfItem) throws GuiException {
        // Building the DTO mutates this query: the page number is clamped to at least 1, and a
        // zero page size is replaced and kept.
        ListQueryDto listQuery = new ListQueryDto();
        listQuery.setTypeOfItem(typeOfItem);
        
        // Note that mPageNumber is 1-based.
        mPageNumber = (mPageNumber > 0) ? mPageNumber : 1;
        // The page size is resolved before the range arithmetic so the start and end items use the
        // real size.
        if (mItemsPerPage == 0) {
            mItemsPerPage = ListsPagingMechanism.singePageCount(listQuery);
        }
        // Items are 1-based and inclusive. For page 3 with 20 per page, start is 41 and end is 60.
        listQuery.setStartItem((mPageNumber - 1) * mItemsPerPage + 1);
        listQuery.setEndItem(mPageNumber * mItemsPerPage);
        listQuery.setPageSize(mItemsPerPage);
        // The repository name is always sent as an empty string.
        listQuery.setRepoName("");
        final SortInfoDto sorting = getSortInfo();
        listQuery.setSorting(sorting);

        listQuery.setUseCache(mUseCache);
        listQuery.setRetrieveThumbs(mRetrieveThumbs);

        listQuery.setUseSlimSearch(mUseSlimSearch);

        // The trimmed string is stored back, so the getter afterwards returns the trimmed form.
        if (mSearchString != null) {
            mSearchString = mSearchString.trim();
        }
        if (mSearchString != null && mSearchString.length() > 0) {
            // A non-blank search wraps the built list query in a SearchQueryDto. Blank or
            // whitespace-only input stays a plain list query.
            listQuery = new SearchQueryDto(listQuery, mSearchString, "", "");
        }

        return listQuery;
    }

    /* Parcelable implementation. */
    
    public ListQuery(final Parcel in) {
        // The read order is the base fields, page, search string, items per page, then the thumbs
        // byte. It must match writeToParcel.
        super(in);
        mPageNumber = in.readInt();
        mSearchString = in.readString();
        mItemsPerPage = in.readInt();
        // The thumbs flag is a single byte, 1 for true. Any other value reads as false.
        mRetrieveThumbs = in.readByte() == 1;
    }
    
    public static final Parcelable.Creator<ListQuery> CREATOR = new Parcelable.Creator<ListQuery>() {
        
        @Override
        public ListQuery createFromParcel(final Parcel in) {
            return new ListQuery(in);
        }
        
        @Override
        public ListQuery[] newArray(final int size) {
            return new ListQuery[size];
        }
    };
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(mPageNumber);
        dest.writeString(mSearchString);
        dest.writeInt(mItemsPerPage);
        // This is written as a byte rather than an array, matching readByte in the Parcel
        // constructor.
        dest.writeByte((byte) (mRetrieveThumbs ? 1 : 0));
    }
}
