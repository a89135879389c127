/*
 * Describes a paged, optionally searched request for the songs of one group and turns it into a
 * ListQueryDto through toListQueryDto. The page number becomes a start and end item range, the
 * group name fills both the album and collection names, sorting comes from the inherited
 * getSortInfo, and a non-empty search string wraps the result in a SearchQueryDto. Parcel reading
 * and writing first delegate to AbstractQuery, then handle page number, group name and search
 * string in that order.
 */
package com.brinotix.mediamanager.gui.description.dto.query;

import android.os.Parcel;
import android.os.Parcelable;

import com.brinotix.mediamanager.adapters.paging.ListsPagingMechanism;
import com.brinotix.mediamanager.datalayer.api.exceptions.GuiException;
import com.brinotix.mediamanager.datalayer.conn.dto.SortInfoDto;

public final class SongGroupQuery extends AbstractQuery implements Parcelable {

    private String mGroupName; // can contain either albumname, genrename,
                               // artistname

    private int mPageNumber;

    private String mSearchString = null;

    public SongGroupQuery() {
        super();
    }

    public SongGroupQuery(Parcel source) {

        super(source);

        mPageNumber = source.readInt();
        mGroupName = source.readString();
        mSearchString = source.readString();
    }

    public ListQueryDto toListQueryDto(String typeOfItem) throws GuiException {

        ListQueryDto listQuery = new ListQueryDto();

        listQuery.setTypeOfItem(typeOfItem);

        // calculate page to return
        mPageNumber = (mPageNumber > 0) ? mPageNumber : 1;
        final int itemsPerPage = ListsPagingMechanism.singePageCount(listQuery);
        // mPageNumber has already been raised to 1 if it was zero or below, and that change stays
        // in the field. Items are numbered from 1 and the range is inclusive: with page 3 and 20
        // items per page, start is (3-1)*20+1 = 41 and end is 3*20 = 60.
        listQuery.setStartItem(((mPageNumber - 1) * itemsPerPage) + 1);
        listQuery.setEndItem(mPageNumber * itemsPerPage);

        // setting generic info - may/should be overwritten by SearchQueryDto
        listQuery.setRepoName("");

        // mGroupName can contain either albumname, genrename, artistname or
        // collectionname
        listQuery.setAlbumName(mGroupName);
        listQuery.setCollectionName(mGroupName);

        final SortInfoDto sorting = getSortInfo();
        listQuery.setSorting(sorting);

        if (null != mSearchString && mSearchString.length() > 0) {
            // An empty string counts as no search, so only a non-empty search string replaces the
            // plain list query with a SearchQueryDto built from it.
            final SearchQueryDto searchQuery = new SearchQueryDto(listQuery, mSearchString, "", "");
            listQuery = searchQuery;
        }

        // The inherited cache and slim-search flags are set after the optional wrap, so they land
        // on the object that is returned.
        listQuery.setUseCache(mUseCache);
        listQuery.setUseSlimSearch(mUseSlimSearch);

        return listQuery;
    }

    public void setPageNumber(int mPageNumber) {
        this.mPageNumber = mPageNumber;
    }

    public int getPageNumber() {
        return mPageNumber;
    }

    public void setGroupName(String mGroupName) {
        this.mGroupName = mGroupName;
    }

    public String getGroupName() {
        return mGroupName;
    }

    public void setSearchString(String inSearchString) {
        mSearchString = inSearchString;
    }

    public String getSearchString() {
        return mSearchString;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {

        // Parent fields go first because the Parcel constructor calls super(source) before reading
        // this class's fields.
        super.writeToParcel(dest, flags);

        dest.writeInt(mPageNumber);
        dest.writeString(mGroupName);
        dest.writeString(mSearchString);
    }

    public static final Parcelable.Creator<SongGroupQuery> CREATOR = new Parcelable.Creator<SongGroupQuery>() {
        public SongGroupQuery createFromParcel(Parcel source) {
            return new SongGroupQuery(source);
        }

        public SongGroupQuery[] newArray(int size) {
            return new SongGroupQuery[size];
        }
    };
}
