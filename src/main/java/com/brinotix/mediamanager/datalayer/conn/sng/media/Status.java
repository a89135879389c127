package com.brinotix.mediamanager.datalayer.conn.sng.media;

/**
 * Pairs an int key with an int description, both fixed at construction and replaceable only
 * through the setters.
 */
public class Status {
    
    private int mKey=0;
    private int mDescription=0;
    
    
    public Status(int key , int description){
        mKey = key;
        mDescription = description;
    }

    /**
     * @param key the key to set
     */
    public void setKey(int key) {
        this.mKey = key;
    }

    /**
     * @param description the description to set
     */
    public void setDescription(int description) {
        this.mDescription = description;
    }

}
