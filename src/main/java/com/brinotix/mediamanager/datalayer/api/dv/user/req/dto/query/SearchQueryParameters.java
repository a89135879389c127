/*
 * Holds a free-text search query with start offset, count, sort, a header value and a GUI callback
 * that serialization leaves out. hashCode joins query, start, count and the sort's field and sort
 * type with "&&" before hashing. equals compares query, start, count and the sort's string form.
 * The header value and callback take no part in either.
 */
package com.brinotix.mediamanager.datalayer.api.dv.user.req.dto.query;

import com.brinotix.mediamanager.datalayer.conn.dto.SortInfoDto;
import com.brinotix.mediamanager.datalayer.gui.callback.ListGuiCallback;
import com.brinotix.mediamanager.gui.description.dto.DescriptionContainer;
import com.brinotix.mediamanager.util.Log;

import java.io.Serializable;

public class SearchQueryParameters implements Serializable {

    private static final String coma = "&&";
    private String mQuery = "";
    private SortInfoDto mSort = new SortInfoDto();
    private int mStart = 0;
    private int mCount = 0;
    private String mHeaderXTrans = "";
    transient private ListGuiCallback<DescriptionContainer> mCallback;


    public String getQuery() {
        return mQuery;
    }

    public void setQuery(String mQuery) {
        this.mQuery = mQuery;
    }

    public SortInfoDto getSort() {
        return mSort;
    }

    public void setSort(SortInfoDto sort) {
        mSort = sort;
    }

    public int getStart() {
        return mStart;
    }

    public void setStart(int start) {
        this.mStart = start;
    }

    public int getCount() {
        return mCount;
    }

    public void setCount(int count) {
        this.mCount = count;
    }

    /**
     * The sort adds its field and sort type when present and nothing when null. Example: query
     * "cat", start 0, count 20 and a null sort give "cat&&0&&20&&". A null query appends "null".
     */
    public int hashCode() {
        StringBuffer sb = new StringBuffer();
        sb.append(mQuery).append(coma);
        sb.append(mStart).append(coma);
        sb.append(mCount).append(coma);
        if (mSort != null) {
            sb.append(mSort.getField()).append(coma);
            sb.append(mSort.getSortType()).append(coma);
        }
        int hashCode = sb.toString().hashCode();
        Log.d(getClass().getCanonicalName(), hashCode + " hashCode ");
        return hashCode;
    }

    /**
     * Two objects are equal exactly when the fields used by hashCode have the same text.
     */
    public boolean equals(Object obj) {
        if (obj instanceof SearchQueryParameters) {
            SearchQueryParameters f = (SearchQueryParameters) obj;
            // The sort is compared as a whole through its string form here, while hashCode uses
            // only its field and sort type. Two null sorts both render as "null" and match.
            if (String.valueOf(mQuery).equals(String.valueOf(f.mQuery))
                    && mStart == f.mStart && mCount == f.mCount
                    && String.valueOf(mSort).equals(String.valueOf(f.mSort))) {
                Log.d(getClass().getCanonicalName(), " hashCode f.hashCode() == this.hashCode()" + f.hashCode() + " " + this.hashCode());
                return true;
            }
        }
        return false;
    }

    public String getHeaderXTrans() {
        return mHeaderXTrans;
    }

    public void setHeaderXTrans(String mHeaderXTrans) {
        this.mHeaderXTrans = mHeaderXTrans;
    }

    public ListGuiCallback<DescriptionContainer> getCallback() {
        return mCallback;
    }

    public void setCallback(ListGuiCallback<DescriptionContainer> callback) {
        this.mCallback = callback;
    }

}
