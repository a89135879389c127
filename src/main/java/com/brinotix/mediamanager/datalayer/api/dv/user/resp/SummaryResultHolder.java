/*
 * Holds a list of SummaryResult entries together with a total count. The count is stored
 * separately and is never computed from the list.
 */
package com.brinotix.mediamanager.datalayer.api.dv.user.resp;

import com.brinotix.mediamanager.datalayer.api.dv.user.repo.SummaryResult;

import java.util.List;

public class SummaryResultHolder {
    /**
     * Null until set. The getter returns this same list instance.
     */
    private List<SummaryResult> summaryResultList;
    /**
     * Starts at 0 and stays independent of the list size unless a caller sets it.
     */
    protected int mTotalCount = 0;


    public List<SummaryResult> getSummaryResultList() {
        return summaryResultList;
    }

    public void setSummaryResultList(List<SummaryResult> summaryResultList) {
        this.summaryResultList = summaryResultList;
    }

    public int getTotalCount() {
        return mTotalCount;
    }

    public void setTotalCount(int totalCount) {
        this.mTotalCount = totalCount;
    }
}
