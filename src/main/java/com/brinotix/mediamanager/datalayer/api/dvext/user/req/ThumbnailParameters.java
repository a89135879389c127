package com.brinotix.mediamanager.datalayer.api.dvext.user.req;

/**
 * Thumbnail size. The constructor takes width before height, the reverse of the field order.
 */
public class ThumbnailParameters {

    private int mTh;
    private int mTw;
    
    public ThumbnailParameters(int tw, int th){
        mTw = tw;
        mTh = th; 
    }
    
    /**
     * @return the tw
     */
    public int getTw() {
        return mTw;
    }

    /**
     * @param tw the tw to set
     */
    public void setTw(int tw) {
        this.mTw = tw;
    }

    /**
     * @return the th
     */
    public int getTh() {
        return mTh;
    }

    /**
     * @param th the th to set
     */
    public void setTh(int th) {
        this.mTh = th;
    }
}
