/*
 * Carries paging, sorting, search, version and deleted-item settings for a folder detail query,
 * plus a callback that serialization leaves out. hashCode and equals both work from text. hashCode
 * joins page, count, the deleted flag, sort, version uid, search query and each inherited branch
 * path with "&&", then hashes the result. equals compares the string forms of the same fields one
 * by one. Type of item, the last-modification date and the callback take no part in either, so
 * queries that differ only in those count as equal.
 */
package com.brinotix.mediamanager.datalayer.api.dv.user.req.dto.query;

import com.brinotix.mediamanager.datalayer.api.dv.user.repo.Path;
import com.brinotix.mediamanager.datalayer.api.dv.user.req.QueryParameters;
import com.brinotix.mediamanager.datalayer.api.dv.user.req.query.SearchQueryItem;
import com.brinotix.mediamanager.datalayer.conn.dto.SortInfoDto;
import com.brinotix.mediamanager.datalayer.gui.callback.ListGuiCallback;
import com.brinotix.mediamanager.gui.description.dto.DescriptionContainer;
import com.brinotix.mediamanager.util.Log;

import java.io.Serializable;

public class FolderDetailQueryParameters extends QueryParameters implements Serializable {

    /**
     * Written after each value in hashCode to keep adjacent values apart in the joined text; page
     * 1 and count 20 give "1&&20&&".
     */
    private static final String coma = "&&";
    /**
     * Marked transient, so it is dropped on serialization and reads back as null after
     * deserialization.
     */
    transient private ListGuiCallback<DescriptionContainer> mCallback;
    private String mDateSinceLastModification;

    public String getDateSinceLastModification() {
        return mDateSinceLastModification;
    }

    public void setDateSinceLastModification(String mDateSinceLastModification) {
        this.mDateSinceLastModification = mDateSinceLastModification;
    }

    private String mTypeOfItem;
    private boolean mShowDeleted = false;
    private SortInfoDto mSort;
    private Integer mCount;
    private Integer mPage;
    /**
     * Starts non-null, but a caller can still set it to null; both hashCode and equals then render
     * it as "null".
     */
    private SearchQueryItem mSearchQuery = new SearchQueryItem();
    private String mVersionUid = "";


    /**
     * Starts with deleted items hidden, a new SortInfoDto, and page and count both 0. The version
     * uid starts empty and the search query is new, from their field initializers.
     */
    public FolderDetailQueryParameters() {
        mShowDeleted = false;
        mSort = new SortInfoDto();
        mCount = 0;
        mPage = 0;
    }

    public String getVersionUid() {
        return mVersionUid;
    }

    public void setVersionUid(String versionUid) {
        this.mVersionUid = versionUid;
    }

    public String getTypeOfItem() {
        return mTypeOfItem;
    }

    public void setTypeOfItem(String mTypeOfItem) {
        this.mTypeOfItem = mTypeOfItem;
    }

    public boolean isShowDeleted() {
        return mShowDeleted;
    }

    public void setShowDeleted(boolean mShowDeleted) {
        this.mShowDeleted = mShowDeleted;
    }

    public SortInfoDto getSort() {
        return mSort;
    }

    public void setSort(SortInfoDto sort) {
        this.mSort = sort;
    }

    public Integer getCount() {
        return mCount;
    }

    public void setCount(Integer count) {
        this.mCount = count;
    }

    public Integer getPage() {
        return mPage;
    }

    public void setPage(Integer page) {
        this.mPage = page;
    }

    public SearchQueryItem getSearchQuery() {
        return mSearchQuery;
    }

    public void setSearchQuery(SearchQueryItem mSearchQuery) {
        this.mSearchQuery = mSearchQuery;
    }

    public void setCallback(ListGuiCallback<DescriptionContainer> callback) {
        mCallback = callback;
    }

    public ListGuiCallback<DescriptionContainer> getCallback() {
        return mCallback;
    }


    /**
     * Example: page 0, count 0, deleted false, an empty version uid and no branches build
     * "0&&0&&false&&<sort>&&&&<search>&&". The String hash of that text is returned. Null Integer
     * fields print as "null". Any field added here needs the same change in equals, or equal
     * objects could get different hashes.
     */
    public int hashCode() {
        StringBuffer sb = new StringBuffer();
        sb.append(mPage).append(coma);
        sb.append(mCount).append(coma);
        sb.append(mShowDeleted).append(coma);
        sb.append(mSort).append(coma);
        sb.append(mVersionUid).append(coma);
        sb.append(mSearchQuery).append(coma);
        if (mListOfBranches != null) {
            for (Path path : mListOfBranches) {
                sb.append(path).append(coma);
            }
        }
        int hashCode = sb.toString().hashCode();
        Log.d(getClass().getCanonicalName(), hashCode + " hashCode ");
        return hashCode;
    }

    /**
     * Two queries are equal exactly when the fields used by hashCode have the same text.
     */
    public boolean equals(Object obj) {
        if (obj instanceof FolderDetailQueryParameters) {
            FolderDetailQueryParameters f = (FolderDetailQueryParameters) obj;
            // Page and count are Integer objects, so they are compared through their string forms,
            // which also lets two nulls match. The branch lists are compared by the list's own
            // string form, where a null list gives "null" and an empty one "[]"; hashCode adds
            // nothing in both cases.
            if (String.valueOf(mPage).equals(String.valueOf(f.mPage))
                    && String.valueOf(mCount).equals(String.valueOf(f.mCount))
                    && mShowDeleted == f.mShowDeleted
                    && String.valueOf(mSort).equals(String.valueOf(f.mSort))
                    && String.valueOf(mVersionUid).equals(String.valueOf(f.mVersionUid))
                    && String.valueOf(mSearchQuery).equals(String.valueOf(f.mSearchQuery))
                    && String.valueOf(mListOfBranches).equals(String.valueOf(f.mListOfBranches))) {
                // Calls hashCode on both objects only for this log line; the results do not affect
                // the return value.
                Log.d(getClass().getCanonicalName(), " hashCode f.hashCode() == this.hashCode()" + f.hashCode() + " " + this.hashCode());
                return true;
            }
        }
        return false;
    }

}
