/*
 * Upload counterpart of DownloadCallback, adding progress against a maximum to GuiCallback.
 */
package com.brinotix.mediamanager.datalayer.gui.callback;

public interface UploadCallback<T> extends GuiCallback<T> {
    public void onProgressChange(long progress,long max);
}
