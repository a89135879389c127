/*
 * Describes one social network item with a title, subtitle, id, author, update and publication
 * dates, links, a list of Entry items, a SummaryTypes value and a WdUserUid string.
 * ListSocialNetwork holds a list of these, and each one holds its own Entry list, which gives a
 * two-level tree. Only the WdUserUid is initialised, to "", so getWdUserUid returns non-null
 * unless setWdUserUid is given null. Every other getter returns null until its setter runs.
 */
package com.brinotix.mediamanager.datalayer.api.sng.community.resp;

import com.brinotix.mediamanager.datalayer.api.dv.user.repo.Link;
import com.brinotix.mediamanager.datalayer.api.dv.user.resp.SummaryTypes;

import java.util.Date;
import java.util.List;

public class UserSocialNetwork {

    private String mTitle;
    private String mSubtitle;
    private String mId;
    private Author mAuthor;
    private Date mUpdated;
    private List<Link> mLinks;
    /**
     * The child entries list is stored by reference, so entries added to it after setListEntries
     * appear in this object.
     */
    private List<Entry> mListEntries;
    private Date mPublished;
    private SummaryTypes mSummaryTypes;
    private String mWdUserUid;

    public UserSocialNetwork() {
        mWdUserUid = "";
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

    public String getSubtitle() {
        return mSubtitle;
    }

    public void setSubtitle(String subtitle) {
        this.mSubtitle = subtitle;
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

    public List<Entry> getListEntries() {
        return mListEntries;
    }

    public void setListEntries(List<Entry> listEntries) {
        this.mListEntries = listEntries;
    }

    public Date getPublished() {
        return mPublished;
    }

    public void setPublished(Date published) {
        this.mPublished = published;
    }

    public String getWdUserUid() {
        return mWdUserUid;
    }

    public void setWdUserUid(String wdUserUid) {
        this.mWdUserUid = wdUserUid;
    }

    public void setSummary(SummaryTypes summaryTypes) {
        this.mSummaryTypes = summaryTypes;
    }
}
