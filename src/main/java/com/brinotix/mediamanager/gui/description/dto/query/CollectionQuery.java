/*
 * Query for a page of collection items changed since a given day, with the inherited cache and
 * slim-search flags. The day is stored as a UTC string with a fixed end-of-day time.
 * toListQueryDto copies that string, the page range and the flags into a plain ListQueryDto. The
 * parcel layout is the base data, then the page number, then the date string.
 */
package com.brinotix.mediamanager.gui.description.dto.query;

import android.os.Parcel;
import android.os.Parcelable;

import com.brinotix.mediamanager.adapters.paging.ListsPagingMechanism;
import com.brinotix.mediamanager.datalayer.conn.dto.SortInfoDto;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public final class CollectionQuery extends AbstractQuery implements Parcelable {

	private String mDateSinceLastModification;
	private int mPageNumber;
	
	public String getDateSinceLastModification() {
		return mDateSinceLastModification;
	}

	public void setDateSinceLastModification(Date mDateSinceModification) {
		// e.g. 2013-04-09T23:59:59.999Z
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T23:59:59.999Z'"); 
		// The pattern prints only year, month and day, with the time as quoted literal text, so
		// every instant of one UTC day yields the same string.
		formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
		this.mDateSinceLastModification = formatter.format(mDateSinceModification);
	}
	
	public void setPageNumber(final int pPageNumber) {
	    mPageNumber = pPageNumber;
	}

	public int getPageNumber() {
	    return mPageNumber;
	}
	
	public CollectionQuery(final Parcel pSource) {
		super(pSource);
		
		mPageNumber = pSource.readInt();
		mDateSinceLastModification = pSource.readString();
	}

	public CollectionQuery() {
        super();
    }

    // === PARCELABLE Implementation ===
	
	public static final Parcelable.Creator<CollectionQuery> CREATOR = new Parcelable.Creator<CollectionQuery>() {

        public CollectionQuery createFromParcel(final Parcel pSource) {
            return new CollectionQuery(pSource);
        }

        public CollectionQuery[] newArray(final int pSize) {
            return new CollectionQuery[pSize];
        }

    };
    
    public int describeContents() {
        return 0;
    }
    
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        
        dest.writeInt(mPageNumber);
        dest.writeString(mDateSinceLastModification);
    }
	
	// === ADAPT ===
	
    public ListQueryDto toListQueryDto(final String pTypeOfItem) {

        ListQueryDto listQuery = null;
        listQuery = new ListQueryDto();
        listQuery.setTypeOfItem(pTypeOfItem);

        if (mPageNumber <= 0) {
        	mPageNumber = 1;
        }

        int itemsPerPage = 0;
        if (mPageNumber > 0) {
            // The page size comes from the paging helper once the page has been raised to at least
            // 1; page 2 with 10 items per page gives items 11 to 20.
            itemsPerPage = ListsPagingMechanism.singePageCount(listQuery);
        }

        listQuery.setStartItem(((mPageNumber - 1) * itemsPerPage) + 1);
        listQuery.setEndItem(mPageNumber * itemsPerPage);
        listQuery.setRepoName("");
        // An empty SortInfoDto is sent: the inherited sort items are not used and getSortInfo is
        // not called, so no sort error can occur here.
        final SortInfoDto sorting = new SortInfoDto();
        listQuery.setSorting(sorting);
        
        listQuery.setUseCache(mUseCache);
        listQuery.setUseSlimSearch(mUseSlimSearch);
        
        listQuery.setModificationDate(mDateSinceLastModification);
        
        return listQuery;
    }
	
}
