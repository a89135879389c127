/*
 * Adds one boolean purge flag to QueryParameters; it stays true until setPurge changes it.
 */
package com.brinotix.mediamanager.datalayer.api.dv.user.req.dto.query;

import com.brinotix.mediamanager.datalayer.api.dv.user.req.QueryParameters;

public class DeleteQueryParameters extends QueryParameters {
    private boolean mPurge = true;

    public boolean isPurge() {
        return mPurge;
    }

    public void setPurge(boolean purge) {
        mPurge = purge;
    }
}
