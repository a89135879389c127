/*
 * Cancellation state for download callbacks. cancel() sets a local flag and asks the stored task
 * to stop. Once a task has been stored through taskCancel, isCancelled() defers to that task.
 */
package com.brinotix.mediamanager.datalayer.gui.callback;

import com.brinotix.mediamanager.util.AsyncTask;

public abstract class AbstractDownloadCallback<T> implements DownloadCallback<T> {
	
	private AsyncTask mTask;
    private boolean mCancelled=false;

    @Override
    public void cancel() {
    	mCancelled = true;
        if (mTask!=null) {
        	mTask.cancel(false);
        }
    }

    @Override
    public boolean isCancelled() {
         if( mTask!=null) {
             if (mCancelled) {
                 // A pending local cancel is sent again as cancel(true) on each check.
                 mTask.cancel(true);
                 return true;
             }else {
                 return mTask.isCancelled();  
             }
         }
         return mCancelled;
    }

    @Override
    public void taskCancel(AsyncTask task) {
        this.mTask = task;
    }
    
    /**
     * Si pasar aquesta crida comprobar a taskcancel si ha sigut cancelada.
     */
    public abstract void  onCancel() ;
}
