/*
 * Holds one batch of playlist elements together with their links and a total count. The long
 * setter narrows the count to int. toString reports list sizes rather than contents.
 */
package com.brinotix.mediamanager.datalayer.api.dvext.user.req;

import com.brinotix.mediamanager.datalayer.api.dv.user.repo.Link;

import java.util.List;

public class PlaylistNode {
   
   
    protected List<PlaylistElement> mPlayListElements; 
    protected List <Link> mLinks;
    
    private int mTotalCount = 0;
    
    /**
     * @param links the links to set
     */
    public void setLinks(List<Link> links) {
        this.mLinks = links;
    }

    /**
     * @param playListElements the playListElements to set
     */
    public void setPlayListElements(List<PlaylistElement> playListElements) {
        this.mPlayListElements = playListElements;
    }

    /**
     * @return the links
     */
    public List<Link> getLinks() {
        return mLinks;
    }

   
    /**
     * @return the playListElements
     */
    public List<PlaylistElement> getPlayListElements() {
        return mPlayListElements;
    }
    
    public int getTotalCount() {
        return mTotalCount;
    }

    public void setTotalCount(int totalCount) {
        this.mTotalCount = totalCount;
    }
    
    /**
     * The cast keeps the low 32 bits, so 2147483648L is stored as -2147483648.
     */
    public void setTotalCount(long totalCount) {
        this.mTotalCount = (int) totalCount;
    }

    @Override
    public String toString() {
        // Prints a size or "=null" for the list. For example, three elements and a total of 10
        // give "PlaylistNode [mPlayListElements.size()=3, mTotalCount=10]".
        return "PlaylistNode [mPlayListElements" + ((mPlayListElements != null) ? ".size()=" + mPlayListElements.size() : "=null") + ", mTotalCount=" + mTotalCount + "]";
    }

}
