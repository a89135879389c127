package com.brinotix.mediamanager.datalayer.api.dv.user.req;

import com.brinotix.mediamanager.datalayer.api.dv.user.repo.Path;

import java.util.List;

/**
 * Base of the DV query parameters: the paths (branches) a request works on and the optional
 * X-Vault-Response-Transformation header value. The branch list is null until it is set, and
 * the header is sent only when it is not empty.
 */
public class QueryParameters {

    /**
     * Null until set, so check it before iterating; protected so that subclasses can fill it.
     */
    protected List<Path> mListOfBranches;
    /**
     * Empty by default, which means the header is not sent; setting null bypasses that default.
     */
    private String mHeaderXTrans = "";

    public List<Path> getListOfBranches() {
        return mListOfBranches;
    }

    public void setListOfBranches(List<Path> listOfBranches) {
        this.mListOfBranches = listOfBranches;
    }

    public String getHeaderXTrans() {
        return mHeaderXTrans;
    }

    public void setHeaderXTrans(String headerXTrans) {
        this.mHeaderXTrans = headerXTrans;
    }
}
