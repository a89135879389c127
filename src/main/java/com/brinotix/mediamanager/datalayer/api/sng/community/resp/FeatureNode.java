/*
 * Describes one feature by code and name, with protected and alertable flags held as strings, plus
 * a list of Restriction objects. There is no constructor, so every field is null until set.
 * Callers must check getRestrictionList for null before iterating.
 */
package com.brinotix.mediamanager.datalayer.api.sng.community.resp;

import com.brinotix.mediamanager.datalayer.api.sng.community.req.Restriction;

import java.util.ArrayList;

public class FeatureNode {

    private String mFeatureCode;
    private String mFeatureName;
    /**
     * The flags are strings, and this class does no conversion to boolean, so callers compare the
     * text themselves.
     */
    private String mFeatureProtected;
    private String mFeatureAlertable;
    private ArrayList<Restriction> mRestrictionList;

    public String getFeatureCode() {
        return mFeatureCode;
    }

    public void setFeatureCode(String FeatureCode) {
        mFeatureCode = FeatureCode;
    }

    public String getFeatureName() {
        return mFeatureName;
    }

    public void setFeatureName(String FeatureName) {
        mFeatureName = FeatureName;
    }

    public String getFeatureProtected() {
        return mFeatureProtected;
    }

    public void setFeatureProtected(String FeatureProtected) {
        mFeatureProtected = FeatureProtected;
    }

    public String getFeatureAlertable() {
        return mFeatureAlertable;
    }

    public void setFeatureAlertable(String FeatureAlertable) {
        mFeatureAlertable = FeatureAlertable;
    }

    public ArrayList<Restriction> getRestrictionList() {
        return mRestrictionList;
    }

    public void setRestrictionList(ArrayList<Restriction> mRestrictionList) {
        this.mRestrictionList = mRestrictionList;
    }
}
