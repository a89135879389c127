package com.brinotix.mediamanager.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background task in the manner of the platform AsyncTask: {@link #execute} calls
 * {@link #onPreExecute} on the calling thread, runs {@link #doInBackground} on a worker thread
 * and then hands the result to {@link #onPostExecute} on the main thread, or calls
 * {@link #onCancelled} there instead when the task was cancelled. Tasks run in parallel.
 */
public abstract class AsyncTask<Params, Progress, Result> {

	/**
	 * A cached pool grows a thread per concurrent task, so tasks never wait for one another.
	 */
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

	private volatile boolean mCancelled = false;
	private Thread mWorker;

	protected abstract Result doInBackground(Params... params);

	protected void onPreExecute() {
	}

	protected void onPostExecute(Result result) {
	}

	protected void onCancelled() {
	}

	public final boolean isCancelled() {
		return mCancelled;
	}

	/**
	 * Marks the task cancelled; with mayInterruptIfRunning the worker thread is interrupted too.
	 * onPostExecute is then not called, onCancelled is.
	 */
	public final synchronized boolean cancel(boolean mayInterruptIfRunning) {
		mCancelled = true;
		if (mayInterruptIfRunning && mWorker != null) {
			mWorker.interrupt();
		}
		// Always returns true, even when the task has already finished.
		return true;
	}

	@SafeVarargs
	public final AsyncTask<Params, Progress, Result> execute(final Params... params) {
		// Runs on the caller's thread before the worker starts, so it may touch state the caller
		// owns.
		onPreExecute();
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				Result result = null;
				synchronized (AsyncTask.this) {
					// Held under the lock, so cancel interrupts only while this thread still works
					// for this task.
					mWorker = Thread.currentThread();
				}
				try {
					// A task cancelled before its worker starts skips doInBackground, and
					// onCancelled still follows.
					if (!mCancelled) {
						result = doInBackground(params);
					}
				} finally {
					synchronized (AsyncTask.this) {
						mWorker = null;
						// Clears any interrupt from cancel, so the pooled thread does not carry it
						// into the next task.
						Thread.interrupted();
					}
					final Result finalResult = result;
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							// Read on the main thread, so a cancel that comes after doInBackground
							// but before this post still gives onCancelled.
							if (mCancelled) {
								onCancelled();
							} else {
								onPostExecute(finalResult);
							}
						}
					});
				}
			}
		});
		return this;
	}
}
