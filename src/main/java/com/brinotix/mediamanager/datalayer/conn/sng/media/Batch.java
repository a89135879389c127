package com.brinotix.mediamanager.datalayer.conn.sng.media;

import java.net.URL;

/**
 * Holds the id, status, source URL and error of one batch; no field is set until its setter runs.
 */
public class Batch {
    /**
     * Defaults to 0 and the other fields to null until assigned.
     */
    private long mId;
    private Status mStatus;
    private URL mSource;
    private SngError mError;
    
    /**
     * @return the id
     */
    public long getId() {
        return mId;
    }
    /**
     * @param id the id to set
     */
    public void setId(long id) {
        this.mId = id;
    }
    /**
     * @return the status
     */
    public Status getStatus() {
        return mStatus;
    }
    /**
     * @param status the status to set
     */
    public void setStatus(Status status) {
        this.mStatus = status;
    }
    /**
     * @return the error
     */
    public SngError getError() {
        return mError;
    }
    /**
     * @param error the error to set
     */
    public void setError(SngError error) {
        this.mError = error;
    }
    /**
     * @return the source
     */
    public URL getSource() {
        return mSource;
    }
    /**
     * @param source the source to set
     */
    public void setSource(URL source) {
        this.mSource = source;
    }
    
}
