package com.brinotix.service.queues;

import android.os.Handler;
import android.os.RemoteException;

import com.brinotix.mediamanager.gui.description.dto.query.ResponseResult;
import com.brinotix.mediamanager.gui.description.dto.query.UploadQuery;
import com.brinotix.mediamanager.util.Log;
import com.brinotix.service.interfaces.BridaToClientInterface;
import com.brinotix.service.tasks.FileTasks;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Serial upload queue. The head entry is always the one uploading; every other entry waits until
 * uploadFinished() or a cancel promotes it.
 */
public class UploadQueue {

	private static final String LOG_TAG = "UploadQueue";

	/**
	 * Static, so every instance returned by getInstance() shares one queue. The synchronized
	 * methods lock the instance, so they only exclude each other while a single instance is in
	 * use.
	 */
	private static LinkedList<UploadQueuedTask> mUploadQueue = new LinkedList<UploadQueuedTask>();

	private static Handler mHandler = null;

	public static class UploadQueuedTask {
		
		private UploadQuery mQuery;
		
		private BridaToClientInterface mCallback;
		
		private FileTasks mFileTask = null;
		
		/**
		 * The file task stays null until startUpload() runs for this entry, so only the head can
		 * hold one.
		 */
		public UploadQueuedTask(UploadQuery query, BridaToClientInterface callback) {
			mQuery = query;
			mCallback = callback;
		}
		
		public void setQuery(UploadQuery query) {
			mQuery = query;
		}
		
		public UploadQuery getQuery() {
			return mQuery;
		}
		
		public void setCallback(BridaToClientInterface callback) {
			mCallback = callback;
		}
		
		public BridaToClientInterface getCallback() {
			return mCallback;
		}
		
		public void setFileTask(FileTasks task) { 
			mFileTask = task;
		}
		
		public FileTasks getFileTask() {
			return mFileTask;
		}

		/**
		 * Two tasks are equal if their queries are equal.
		 */
		public boolean equals(Object o) {
			boolean equal = false;
			if (o instanceof UploadQueuedTask) {
				UploadQueuedTask item = (UploadQueuedTask)o;
				equal = mQuery.equals(item.getQuery());
			}
			return equal;
		}
	}

	public static void setHandler(Handler handler) {
		mHandler = handler;
	}

	/**************** Singleton pattern ******************/
	private UploadQueue() {
	}

	private static UploadQueue mInstance = null;

	/**
	 * @return Singleton Instance.
	 */
	public static UploadQueue getInstance() {
		// This check is not synchronized, so two threads calling it at the same moment could each
		// create an instance.
		if (mInstance == null) {
			mInstance = new UploadQueue();
		}
		return mInstance;
	}

	// method for starting a new upload and setting the filetask sdk-internal object
	private void startUpload(UploadQueuedTask queuedTask) throws RemoteException {
		Log.d(LOG_TAG, ">>startUpload()");
		// Each start gets a fresh FileTasks bound to the handler set last. If setHandler() was
		// never called, null is passed through.
		FileTasks fileTask = new FileTasks(mHandler);
		queuedTask.setFileTask(fileTask);
		// The file task is stored before upload() is called, so the pause and cancel paths can
		// reach it as soon as the upload is running.
		fileTask.upload(queuedTask.getQuery(), queuedTask.getCallback());
		Log.d(LOG_TAG, "<<startUpload()");
	}	

	/**
	 * ONLY call this method if the file to upload is "on top" of
	 * the queue and the current upload was finished. The latter is
	 * automatically handled by the finish callback of the upload
	 * function of the FileTasks. 
	 * @throws RemoteException
	 */
	public synchronized void uploadFinished() throws RemoteException {
		// This removes the head without checking which upload finished. Calling it twice for one
		// completion would drop a waiting entry that never ran.
		Log.d(LOG_TAG, ">> UploadFinished() queue size: "+mUploadQueue.size());
		// remove upload from the queue
		if (mUploadQueue.size() > 0) mUploadQueue.removeFirst(); 
		// If there is still an upload left, upload it
		if (mUploadQueue.size() > 0) startUpload(mUploadQueue.getFirst());
		Log.d(LOG_TAG, "<< UploadFinished() queue size: "+mUploadQueue.size());
	}

	/**
	 * Puts an upload task into the queue. If the queue is empty,
	 * the upload is started immediately. A 
	 * task is not added to the queue if it is already
	 * there. If the upload is not run immediately, the queue is filled
	 * and runs automatically by calling uploadFinished().
	 * @param uploadQueuedTask The task holding the upload query and the client callback.
	 * @throws RemoteException
	 */
	public synchronized void putUploadTaskInQueue(UploadQueuedTask uploadQueuedTask) throws RemoteException {

		Log.d(LOG_TAG, ">> putUploadTaskInQueue() queue size: "+mUploadQueue.size());
		
		// if the list does not contain the new
		if (mUploadQueue.contains(uploadQueuedTask)) {
			Log.d(LOG_TAG, "file already in queue");
			ResponseResult result = new ResponseResult();
			result.setResponseResult(27);
			result.setResponseMessage(uploadQueuedTask.getQuery().getLocalPath());
			uploadQueuedTask.getCallback().returnResponseResult(result);
		}
		else {
			mUploadQueue.addLast(uploadQueuedTask);

			// if the current task is the only task, start the upload.
			// Otherwise do nothing as the upload is already running.
			if (mUploadQueue.size() == 1) {
				startUpload(uploadQueuedTask);
			}
		}
		Log.d(LOG_TAG, "<< putUploadTaskInQueue() queue size: "+mUploadQueue.size());
	}
	
	/**
	 * Strips forward slashes from a string beginning from the start
	 * @param original The string to strip forward slashes from.
	 * @return The modified string.
	 */
	public String stripSlashesFromStart(String original) {
		// Only leading slashes are removed. For example, "//sdcard/a" gives "sdcard/a", and "///"
		// gives "".
		int i = 0;
		while (i < original.length() && original.charAt(i) == '/') {
			i++;
		}
		return original.substring(i);
	}
	
	/**
	 * This method cancels all items in the upload queue from a given path. If the currently uploading
	 * item is also from that path, it's upload is paused and the next path is been put into the upload.
	 * @param extDirPath The path where all uploads should be canceled from.
	 */
	synchronized public void cancelAllFromExternal(String extDirPath) {
		Log.d(LOG_TAG, ">> cancelAllFromExternal() queue size: "+mUploadQueue.size());
		if (!mUploadQueue.isEmpty()) {
			// check the parameter for slashes
			Log.d(LOG_TAG, "cancelAllFromExternal extDirPath before: "+extDirPath);
			extDirPath = stripSlashesFromStart(extDirPath);
			Log.d(LOG_TAG, "cancelAllFromExternal extDirPath after: "+extDirPath);
			// An empty prefix would match every path, so a path made only of slashes does nothing.
			// In that case the exit log line is also never written.
			if (extDirPath.length() != 0) {
				UploadQueuedTask firstUploadTask = mUploadQueue.getFirst();
				boolean currentUploadCancelled = false;
				if (firstUploadTask.getFileTask() != null) {
					// first pause the current upload
					firstUploadTask.getFileTask().pauseCurrentUpload();

					// if current upload's path starts with the parameter path, cancel the current upload
					if (firstUploadTask.getQuery() != null
						&& stripSlashesFromStart(firstUploadTask.getQuery().getLocalPath()).startsWith(extDirPath)) {
							currentUploadCancelled = true;
					}
				}
				
				Iterator<UploadQueuedTask> iter = mUploadQueue.iterator();
				// iterate through the list
				while (iter.hasNext()) {
					// The head is scanned as well, so a matching current upload is removed here
					// with its callback told result 25.
					UploadQueuedTask taskToCancel = iter.next();
					// if there are objects in there
					if (taskToCancel != null && taskToCancel.getQuery() != null) {
						// get the current path
						String path = taskToCancel.getQuery().getLocalPath();
						Log.d(LOG_TAG, "taskToCancel path before: "+path);
						// strip the start of slashes
						path = stripSlashesFromStart(path);
						Log.d(LOG_TAG, "taskToCancel path after: "+path);
						// if it starts with the necessary path, cancel it and return the error code
						if (path.startsWith(extDirPath) && taskToCancel.getCallback() != null) {
							ResponseResult result = new ResponseResult();
							result.setResponseResult(25);
							result.setResponseMessage("SD card has been removed or unmounted. Upload cancelled!");
							Log.d(LOG_TAG, "Cancelling.");
							// A failing callback is only logged, so the entry is still removed and
							// the scan continues.
							try {
								taskToCancel.getCallback().returnResponseResult(result);
							} catch (RemoteException e) {
								Log.e(LOG_TAG, "cancelAllFromExternal(), RemoteException caught");
								e.printStackTrace();
							}
							iter.remove();
						}
					}
				}
				
				//check if there are still entries in the upload queue
				if (mUploadQueue.size() > 0) {
					// if the current upload was cancelled, start the next one
					if (currentUploadCancelled) {
						try {
							// The old head is now gone, so the new first entry is started without
							// going through uploadFinished(), which would remove it.
							startUpload(mUploadQueue.getFirst());
						} catch (RemoteException e) {
							Log.d(LOG_TAG, "cancelAllFromExternal() RemoteException in startUpload caught");
							e.printStackTrace();
						}
					} else {
						// otherwise continue the old one
						if (firstUploadTask.getFileTask() != null) {
							firstUploadTask.getFileTask().resumeCurrentUpload(firstUploadTask.getCallback());
						}
					}
	
				}
				Log.d(LOG_TAG, "<< cancelAllFromExternal() queue size: "+mUploadQueue.size());
			}
		}
	}

	/**
	 * Cancels a certain upload task. If the task in the parameter is currently uploading,
	 * the upload is stopped and uploadFinished() is called to handle the next upload task.
	 * Otherwise the task is just removed from the queue, ie. it will never be uploaded
	 * @param query
	 * @throws RemoteException
	 */
	public synchronized void cancelTask(UploadQuery query) throws RemoteException {
		Log.d(LOG_TAG, ">> cancelTask() queue size: "+mUploadQueue.size());
		if (!mUploadQueue.isEmpty()) {
			// cancel the current upload if it is the object to be cancelled
			if (query.getLocalPath().equals(mUploadQueue.getFirst().getQuery().getLocalPath())) {
				Log.d(LOG_TAG, "cancel currently uploading");
				if (mUploadQueue.getFirst().getFileTask() != null) {
					// When the head has no file task yet, nothing needs stopping, but the callback
					// and the queue advance still happen.
					mUploadQueue.getFirst().getFileTask().cancelCurrentUpload();
					Log.d(LOG_TAG, "pause upload");
				}
				ResponseResult result = new ResponseResult();
				result.setResponseResult(25);
				result.setResponseMessage(mUploadQueue.getFirst().getQuery().getLocalPath());
				try {
					mUploadQueue.getFirst().getCallback().returnResponseResult(result);
				} finally {
					// uploadFinished() drops this head and starts the next entry, so the head must
					// still be the cancelled task at this point.
					this.uploadFinished();
				}
			} else { // otherwise just remove the object from the queue
				Iterator<UploadQueuedTask> i = mUploadQueue.iterator();
				Log.d(LOG_TAG, "cancel NOT currently uploading");
				boolean found = false;
				UploadQueuedTask taskToCancel = null;
				// The loop stops at the first match, so only one entry with this path is
				// cancelled.
				while (!found && i.hasNext()) {
					UploadQueuedTask next = i.next();
					if (query.getLocalPath().equals(next.getQuery().getLocalPath())) {
						found = true;
						taskToCancel = next;
					}
				}
				if (found) {
					Log.d(LOG_TAG, "FOUND");
					ResponseResult result = new ResponseResult();
					result.setResponseResult(25);
					result.setResponseMessage(taskToCancel.getQuery().getLocalPath());
					taskToCancel.getCallback().returnResponseResult(result);
					// This remove() goes through equals(), which compares queries. It therefore
					// removes the first entry whose query equals the found one, which may differ
					// from the path match.
					mUploadQueue.remove(taskToCancel);
				} else {
					Log.d(LOG_TAG, "NOT FOUND");
				}
			}
			Log.d(LOG_TAG, "<< cancelTask() queue size: "+mUploadQueue.size());
		}
	}
	
	/**
	 * These methods are not synchronized and assume the head already has a file task. Before
	 * startUpload() runs, that file task is null.
	 */
	public void pauseCurrentFileTask() {
		if (mUploadQueue.size() > 0) {
			mUploadQueue.getFirst().getFileTask().onlyPauseCurrentUpload();
		}
	}
	
	public void pauseCurrentFileTaskForNetworkSwitch() {
		Log.d(LOG_TAG, "pauseCurrentFileTaskForNetworkSwitch");
		if (mUploadQueue.size() > 0) {
			mUploadQueue.getFirst().getFileTask().pauseForNetworkSwith();
		}
	}

	public void resumeCurrentFileTask() {
		if (mUploadQueue.size() > 0) {
			mUploadQueue.getFirst().getFileTask().onlyResumeCurrentUpload();
		}
	}
}
