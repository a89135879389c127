/*
 * Base callback that forwards cancel() to the task stored by taskCancel and reads cancellation
 * back from that task. It keeps no flag of its own, so before a task is stored cancel() does
 * nothing and isCancelled() returns false.
 */
package com.brinotix.mediamanager.datalayer.gui.callback;

import android.content.Context;

import com.brinotix.mediamanager.util.AsyncTask;

public abstract class AbstractGuiCallback<T> implements GuiCallback<T> {
	
	private AsyncTask mTask;


    @Override
    public void cancel() {
    	
        if (mTask!=null) {
        	mTask.cancel(false);
        }
    }

    @Override
    public boolean isCancelled() {
         if( mTask!=null) {
             return mTask.isCancelled();  
         }
         return false;
    }

    @Override
    public void taskCancel(AsyncTask task) {
        this.mTask = task;
    }
    
    Context mApplicationContext;
	
	public void setApplicationContext(Context applicationContext){
		this.mApplicationContext=applicationContext;
	}
	
	public Context getApplicationContext(){
		return this.mApplicationContext;
	}
	
	
}
