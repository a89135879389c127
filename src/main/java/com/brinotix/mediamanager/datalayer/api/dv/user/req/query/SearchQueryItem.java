package com.brinotix.mediamanager.datalayer.api.dv.user.req.query;

import java.io.Serializable;

/**
 * The DV search expression sent as the query variable, e.g. "contentType:audio/*". Its text is
 * also what it adds to the hash of FolderDetailQueryParameters, so equal expressions hash alike.
 */
public class SearchQueryItem implements Serializable {

    /**
     * Changing this value makes instances serialized before the change fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Starts empty; setQuery(null) makes toString return null.
     */
    private String mQuery = "";

    public SearchQueryItem() {
    }

    public SearchQueryItem(String query) {
        mQuery = query;
    }

    public String getQuery() {
        return mQuery;
    }

    public void setQuery(String query) {
        mQuery = query;
    }

    @Override
    public String toString() {
        return mQuery;
    }
}
