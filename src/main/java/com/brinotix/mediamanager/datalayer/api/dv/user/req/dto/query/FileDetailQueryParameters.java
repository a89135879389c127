/*
 * Extends QueryParameters with per-file values: a content token, two integers tw and th, a
 * type-of-item string, a version uid and a preview-only flag, each with a getter and setter. The
 * content token and type-of-item strings start empty, the integers start at 0 and the flag starts
 * false. The version uid starts null.
 */
package com.brinotix.mediamanager.datalayer.api.dv.user.req.dto.query;

import com.brinotix.mediamanager.datalayer.api.dv.user.req.QueryParameters;

public class FileDetailQueryParameters extends QueryParameters {

    private String mContentToken = "";
    private int mTw = 0;
    private int mTh = 0;
    private String mTypeOfItem = "";

    public String getVersionUid() {
        return mVersionUid;
    }

    public void setVersionUid(String mVersionUid) {
        this.mVersionUid = mVersionUid;
    }

    /**
     * Public as well as exposed through its accessors, so other classes can also assign it
     * directly.
     */
    public String mVersionUid;

    public String getContentToken() {
        return mContentToken;
    }

    public void setContentToken(String mContentToken) {
        this.mContentToken = mContentToken;
    }

    public int getTw() {
        return mTw;
    }

    public void setTw(int mTw) {
        this.mTw = mTw;
    }

    public int getTh() {
        return mTh;
    }

    public void setTh(int mTh) {
        this.mTh = mTh;
    }

    public String getTypeOfItem() {
        return mTypeOfItem;
    }

    public void setTypeOfItem(String mTypeOfItem) {
        this.mTypeOfItem = mTypeOfItem;
    }

    private boolean mOnlyPreview = false;

    public boolean isOnlyPreview() {
        return mOnlyPreview;
    }

    public void setOnlyPreview(boolean mOnlyPreview) {
        this.mOnlyPreview = mOnlyPreview;
    }

}
