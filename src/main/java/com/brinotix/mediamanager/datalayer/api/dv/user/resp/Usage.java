/*
 * Mutable pair of long values, allowed and total, with no check relating one to the other. The
 * no-argument constructor leaves both at 0.
 */
package com.brinotix.mediamanager.datalayer.api.dv.user.resp;

public class Usage {
    private long mAllowed;
    private long mTotal;

    public Usage() {
    }

    public Usage(long allowed, long total) {
        this.mAllowed = allowed;
        this.mTotal = total;
    }

    public long getAllowed() {
        return mAllowed;
    }

    public void setAllowed(long allowed) {
        this.mAllowed = allowed;
    }

    public long getTotal() {
        return mTotal;
    }

    public void setTotal(long total) {
        this.mTotal = total;
    }
}
