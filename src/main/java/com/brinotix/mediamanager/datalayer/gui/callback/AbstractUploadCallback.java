/*
 * Same cancellation pattern as the download callback, with one difference. Without a stored task,
 * isCancelled() returns false even after cancel(), because the local flag is read only when a task
 * exists.
 */
package com.brinotix.mediamanager.datalayer.gui.callback;

import com.brinotix.mediamanager.util.AsyncTask;

public abstract class AbstractUploadCallback<T> implements UploadCallback<T> {
    
    private AsyncTask mTask;
    private boolean mCancelled=false;

    @Override
    public void cancel() {
    	mCancelled = true;
        if (mTask!=null) {
        	mTask.cancel(false);
        }
    }

    /**
     * Es conmprova si la tasca es executa per saber si s'ha de parar.
     */
    @Override
    public boolean isCancelled() {
         if( mTask!=null) {
        	 // A local cancel is escalated to cancel(true) on the task.
        	 if (mCancelled) {
                 mTask.cancel(true);
                 return true;
             }else {
                 return mTask.isCancelled();  
             }
         }
         return false;
    }

    @Override
    public void taskCancel(AsyncTask task) {
        this.mTask = task;
    }
}
