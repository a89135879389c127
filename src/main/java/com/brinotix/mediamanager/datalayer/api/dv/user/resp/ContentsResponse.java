/*
 * Pairs a list of ContentChallenge entries with a list of ContentResponse entries. Nothing here
 * links an entry in one list to an entry in the other.
 */
package com.brinotix.mediamanager.datalayer.api.dv.user.resp;

import java.util.ArrayList;

public class ContentsResponse {
    /**
     * Both lists stay null until they are set. The getters return the stored list itself, so
     * changing the returned list changes this object.
     */
    private ArrayList<ContentChallenge> mContentChallenge;
    private ArrayList<ContentResponse>  mContentResponse;

    public ArrayList<ContentChallenge> getContentChallenge() {
        return mContentChallenge;
    }

    public void setContentChallenge(ArrayList<ContentChallenge> contentChallenge) {
        mContentChallenge = contentChallenge;
    }

    public ArrayList<ContentResponse> getContentResponse() {
        return mContentResponse;
    }

    public void setContentResponse(ArrayList<ContentResponse> contentResponse) {
        mContentResponse = contentResponse;
    }
}
