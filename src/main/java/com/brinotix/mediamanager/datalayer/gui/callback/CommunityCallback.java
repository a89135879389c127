/*
 * Result callback for community calls. It adds an authorization-needed notification and taskCancel
 * overloads for both the Android AsyncTask and the project's own AsyncTask.
 */
package com.brinotix.mediamanager.datalayer.gui.callback;

import android.os.AsyncTask;

public interface CommunityCallback<T> {
    public void onSuccess(T inst);

    public void onError(Exception error);

    public void onNeadAuthorization();

    public void cancel();

    public void taskCancel(AsyncTask<Void, Void, Boolean> task);

    public void taskCancel(com.brinotix.mediamanager.util.AsyncTask<Void, Void, T> task);
}
