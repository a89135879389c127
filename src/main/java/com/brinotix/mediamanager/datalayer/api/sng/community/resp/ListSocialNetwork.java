/*
 * Holds a list of UserSocialNetwork items together with the list's own title, links, id, author
 * and update date. There is no constructor, so every field, including the network list, is null
 * until its setter runs. Setters keep the caller's references, so later changes to a passed list
 * show up here.
 */
package com.brinotix.mediamanager.datalayer.api.sng.community.resp;

import com.brinotix.mediamanager.datalayer.api.dv.user.repo.Link;

import java.util.Date;
import java.util.List;

public class ListSocialNetwork {

    private String mTitle;
    private List<Link> mLinks;
    private String mId;
    private Author mAuthor;
    private Date mUpdated;
    private List<UserSocialNetwork> mSocialNetworks;

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        this.mId = id;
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

    public Date getUpdated() {
        return mUpdated;
    }

    public void setUpdated(Date updated) {
        this.mUpdated = updated;
    }

    public List<UserSocialNetwork> getSocialNetworks() {
        return mSocialNetworks;
    }

    public void setSocialNetworks(List<UserSocialNetwork> socialNetworks) {
        this.mSocialNetworks = socialNetworks;
    }
}
