/*
 * Describes a page of files under a path in a named repository, optionally filtered by a search
 * string, with the inherited sort and flags. toListQueryDto turns it into a PathListQueryDto, or
 * into a SearchQueryDto wrapping it when a search string is set. The item range comes from the
 * page number and the page size from ListsPagingMechanism. The parcel layout is the base data,
 * then page number, path, search string and repo name.
 */
package com.brinotix.mediamanager.gui.description.dto.query;

import android.os.Parcel;
import android.os.Parcelable;

import com.brinotix.mediamanager.adapters.paging.ListsPagingMechanism;
import com.brinotix.mediamanager.datalayer.api.exceptions.GuiException;
import com.brinotix.mediamanager.datalayer.conn.dto.SortInfoDto;

public final class AllFilesListQuery  extends AbstractQuery implements Parcelable 	{

	private int mPageNumber;
	private String mPath;
	private String mSearchString = null;
	private String mRepoName;
	
	
	/**
	 *************************** Parcelable implementation ****************************
	 */
	
	public static final Parcelable.Creator<AllFilesListQuery> CREATOR = new Parcelable.Creator<AllFilesListQuery>() {

		public AllFilesListQuery createFromParcel(final Parcel pSource) {
			return new AllFilesListQuery(pSource);
		}

		public AllFilesListQuery[] newArray(final int pSize) {
			return new AllFilesListQuery[pSize];
		}
	};
	
	public AllFilesListQuery(final Parcel pSource) {
		super(pSource);
		
		mPageNumber = pSource.readInt();
		mPath = pSource.readString();
		mSearchString = pSource.readString();
		mRepoName = pSource.readString();
	}
	
	public AllFilesListQuery() {
	    super();
	}

	/**
	 ******************************************************************************
	 */
	
	public ListQueryDto toListQueryDto(final String pTypeOfItem) throws GuiException {
        ListQueryDto listQuery = null;
        listQuery = new PathListQueryDto(mPath);
        
        listQuery.setTypeOfItem(pTypeOfItem);

        // Pages start at 1; zero or a negative value is raised to 1 and stored back in the field.
        if (mPageNumber <= 0) {
            mPageNumber = 1;
        }

        int itemsPerPage = 0;
        if (mPageNumber > 0) {
            // After the clamp above the page is at least 1, so the page size comes from the paging
            // helper.
            itemsPerPage = ListsPagingMechanism.singePageCount(listQuery);
        }

        // The range is inclusive and 1-based: page 3 with 20 items per page gives items 41 to 60.
        listQuery.setStartItem(((mPageNumber - 1) * itemsPerPage) + 1);
        listQuery.setEndItem(mPageNumber * itemsPerPage);
        listQuery.setRepoName(mRepoName);
        // Throws GuiException unless one or two translatable sort items are set.
        final SortInfoDto sorting = getSortInfo();
        listQuery.setSorting(sorting);

        if ((mSearchString != null) && (mSearchString.length() > 0)) {
            // The finished list query is passed into the search wrapper; the cache flags below are
            // set on whichever object is returned.
            listQuery = new SearchQueryDto(listQuery, mSearchString, mPath, "");
            
        }
        
        listQuery.setUseCache(mUseCache);
        listQuery.setUseSlimSearch(mUseSlimSearch);

        return listQuery;
    }

	
	/**
	 *************************** Setters&Getters ***************************
	 */

	public void setSearchString(final String pSearchString) {
		mSearchString = pSearchString;
	}

	public String getSearchString() {
		return mSearchString;
	}
	
	public void setPageNumber (final int pPageNumber)	{
		mPageNumber = pPageNumber;
	}

	public int getPageNumber() {
		return mPageNumber;
	}

	public void setPath(final String pPath) {
		mPath = pPath;
	}
	
	public String getRepoName() {
		return mRepoName;
	}

	public void setRepoName(String pRepoName) {
		this.mRepoName = pRepoName;
	}

	public String getPath() {
		return mPath;
	}

	/*
	 ****************************************************************************************************************************************************
	 * Implementation of Parcelable
	 ****************************************************************************************************************************************************
	 */

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(final Parcel pDest, final int pFlags) {
		super.writeToParcel(pDest, pFlags);

		pDest.writeInt(mPageNumber);
		pDest.writeString(mPath);
		pDest.writeString(mSearchString);
		pDest.writeString(mRepoName);
	}
}
