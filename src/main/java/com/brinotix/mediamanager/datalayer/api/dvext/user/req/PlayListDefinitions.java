package com.brinotix.mediamanager.datalayer.api.dvext.user.req;

import com.brinotix.mediamanager.datalayer.api.dv.user.repo.Link;

import java.util.List;

/**
 * One page of playlist definitions. mTotalCount is the overall count reported for the query and
 * can exceed the size of the list.
 */
public class PlayListDefinitions {

    private List<Link> mLinks;
    private List<PlayListDefinition> mPlayListDefinitions;
    private int mTotalCount = 0;

    public PlayListDefinitions()
    {
    }

    /**
     * Retrieve Links
     * 
     * @return value of mLinks
     */
    public List<Link> getLinks() {
        return mLinks;
    }

    /**
     * Assign a list of Links to mLinks
     * 
     * @param links object
     */
    public void setLinks(List<Link> links) {
        this.mLinks = links;
    }

    /**
     * Retrieve PlayListDefinitions list
     * 
     * @return value of mPlayListDefinitions
     */
    public List<PlayListDefinition> getPlayListDefinitions() {
        return mPlayListDefinitions;
    }

    /**
     * Assign a list of PlayListDefinition to mPlayListDefinitions
     * 
     * @param playListDefinitions list
     */
    public void setPlayListDefinitions(List<PlayListDefinition> playListDefinitions) {
        this.mPlayListDefinitions = playListDefinitions;
    }

    public int getTotalCount() {
        return mTotalCount;
    }

    public void setTotalCount(int totalCount) {
        this.mTotalCount = totalCount;
    }

    /**
     * Narrowing cast to int: values above Integer.MAX_VALUE wrap around. For example, 2147483648L
     * becomes -2147483648.
     */
    public void setTotalCount(long totalCount) {
        this.mTotalCount = (int) totalCount;
    }

    @Override
    public String toString() {
        return "PlayListDefinitions [mPlayListDefinitions"
                + ((mPlayListDefinitions != null) ? ".size()=" + mPlayListDefinitions.size() : "=null") + ", mTotalCount=" + mTotalCount + "]";
    }

}
