/*
 * Answers storage-quota queries for a client callback. checkAvailableSpaceRemotely starts its own
 * thread, reads usage directly from a UsageManagerImpl, and compares a local file's size with the
 * remaining quota. The other three methods post a RunnableStorageMeterTask to the handler, and
 * each reports one figure from the Usage it receives: allowed, total, or allowed minus total, sent
 * as decimal text in the response message. Results go back through returnResponseResult, with code
 * 0 for success and, in the meter-based methods, 100 for an error.
 */
package com.brinotix.service.tasks;

import android.os.Handler;
import android.os.RemoteException;

import com.brinotix.mediamanager.datalayer.api.dv.user.UsageManager;
import com.brinotix.mediamanager.datalayer.api.dv.user.impl.UsageManagerImpl;
import com.brinotix.mediamanager.datalayer.api.dv.user.resp.Usage;
import com.brinotix.mediamanager.datalayer.api.exceptions.GuiException;
import com.brinotix.mediamanager.datalayer.gui.callback.GuiCallback;
import com.brinotix.mediamanager.datalayer.gui.endpoints.tasks.RunnableStorageMeterTask;
import com.brinotix.mediamanager.gui.description.dto.query.CheckAvailableSpaceRemotelyQuery;
import com.brinotix.mediamanager.gui.description.dto.query.ResponseResult;
import com.brinotix.mediamanager.util.AsyncTask;
import com.brinotix.mediamanager.util.Log;
import com.brinotix.service.interfaces.BridaToClientInterface;

import java.io.File;

public class UsageTasks	{
	
    private static final String LOG_TAG = "service.tasks.UsageTasks";
	private Handler mHandler = null;
	/**
	 * Read only by the worker thread in checkAvailableSpaceRemotely; the handler-based methods get
	 * their Usage from the posted task instead.
	 */
	UsageManager usageManager;
	
	public UsageTasks(Handler handler) {
		mHandler = handler; 
		usageManager = new UsageManagerImpl();
	}
	
	public void checkAvailableSpaceRemotely(CheckAvailableSpaceRemotelyQuery query, BridaToClientInterface callback) throws RemoteException {

		// A new thread is started for each call rather than posting to the handler, so concurrent
		// queries run in parallel.
		class ThreadUsage extends Thread {

			CheckAvailableSpaceRemotelyQuery mQuery;
			BridaToClientInterface mCallback;

			public ThreadUsage(CheckAvailableSpaceRemotelyQuery query, BridaToClientInterface callback) {
				this.mQuery = query;
				this.mCallback = callback;
			}

			@Override
			public void run() {
				ResponseResult respResult = new ResponseResult();
				try {
					// A GuiException from this fetch skips the comparison and leaves the result
					// carrying that exception.
					Usage usage = usageManager.get();
					File f = new File(mQuery.getLocalPath());
					// If the file does not exist, neither the flag nor a result code is set, and
					// the callback still receives the bare ResponseResult.
					if(f != null && f.exists()){
						// Remaining quota is allowed minus total: with allowed 1000 and total 900,
						// a 150-byte file exceeds 100, so the flag is false, while a 100-byte file
						// fits exactly and gives true.
						if(f.length()>usage.getAllowed() - usage.getTotal())
							respResult.setResponseFlag(false);
						else
							respResult.setResponseFlag(true);

						respResult.setResponseResult(0);
					}
				} catch (GuiException e) {
					respResult.setResponse(e);
					Log.d("BridatoService", "[UsageTasks::checkAvailableSpaceRemotely]"+e.getMessage());
				}

				try {
					// With no callback the computed result is simply dropped.
					if (mCallback != null)
						mCallback.returnResponseResult(respResult);
				} catch (RemoteException e) {
					Log.d(LOG_TAG, e.getMessage());
				}
			}
		}

		ThreadUsage thread = new ThreadUsage(query, callback);
		thread.start();
	}

	public void checkTotalSpaceRemotely(final BridaToClientInterface callback) {
	
		// Each call builds its own callback, so the respResult field is not shared between
		// requests.
		GuiCallback<Usage> callbackEx = new GuiCallback<Usage>() {

			ResponseResult respResult = new ResponseResult();

			@Override
			public boolean isCancelled() {
				return false;
			}

			@Override
			public void cancel() { }

			@Override
			public void taskCancel(AsyncTask task) { }

			@Override
			public void onSuccess(Usage response) {
				long allowed = response.getAllowed();
				respResult.setResponseResult(0);
				// The quota travels as text, so allowed 5000 becomes the message "5000".
				respResult.setResponseMessage(""+allowed);
				try {
					if(callback != null) {
						callback.returnResponseResult(respResult);
					}
				} catch (RemoteException e) {
					Log.d(LOG_TAG , e.getMessage());
				}
			}

			@Override
			public void onError(Exception exception) {
				// respResult is initialised with the object and only ever replaced, so this test
				// effectively turns on callback; a fresh result is created before code 100 and the
				// exception are set.
				if(respResult != null && callback != null) {
					respResult = new ResponseResult();
					respResult.setResponseResult(100);
					respResult.setResponse(exception);

					try {
						if(callback != null) {
							callback.returnResponseResult(respResult);
						}
					} catch (RemoteException e) {
						Log.d(LOG_TAG , e.getMessage());
					}
				} else {
					Log.d(LOG_TAG , "Invaild callabck state: " + exception.getMessage() );
				}
			}
		};
		
		RunnableStorageMeterTask totalSpaceTask = new RunnableStorageMeterTask(callbackEx);
		mHandler.post(totalSpaceTask);
	}
	
	public void checkUsedSpaceRemotely(final BridaToClientInterface callback) {
		
		GuiCallback<Usage> callbackEx = new GuiCallback<Usage>() {

			ResponseResult respResult = new ResponseResult();

			@Override
			public boolean isCancelled() {
				return false;
			}

			@Override
			public void cancel() { }

			@Override
			public void taskCancel(AsyncTask task) { }

			@Override
			public void onSuccess(Usage response) {
				long total = response.getTotal();
				respResult.setResponseResult(0);
				respResult.setResponseMessage(""+total);
				try {
					if(callback != null) {
						callback.returnResponseResult(respResult);
					}
				} catch (RemoteException e) {
					Log.d(LOG_TAG , e.getMessage());
				}
			}

			@Override
			public void onError(Exception exception) {
				// Unlike the total-space callback, the existing result object is reused here.
				respResult.setResponseResult(100);
				respResult.setResponse(exception);
				try {
					if(callback != null) {
						callback.returnResponseResult(respResult);
					}
				} catch (RemoteException e) {
					Log.d(LOG_TAG , e.getMessage());
				}
			}
		};
		
		RunnableStorageMeterTask totalSpaceTask = new RunnableStorageMeterTask(callbackEx);
		mHandler.post(totalSpaceTask);
	}
	
	public void checkFreeSpaceRemotely(final BridaToClientInterface callback) {
		
		GuiCallback<Usage> callbackEx = new GuiCallback<Usage>() {

			ResponseResult respResult = new ResponseResult();

			@Override
			public boolean isCancelled() {
				return false;
			}

			@Override
			public void cancel() { }

			@Override
			public void taskCancel(AsyncTask task) { }

			@Override
			public void onSuccess(Usage response) {
				
				long total = response.getTotal(); 
				long allowed = response.getAllowed();
				
				// With allowed 1000 and total 900 the message is "100"; if total exceeds allowed,
				// say 1050, the message is "-50".
				long free = allowed - total; 

				respResult.setResponseResult(0);
				respResult.setResponseMessage(""+free);
				try {
					if(callback != null) {
						callback.returnResponseResult(respResult);
					}
				} catch (RemoteException e) {
					Log.d(LOG_TAG , e.getMessage());
				}
			}

			@Override
			public void onError(Exception exception) {
				respResult.setResponseResult(100);
				respResult.setResponse(exception);
				try {
					if(callback != null) {
						callback.returnResponseResult(respResult);
					}
				} catch (RemoteException e) {
					Log.d(LOG_TAG , e.getMessage());
				}
			}
		};
		
		RunnableStorageMeterTask totalSpaceTask = new RunnableStorageMeterTask(callbackEx);
		mHandler.post(totalSpaceTask);
	}
}
