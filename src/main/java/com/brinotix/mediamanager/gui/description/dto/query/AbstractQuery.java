/*
 * Common part of list queries: a list of sort items and two flags, cache use and slim search, both
 * true by default. It turns the sort items into a SortInfoDto holding comma-joined service names
 * for fields and modes. It writes its state to a Parcel as the list followed by a two-element
 * boolean array. Subclasses call the Parcel constructor and writeToParcel first, then add their
 * own fields.
 */
package com.brinotix.mediamanager.gui.description.dto.query;

import android.os.Parcel;
import android.os.Parcelable;

import com.brinotix.mediamanager.datalayer.api.exceptions.GuiException;
import com.brinotix.mediamanager.datalayer.conn.dto.SortInfoDto;

import java.util.ArrayList;
import java.util.List;

public class AbstractQuery implements Parcelable {

	private List<SortItem> mSortItems = new ArrayList<SortItem>();
    
    protected boolean mUseCache = true;
    protected boolean mUseSlimSearch = true;

	public AbstractQuery()	{
		super ();
	}

    protected AbstractQuery (final Parcel pIn)	{
		// readList appends into the list made by the field initializer, which has already run when
		// this body starts.
		pIn.readList(mSortItems, SortItem.class.getClassLoader());
		final boolean[] lBoolArray = pIn.createBooleanArray();
		// Index 0 is the cache flag and index 1 is slim search, matching the array built in
		// writeToParcel.
		mUseCache = lBoolArray[0];
		mUseSlimSearch = lBoolArray[1];
	}
	
	public int describeContents() {
		return 0;
	}

	public void writeToParcel(final Parcel pOut, final int pFlags) {
		pOut.writeList(mSortItems);
		final boolean[] lBoolArray = new boolean[]{mUseCache, mUseSlimSearch};
		pOut.writeBooleanArray(lBoolArray);
	}

    public SortInfoDto getSortInfo() throws GuiException {

        final SortInfoDto sortInfo = new SortInfoDto();

        // One or two sort items are accepted; none, null or more than two all fail with the same
        // error key.
        if (mSortItems == null || mSortItems.size() == 0) {
            throw new GuiException("err_invalid_sort");
        }
        if (mSortItems.size() > 2) {
            throw new GuiException("err_invalid_sort");
        }

        String sortFields = "";
        String sortTypes = "";

        for (final SortItem singleItem : mSortItems) {

            // the map is used for translating the sort parameters between the
            // client and the service
            String sortTmp = SortItem.MAP_SORT_CLIENT2SERVICE.get(singleItem.getSortField());
            // The same client-to-service map translates both the field and the mode; a missing or
            // empty translation rejects the whole sort.
            if (sortTmp == null || sortTmp.length() == 0) {
                throw new GuiException("err_invalid_sort");
            }
            sortFields += sortTmp + ",";

            sortTmp = SortItem.MAP_SORT_CLIENT2SERVICE.get(singleItem.getSortMode());
            if (sortTmp == null || sortTmp.length() == 0) {
                throw new GuiException("err_invalid_sort");
            }

            sortTypes += sortTmp + ",";
        }
        // Each name was added with a trailing comma, so cutting at the last comma turns two items
        // mapped to a and b into the string a,b.
        final int endPos = sortTypes.lastIndexOf(",");
        sortTypes = sortTypes.substring(0, endPos);
        final int end_pos = sortFields.lastIndexOf(",");
        sortFields = sortFields.substring(0, end_pos);

        sortInfo.setField(sortFields);
        sortInfo.setSortType(sortTypes);

        return sortInfo;
    }
    
	public List<SortItem> getSortItems() {
		return mSortItems;
	}

	public void setSortItems(List<SortItem> mSortItems) {
		this.mSortItems = mSortItems;
	}
	
	public boolean isUseCache() {
		return mUseCache;
	}

	public void setUseCache(boolean useCache) {
		this.mUseCache = useCache;
	}
	
	public boolean isUseSlimSearch() {
        return mUseSlimSearch;
    }

    public void setUseSlimSearch(boolean useSlimSearch) {
        this.mUseSlimSearch = useSlimSearch;
    }

	public static final Parcelable.Creator<AbstractQuery> CREATOR = new Parcelable.Creator<AbstractQuery>() {
        public AbstractQuery createFromParcel(final Parcel pIn) {
            return new AbstractQuery(pIn);
        }

        public AbstractQuery[] newArray(final int pSize) {
            return new AbstractQuery[pSize];
        }
    };

}
