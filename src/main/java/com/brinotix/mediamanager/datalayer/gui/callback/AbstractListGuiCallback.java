package com.brinotix.mediamanager.datalayer.gui.callback;

import android.content.Context;

import com.brinotix.mediamanager.util.AsyncTask;

/**
 * Abstract ListGuiCallback impl creates a generic ListGuiCallback impl 
 * which will normally subclass this impl.
 */
public abstract class AbstractListGuiCallback<T> implements ListGuiCallback<T> {
	
	
	/**
	 * Package-visible; null until setApplicationContext runs.
	 */
	Context mApplicationContext;
	private AsyncTask mTaskFirst;	
	private AsyncTask mTaskSecond;
    /**
     * Shared by both tasks: one cancel() marks the whole two-task execution.
     */
    private boolean mCanceled=false;
    
	/**
     * Marks this execution as cancelled and cancels the first
     * and the second {@link AsyncTask} if they are set.
     */
    @Override
    public void cancel() {
    	// Both tasks get cancel(false), so neither is interrupted mid-run.
    	mCanceled = true;
       if (mTaskFirst!=null) {
    	   mTaskFirst.cancel(false);
        }
        if (mTaskSecond!=null) {
    	   mTaskSecond.cancel(false);
        }
    }

    @Override
    public boolean isCanelled() {
    	// Reads only the flag and never asks either task whether it was cancelled.
    	return mCanceled;
      
    }

    /**
     * This method set the first {@link AsyncTask} to the cancel method 
     */
    @Override
    public void taskCancelFirst(AsyncTask task) {
    	// Attaching a task clears the flag, so a cancel() made before this call is forgotten.
    	this.mCanceled = false;
        this.mTaskFirst = task;
    }

    /**
     * This method set the second {@link AsyncTask} to the cancel method 
     */
    @Override
    public void taskCancelSecond(AsyncTask task) {
    	// Same reset as for the first task; whichever is attached last decides the flag.
    	this.mCanceled = false;
        this.mTaskSecond = task;
    }
	
	public void setApplicationContext(Context applicationContext){
		this.mApplicationContext=applicationContext;
	}
	
	public Context getApplicationContext(){
		return this.mApplicationContext;
	}
	
	
}
