/*
 * Wraps snapshot list, get, create and delete requests in runnable tasks and posts them to the
 * handler given at construction, so each request runs on that handler's thread while the calling
 * method returns immediately. For list, get and create, the task's result is placed in a
 * SnapshotResultContainer, flattened through a Parcel into the caller's output file, and the
 * client callback then receives a ResponseResult holding a status code. Delete reports only
 * success or the exception. The two factory methods build these GuiCallback adapters; their
 * cancellation hooks do nothing and isCancelled always returns false.
 */
package com.brinotix.service.tasks;

import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.brinotix.mediamanager.datalayer.api.dv.snapshot.SnapshotManager;
import com.brinotix.mediamanager.datalayer.api.dv.snapshot.impl.SnapshotManagerImpl;
import com.brinotix.mediamanager.datalayer.api.dv.user.resp.Snapshot;
import com.brinotix.mediamanager.datalayer.api.dv.user.resp.SnapshotDescription;
import com.brinotix.mediamanager.datalayer.api.dv.user.resp.Snapshots;
import com.brinotix.mediamanager.datalayer.gui.callback.GuiCallback;
import com.brinotix.mediamanager.datalayer.gui.endpoints.tasks.RunnableSnapshotCreateTask;
import com.brinotix.mediamanager.datalayer.gui.endpoints.tasks.RunnableSnapshotDeleteTask;
import com.brinotix.mediamanager.datalayer.gui.endpoints.tasks.RunnableSnapshotGetTask;
import com.brinotix.mediamanager.datalayer.gui.endpoints.tasks.RunnableSnapshotListTask;
import com.brinotix.mediamanager.gui.description.dto.SnapshotResultContainer;
import com.brinotix.mediamanager.gui.description.dto.query.ResponseResult;
import com.brinotix.mediamanager.util.AsyncTask;
import com.brinotix.mediamanager.util.Log;
import com.brinotix.service.interfaces.BridaToClientInterface;

import java.io.FileOutputStream;
import java.io.IOException;

public class SnapshotTasks {
	
	private static final String LOG_TAG = "SnapshotTasks";
	SnapshotManager _snapshotManager = new SnapshotManagerImpl();
	/**
	 * Every request is posted here, so the constructor must receive a non-null handler or the
	 * first post throws NullPointerException.
	 */
	private Handler mHandler = null;
	
	public SnapshotTasks(Handler handler) {
		mHandler = handler;
	}

	public void snapshotList(String repositoryName, String outputPath,
			BridaToClientInterface callback) {
		Log.d(LOG_TAG, "> snapshot list");

		// The callback is built before the task because the task delivers its result only through
		// it.
		GuiCallback<Snapshots> callbackEx = makeGuiCallbackSnapshotContainer(
				outputPath, callback);

		RunnableSnapshotListTask task = new RunnableSnapshotListTask(
				callbackEx, repositoryName);

		mHandler.post(task);

		Log.d(LOG_TAG, "< snapshot list");
	}

	public void snapshotGet(String repositoryName, String snapshotUid,
			String outputPath, BridaToClientInterface callback) {
		Log.d(LOG_TAG, "> snapshot get");

		GuiCallback<Snapshot> callbackEx = makeGuiCallbackSnapshotContainer(
				outputPath, callback);

		RunnableSnapshotGetTask task = new RunnableSnapshotGetTask(callbackEx,
				snapshotUid, repositoryName);

		mHandler.post(task);

		Log.d(LOG_TAG, "< snapshot get");
	}

	public void snapshotCreate(String snapshotName, String repository,
			String inputPath, String outputPath,
			BridaToClientInterface callback) {
		Log.d(LOG_TAG, "> snapshot create");

		GuiCallback<SnapshotDescription> callbackEx = makeGuiCallbackSnapshotContainer(
				outputPath, callback);

		RunnableSnapshotCreateTask task = new RunnableSnapshotCreateTask(
				callbackEx, snapshotName, inputPath, repository);

		mHandler.post(task);

		Log.d(LOG_TAG, "< snapshot create");
	}

	public void snapshotDelete(String snapshotId, String repository,
			BridaToClientInterface callback) {
		Log.d(LOG_TAG, "> snapshot delete");

		GuiCallback<Boolean> callbackEx = makeGuiCallbackResponseResult(callback);

		RunnableSnapshotDeleteTask task = new RunnableSnapshotDeleteTask(
				callbackEx, snapshotId, repository);

		mHandler.post(task);

		Log.d(LOG_TAG, "< snapshot delete");
	}

	/**
	 * Generic so one helper can wrap a Snapshots, a Snapshot or a SnapshotDescription alike.
	 */
	private static <T> SnapshotResultContainer make(T res) {
		return new SnapshotResultContainer(res);
	}

	/**
	 * Captures outputPath and callback for use when the task later reports back; T is bounded to
	 * Parcelable to match the results that are written to the parcel.
	 */
	private static <T extends Parcelable> GuiCallback<T> makeGuiCallbackSnapshotContainer(
			final String outputPath, final BridaToClientInterface callback) {
		GuiCallback<T> callbackEx = new GuiCallback<T>() {
			@Override
			public void onSuccess(T response) {
				ResponseResult result = new ResponseResult();

				try {
					// An empty path or a missing callback skips the file write and reports code
					// 29.
					if ("".equals(outputPath) || (callback == null)) {
						result.setResponseResult(29);
					} else {
						// Marshall the result container into the output file
						SnapshotResultContainer sn = make(response);
						FileOutputStream out = new FileOutputStream(outputPath);
						// The container is written with flag 0, and marshall returns the parcel's
						// raw bytes, which become the whole file content.
						Parcel p = Parcel.obtain();
						sn.writeToParcel(p, 0);
						out.write(p.marshall());
						out.flush();
						out.close();
						// Code 0 is set only after close returns, so any earlier IOException
						// leaves code 12 instead.
						result.setResponseResult(0);
					}
				} catch (IOException e) {
					Log.d(LOG_TAG, e);
					result.setResponseResult(12);
				}

				try {
					// Checked again because the code 29 branch can be reached with a null
					// callback; a RemoteException from the client is only logged.
					if (callback != null) {
						callback.returnResponseResult(result);
					}
				} catch (RemoteException e) {
					Log.d(LOG_TAG, e);
				}
			}

			@Override
			public void onError(Exception exception) {
				ResponseResult result = new ResponseResult();
				// The exception itself travels in the result, and no result code is set.
				result.setResponse(exception);

				try {
					callback.returnResponseResult(result);
				} catch (RemoteException e) {
					Log.d(LOG_TAG, e);
				}
			}

			@Override
			public void taskCancel(AsyncTask task) {
			}

			@Override
			public boolean isCancelled() {
				return false;
			}

			@Override
			public void cancel() {
			}
		};

		return callbackEx;
	}

	/**
	 * Used for delete, where the response value carries nothing to write, so no output file is
	 * involved.
	 */
	private static <T> GuiCallback<T> makeGuiCallbackResponseResult(
			final BridaToClientInterface callback) {
		GuiCallback<T> callbackEx = new GuiCallback<T>() {
			@Override
			public void onSuccess(T response) {
				ResponseResult result = new ResponseResult();
				// The Boolean is never inspected, so code 0 is reported whatever value the task
				// passes in.
				result.setResponseResult(0);

				try {
					callback.returnResponseResult(result);
				} catch (RemoteException e) {
					Log.d(LOG_TAG, e);
				}
			}

			@Override
			public void onError(Exception exception) {
				ResponseResult result = new ResponseResult();
				result.setResponse(exception);

				try {
					callback.returnResponseResult(result);
				} catch (RemoteException e) {
					Log.d(LOG_TAG, e);
				}
			}

			@Override
			public void taskCancel(AsyncTask task) {
			};

			@Override
			public boolean isCancelled() {
				return false;
			}

			@Override
			public void cancel() {
			}
		};

		return callbackEx;
	}

}
