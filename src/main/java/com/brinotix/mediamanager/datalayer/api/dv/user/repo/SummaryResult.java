package com.brinotix.mediamanager.datalayer.api.dv.user.repo;

/**
 * One entry of a summary: a value (an album, artist or genre name) and how many files carry it.
 */
public class SummaryResult {

    /**
     * Null until set.
     */
    private String mValue;
    /**
     * Number of files that carry the value; 0 until set.
     */
    private int mCount;

    public String getValue() {
        return mValue;
    }

    public void setValue(String value) {
        mValue = value;
    }

    public int getCount() {
        return mCount;
    }

    public void setCount(int count) {
        mCount = count;
    }
}
