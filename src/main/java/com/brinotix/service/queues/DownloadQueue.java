/*
 * Runs downloads one at a time from a single static FIFO list, whose head is the running download,
 * driven by a FileTasks built with the shared Handler. Adding to an empty queue starts the new
 * task at once. downloadFinished removes the head and starts the next one, so it must be called
 * once each time the running download ends. Cancelling the head also advances the queue through
 * downloadFinished, while cancelling a waiting task only removes it. Outcomes are reported to each
 * task's callback through returnResponseResult.
 */
package com.brinotix.service.queues;

import android.os.Handler;
import android.os.RemoteException;

import com.brinotix.mediamanager.gui.description.dto.query.DownloadQuery;
import com.brinotix.mediamanager.gui.description.dto.query.ResponseResult;
import com.brinotix.mediamanager.util.Log;
import com.brinotix.service.interfaces.BridaToClientInterface;
import com.brinotix.service.tasks.FileTasks;

import java.util.Iterator;
import java.util.LinkedList;

public class DownloadQueue {
	
	private static final String LOG_TAG = "DownloadQueue";
	
	// make this a singleton
	private static DownloadQueue mInstance = null;
	
	private static LinkedList<DownloadQueuedTask> mDownloadQueue = new LinkedList<DownloadQueuedTask>();
	
	/**
	 * This Handler is passed to every new FileTasks and stays null until setHandler is called, so
	 * set it before the first download starts.
	 */
	private static Handler mHandler = null;
	
	
	public static class DownloadQueuedTask{
		private DownloadQuery mQuery;
		private BridaToClientInterface mCallback;
		/**
		 * The file task is assigned only when the task reaches the head and starts, so waiting
		 * tasks hold null here.
		 */
		private FileTasks mFileTask = null;
		
		public DownloadQueuedTask(DownloadQuery query, BridaToClientInterface callback){
			this.mQuery = query;
			this.mCallback = callback;
		}
		
		public void setQuery(DownloadQuery query){
			this.mQuery = query;
		}
		
		public DownloadQuery getQuery(){
			return this.mQuery;
		}
		
		public void setCallback(BridaToClientInterface callback){
			this.mCallback = callback;
		}
		
		public BridaToClientInterface getCallback(){
			return this.mCallback;
		}
		
		public void setFileTask(FileTasks fileTask){
			this.mFileTask = fileTask;
		}
		
		public FileTasks getFileTask(){
			return this.mFileTask;
		}
		
		/**
		 * Equality depends only on the query, so two tasks with equal queries but different
		 * callbacks count as the same. The contains check in putDownloadTaskInQueue relies on
		 * this.
		 */
		@Override
		public boolean equals(Object o) {
			boolean isEqual = false;
			if (o instanceof DownloadQueuedTask) {
				DownloadQueuedTask item = (DownloadQueuedTask) o;
				isEqual = mQuery.equals(item.getQuery());
			}	
			return isEqual;
		}
	}
	
	public static void setHandler(Handler handler){
		mHandler = handler;
	}
	
	private DownloadQueue(){
		
	}
	
	public static DownloadQueue getInstance() {
		if(mInstance == null) {
			mInstance = new DownloadQueue();
		}
		return mInstance;
	}
	
	private void startDownload(DownloadQueuedTask downloadQueuedTask) throws RemoteException{
		Log.d(LOG_TAG, ">>startDownload()");
		
		// A fresh FileTasks is created for each start and stored on the task before downloading,
		// so cancel, pause and resume can reach it through the head.
		FileTasks fileTask = new FileTasks(mHandler);
		downloadQueuedTask.setFileTask(fileTask);
		fileTask.download(downloadQueuedTask.getQuery(), downloadQueuedTask.getCallback());
		
		Log.d(LOG_TAG, "<<startDownload()");
		
	}
	
	public synchronized void downloadFinished() throws RemoteException{
		Log.d(LOG_TAG, ">> downloadFinished() queue size: " + mDownloadQueue.size());
		
		// On an empty queue both steps are skipped. For example, with the queue [A, B, C],
		// finishing A leaves [B, C] and B starts.
		if (mDownloadQueue.size() > 0) {
			mDownloadQueue.removeFirst();
		}
		if(mDownloadQueue.size() > 0) {	
			startDownload(mDownloadQueue.getFirst());
		}
		
		Log.d(LOG_TAG, "<< downloadFinished() queue size: " + mDownloadQueue.size());	
	}
	
	public synchronized void putDownloadTaskInQueue(DownloadQueuedTask downloadQueuedTask) throws RemoteException{
		Log.d(LOG_TAG, ">> putDownloadTaskInQueue() queue size: " + mDownloadQueue.size());
		
		// A task whose query equals a queued one is not added; its callback instead receives
		// result code 27 with the remote path as the message.
		if(mDownloadQueue.contains(downloadQueuedTask)) {
			Log.d(LOG_TAG, "file already in queue");
			ResponseResult result = new ResponseResult();
			result.setResponseResult(27);
			result.setResponseMessage(downloadQueuedTask.getQuery().getRemotePath());		
			downloadQueuedTask.getCallback().returnResponseResult(result);
		} else {
			mDownloadQueue.addLast(downloadQueuedTask);
			// A size of 1 right after addLast means the queue was empty, so nothing is running.
			// Otherwise the task waits until downloadFinished brings it to the head.
			if(mDownloadQueue.size() == 1) {
				startDownload(downloadQueuedTask);
			}
		}
		
		Log.d(LOG_TAG, "<< putDownloadTaskInQueue() queue size: " + mDownloadQueue.size());	
	}
	
	public synchronized void cancelAll() {
		
		Log.d(LOG_TAG, ">> cancelAll(), queue size: " + mDownloadQueue.size());
				
		if(!mDownloadQueue.isEmpty()) {
			
			Iterator<DownloadQueuedTask> i = mDownloadQueue.iterator();
			DownloadQueuedTask taskToCancel;
			
			// Only the head has a running FileTasks to stop; waiting tasks are just notified.
			if(mDownloadQueue.getFirst().getFileTask() != null) {
				mDownloadQueue.getFirst().getFileTask().cancelDownload();
			}
			
			while(i.hasNext()) {
				taskToCancel = i.next();	
				if(taskToCancel != null){
					ResponseResult result = new ResponseResult();
					result.setResponseResult(26);
					result.setResponseMessage("SD card has been removed or unmounted. Download cancelled!");
					if(taskToCancel.getCallback() != null) {
						// A RemoteException is caught per callback so that one unreachable client
						// does not stop the remaining tasks from being notified.
						try {
							taskToCancel.getCallback().returnResponseResult(result);
						} catch (RemoteException e) {
							Log.e(LOG_TAG, "cancelAll(), RemoteException caught");
							e.printStackTrace();
						}
					}
				}	
			}
			// The queue is cleared without calling downloadFinished, so no further download starts
			// afterwards.
			mDownloadQueue.clear();
			
			Log.d(LOG_TAG, "<< cancelAll(), queue size: " + mDownloadQueue.size());
		}	
	}
	
	public synchronized void cancelTask(DownloadQuery query) throws RemoteException{
		Log.d(LOG_TAG, ">> cancelTask() queue size: " + mDownloadQueue.size());
		
		if(!mDownloadQueue.isEmpty()){
			// Tasks are matched by remote path, not by equals, so a query that differs in other
			// fields still cancels the download.
			if(query.getRemotePath().equals(mDownloadQueue.getFirst().getQuery().getRemotePath())) {
				Log.d(LOG_TAG, "cancel currently downloading");
				if(mDownloadQueue.getFirst().getFileTask() != null) {
					mDownloadQueue.getFirst().getFileTask().cancelDownload();
					Log.d(LOG_TAG, "cancel download");
				}
				ResponseResult result = new ResponseResult();
				result.setResponseResult(26);
				result.setResponseMessage(mDownloadQueue.getFirst().getQuery().getRemotePath());
				// The finally block removes the head and starts the next download even if the
				// callback throws; the exception still propagates to the caller afterwards.
				try {
					mDownloadQueue.getFirst().getCallback().returnResponseResult(result);
				} finally {
					downloadFinished();
				}
			} else {
				Iterator<DownloadQueuedTask> i = mDownloadQueue.iterator();
				Log.d(LOG_TAG, "cancel NOT currently downloading");
				DownloadQueuedTask taskToCancel = null;
				// The scan stops at the first task with a matching remote path, so at most one
				// waiting task is removed per call.
				while(taskToCancel == null && i.hasNext()) {
					DownloadQueuedTask task = i.next();
					if (query.getRemotePath().equals(task.getQuery().getRemotePath())) {
						taskToCancel = task;		
					}
				}
				if(taskToCancel != null){
					Log.d(LOG_TAG, "FOUND");
					ResponseResult result = new ResponseResult();
					result.setResponseResult(26);
					result.setResponseMessage(taskToCancel.getQuery().getRemotePath());
					taskToCancel.getCallback().returnResponseResult(result);
					mDownloadQueue.remove(taskToCancel);
				} else {
					Log.d(LOG_TAG, "NOT FOUND");
				}
			}
			
			Log.d(LOG_TAG, "<< cancelTask() queue size: " + mDownloadQueue.size());
		}
	}
	
	/**
	 * Pausing and resuming act only on the head's running FileTasks and leave the queue order
	 * unchanged.
	 */
	public void pauseCurrentFileTask(){
		if(mDownloadQueue.size() > 0) {
			mDownloadQueue.getFirst().getFileTask().pauseDownload();
		}
	}
	
	public void resumeCurrentFileTask(){
		if(mDownloadQueue.size() > 0) {
			mDownloadQueue.getFirst().getFileTask().resumeDownload();
		}
	}
}
