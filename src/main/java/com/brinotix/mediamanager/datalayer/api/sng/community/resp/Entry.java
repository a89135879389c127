/*
 * Represents one entry with a title, links, an author, an id, publication and update dates, a
 * summary and a WdUid string; UserSocialNetwork holds a list of these. Only the WdUid is
 * initialised, to "", so getWdUid returns non-null unless setWdUid is given null. Every other
 * getter returns null until its setter runs.
 */
package com.brinotix.mediamanager.datalayer.api.sng.community.resp;

import com.brinotix.mediamanager.datalayer.api.dv.user.repo.Link;

import java.util.Date;
import java.util.List;

public class Entry {

    private String mTitle;
    private List<Link> mLinks;
    private Author mAuthor;
    private String mId;
    /**
     * Both dates are stored by reference, so a caller that later mutates a Date passed to
     * setUpdated or setPublished changes this entry's value.
     */
    private Date mUpdated;
    private Date mPublished;
    private String mSummary;
    private String mWdUid;

    public Entry() {
        mWdUid = "";
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public List<Link> getLinks() {
        return mLinks;
    }

    public void setLinks(List<Link> links) {
        this.mLinks = links;
    }

    public Author getAuthor() {
        return mAuthor;
    }

    public void setAuthor(Author author) {
        this.mAuthor = author;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public Date getUpdated() {
        return mUpdated;
    }

    public void setUpdated(Date updated) {
        this.mUpdated = updated;
    }

    public Date getPublished() {
        return mPublished;
    }

    public void setPublished(Date published) {
        this.mPublished = published;
    }

    public void setSummary(String summary) {
        this.mSummary = summary;
    }

    public String getSummary() {
        return mSummary;
    }

    public String getWdUid() {
        return mWdUid;
    }

    public void setWdUid(String wdUid) {
        this.mWdUid = wdUid;
    }
}
