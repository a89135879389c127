/*
 * Takes file, playlist, upload, download and social network requests from the client and runs each
 * against the datalayer, returning the outcome through BridaToClientInterface as a ResponseResult,
 * a size or a detail container. Most methods wrap the client callback in a datalayer callback and
 * post a Runnable*Task to the handler given to the constructor. Share, send, upload, resume, the
 * existence check, info and size queries each start their own Thread instead. Upload, the pause
 * methods, resume and cancel all act on the single mRemoteFileManager and the mIsUploadPaused and
 * mAutoResume fields. Download and upload paths tell the DownloadQueue or UploadQueue singleton
 * when a transfer ends.
 */
package com.brinotix.service.tasks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.PowerManager;
import android.os.RemoteException;
import android.view.Display;
import android.view.WindowManager;

import com.brinotix.mediamanager.controler.workers.FileController;
import com.brinotix.mediamanager.controler.workers.FileControllerImpl;
import com.brinotix.mediamanager.datalayer.api.dv.user.ContentManager;
import com.brinotix.mediamanager.datalayer.api.dv.user.impl.ContentManagerImpl;
import com.brinotix.mediamanager.datalayer.api.dv.user.impl.RemoteFileManagerImpl;
import com.brinotix.mediamanager.datalayer.api.dv.user.repo.FileNode;
import com.brinotix.mediamanager.datalayer.api.dv.user.repo.Path;
import com.brinotix.mediamanager.datalayer.api.dv.user.req.ContentRequest;
import com.brinotix.mediamanager.datalayer.api.dv.user.req.FileRequestItem;
import com.brinotix.mediamanager.datalayer.api.dv.user.req.ItemRepositoryQuery;
import com.brinotix.mediamanager.datalayer.api.dv.user.req.dto.query.FileDetailQueryParameters;
import com.brinotix.mediamanager.datalayer.api.dvext.user.req.PlayListDefinitionParameters;
import com.brinotix.mediamanager.datalayer.api.exceptions.GuiException;
import com.brinotix.mediamanager.datalayer.api.sng.community.req.FileQueryDetail;
import com.brinotix.mediamanager.datalayer.gui.callback.AbstractDownloadCallback;
import com.brinotix.mediamanager.datalayer.gui.callback.CommunityCallback;
import com.brinotix.mediamanager.datalayer.gui.callback.GuiCallback;
import com.brinotix.mediamanager.datalayer.gui.callback.UploadCallback;
import com.brinotix.mediamanager.datalayer.gui.endpoints.impl.CommunityEndPointImpl;
import com.brinotix.mediamanager.datalayer.gui.endpoints.tasks.RunnableDeletePlaylistTask;
import com.brinotix.mediamanager.datalayer.gui.endpoints.tasks.RunnableDeleteTask;
import com.brinotix.mediamanager.datalayer.gui.endpoints.tasks.RunnableDownloadTask;
import com.brinotix.mediamanager.datalayer.gui.endpoints.tasks.RunnableProgressiveConsctructionTask;
import com.brinotix.mediamanager.datalayer.gui.endpoints.tasks.RunnableSNLoginAndSendFileTask;
import com.brinotix.mediamanager.datalayer.gui.endpoints.tasks.RunnableSNLoginTask;
import com.brinotix.mediamanager.datalayer.gui.endpoints.tasks.RunnableSNLogoutTask;
import com.brinotix.mediamanager.datalayer.gui.endpoints.tasks.RunnableSNSendFileTask;
import com.brinotix.mediamanager.datalayer.gui.endpoints.tasks.RunnableSNisAuthenticatedTask;
import com.brinotix.mediamanager.datalayer.gui.endpoints.tasks.RunnableSimpleDownloadTask;
import com.brinotix.mediamanager.gui.description.dto.DetailDescriptionContainer;
import com.brinotix.mediamanager.gui.description.dto.detail.DetailDescriptionItem;
import com.brinotix.mediamanager.gui.description.dto.query.CheckExistenceQuery;
import com.brinotix.mediamanager.gui.description.dto.query.DeletePlaylistQuery;
import com.brinotix.mediamanager.gui.description.dto.query.DeleteQuery;
import com.brinotix.mediamanager.gui.description.dto.query.DetailQuery;
import com.brinotix.mediamanager.gui.description.dto.query.DownloadQuery;
import com.brinotix.mediamanager.gui.description.dto.query.FileSizeQuery;
import com.brinotix.mediamanager.gui.description.dto.query.ItemQueryDto;
import com.brinotix.mediamanager.gui.description.dto.query.ResponseResult;
import com.brinotix.mediamanager.gui.description.dto.query.UploadQuery;
import com.brinotix.mediamanager.mappers.collectors.FileCollector;
import com.brinotix.mediamanager.util.ApplicationContextHolder;
import com.brinotix.mediamanager.util.AsyncTask;
import com.brinotix.mediamanager.util.Converter;
import com.brinotix.mediamanager.util.DataStorage;
import com.brinotix.mediamanager.util.Log;
import com.brinotix.mediamanager.util.Security;
import com.brinotix.service.interfaces.BridaToClientInterface;
import com.brinotix.service.queues.DownloadQueue;
import com.brinotix.service.queues.UploadQueue;

import java.util.ArrayList;
import java.util.List;

/***
 * Class which takes the tasks that come from the BridaToClient and submits
 * them to the datalayer. Also it keeps the status of some current operations.
 */

public class FileTasks {

	/**
	 * Tag for this class's log lines; the two upload receivers declare their own tags, which
	 * shadow this one inside them.
	 */
	private static final String LOG_TAG = "FileTasks";
	
	/**
	 * Set only by the constructor; every Runnable*Task built here is posted to it, so those tasks
	 * run later on the thread that owns the handler's looper and each public method returns before
	 * its result exists.
	 */
	private Handler mHandler = null;
	/*
	 * Controller handling most of the file operations with the datalayer
	 */
	FileController fileController = new FileControllerImpl();
	/**
	 * One instance is shared by the upload thread, the resume thread, the connectivity receiver
	 * and the pause and cancel methods; onlyResumeCurrentUpload and cancelCurrentUpload also lock
	 * on it and call notify on it, so it is used as a monitor as well.
	 */
	RemoteFileManagerImpl mRemoteFileManager = new RemoteFileManagerImpl();
	/*
	 * True while the current upload is paused
	 */
	private boolean mIsUploadPaused = false;
 	/**
 	 * Written only by download() when a RunnableDownloadTask is posted; the download callbacks
 	 * read their cancelled state from this field rather than from themselves, and cancelDownload
 	 * cancels it, so the field holds just the most recent download's callback.
 	 */
 	private AbstractDownloadCallback<Path> mCurrentDownloadCallback = null;
	/**
	 * Only the handler is taken here; the controller and the remote file manager come from the
	 * field initializers.
	 */
	public FileTasks(Handler handler) {
		mHandler = handler; 
	}

	/**
	 * construct progresive url
	 */
	public void contructProgressiveUrl(String contentToken, String mediaType,
			final BridaToClientInterface callback) {
		// Posts a construction task for the content token and media type; the built string comes
		// back through onSuccess as the response message with code 0, and any error comes back as
		// the exception inside the ResponseResult.
		Log.d(LOG_TAG, "> contructProgressiveUrl");
		// isCancelled always answers false and both cancel hooks do nothing, so this request runs
		// to completion once posted.
		final GuiCallback<String> callbackEx = new GuiCallback<String>() {


			public void onError(Exception exception) {
				ResponseResult result = new ResponseResult();
				result.setResponse(exception);
				try {
					callback.returnResponseResult(result);
				} catch (RemoteException e) {
					// If the binder call to the client fails, the failure is only logged and the
					// client gets no result for this request.
					Log.d(LOG_TAG, e);
				}
			}

			public void onSuccess(String response) {
				ResponseResult result = new ResponseResult();
				result.setResponseMessage(response);
				result.setResponseResult(0);
				try {
					callback.returnResponseResult(result);
				} catch (RemoteException e) {
					Log.d(LOG_TAG, e);
				}
			}

			@Override
			public boolean isCancelled() {
				return false;
			}

			@Override
			public void cancel() {
				
			}

			@Override
			public void taskCancel(AsyncTask task) {
				
			}
		};

		RunnableProgressiveConsctructionTask task = new RunnableProgressiveConsctructionTask(
				callbackEx, contentToken, mediaType);
		// post only queues the task, so the closing log line below is written before the task
		// runs.
		mHandler.post(task);
		Log.d(LOG_TAG, "< contructProgressiveUrl");

	}

	public void delete(DeleteQuery query, final BridaToClientInterface callback)
			throws RemoteException
	{
		// Converts the client's DeleteQuery into an ItemQueryDto: cache flag, remote path wrapped
		// in a Path, and an item type chosen by the folder flag.
		Log.d(LOG_TAG, "> delete");
		ItemQueryDto deleteQuery = new ItemQueryDto();
		deleteQuery.setUseCache(query.isUseCache());
		Path path = new Path(query.getRemotePath());
		deleteQuery.setPath(path);
		// Folders get the type "BROWSE FOLDER", the same string getInfo uses for folders; anything
		// else gets an empty type.
		if (query.isFolder()) {
			deleteQuery.setTypeOfItem("BROWSE FOLDER");
		} else {
			deleteQuery.setTypeOfItem("");
		}
		GuiCallback<Path> callbackEx = new GuiCallback<Path>() {

			public void onError(Exception exception)
			{
				ResponseResult result = new ResponseResult();
				result.setResponse(exception);
				try {
					callback.returnResponseResult(result);
				} catch (RemoteException e)
				{
					Log.d(LOG_TAG, e);
				}
			}

			public void onSuccess(Path response)
			{
				ResponseResult result = new ResponseResult();
				// The returned Path is ignored; the client only learns that the delete succeeded,
				// as code 0.
				result.setResponseResult(0);
				try {
					callback.returnResponseResult(result);
				} catch (RemoteException e)
				{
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
		// The task uses the same fileController instance as the other file operations here.
		RunnableDeleteTask task = new RunnableDeleteTask(fileController,deleteQuery, callbackEx);
		mHandler.post(task);
		Log.d(LOG_TAG, "< delete");
	}
	
	public void deletePlaylist(DeletePlaylistQuery query,
			final BridaToClientInterface callback) {
		// A fresh parameter object; only the playlist UID from the query is copied into it, after
		// the callback is built and before the task is posted.
		PlayListDefinitionParameters playlistparams = new PlayListDefinitionParameters();
		GuiCallback<Boolean> callbackEx = new GuiCallback<Boolean>() {

			public void onError(Exception exception) {
				ResponseResult result = new ResponseResult();
				result.setResponse(exception);
				try {
					callback.returnResponseResult(result);
				} catch (RemoteException e) {
					Log.d(LOG_TAG, e);
				}
			}

			public void onSuccess(Boolean response) {
				ResponseResult result = new ResponseResult();
				// A true answer maps to code 0 and false to code 100, the same mapping the social
				// network callbacks below use.
				if (response)
				{
					result.setResponseResult(0);
				} else {
					result.setResponseResult(100);
				}
				try {
					callback.returnResponseResult(result);
				} catch (RemoteException e) {
					Log.d(LOG_TAG, e);
				}
			}

			@Override
			public boolean isCancelled() {
				return false;
			}

			@Override
			public void cancel() {
				
			}

			@Override
			public void taskCancel(AsyncTask task) {
				
			}
		};

		playlistparams.setSpecificPlaylistUID(query.getPlayListUid());
		RunnableDeletePlaylistTask task = new RunnableDeletePlaylistTask(
				playlistparams, callbackEx);
		mHandler.post(task);
	}
	
	public void simpleDownload(DownloadQuery query, final BridaToClientInterface callback) throws RemoteException {
		// Unlike download(), this callback is not stored in mCurrentDownloadCallback and has no
		// cancelled check, and no path here calls DownloadQueue, so cancelDownload does not reach
		// a simple download.
		AbstractDownloadCallback<Path> downloadCallback = new AbstractDownloadCallback<Path>() {
			
			public void onSuccess(Path response) {
						try {
							ResponseResult resp = new ResponseResult();
							resp.setResponseResult(0);
							callback.returnResponseResult(resp);
						} catch (RemoteException e) {
							Log.d(LOG_TAG,e);
							e.printStackTrace();
						}
			}

	
			public void onError(Exception exception) {
										
						ResponseResult errorResponse = new ResponseResult();
						// Errors are reported as code 14 with the exception's message, while
						// download() instead puts the exception object itself into the result.
						errorResponse.setResponseResult(14);
						errorResponse.setResponseMessage(exception.getMessage());
						try {
							callback.returnResponseResult(errorResponse);
						} catch (RemoteException e) {
							e.printStackTrace();
						}
			}



			@Override
			public void onProgressChange(long currently, long avaliable) {
				try {
					// Progress is forwarded unchanged as bytes done so far and the total
					// available.
					callback.onProgress(currently, avaliable);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
				
			}

			@Override
			public void onCancel() {
				ResponseResult result = new ResponseResult();
				result.setResponseResult(26);//The SD card has been removed or unmounted while downloading. Download cancelled!
				result.setResponseMessage("SD card has been removed or unmounted. Download cancelled!");
				try {
					callback.returnResponseResult(result);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		};
		
		// The default display's width and height are written into the query before the task is
		// built, so the task receives the screen size with the request.
		WindowManager wm = (WindowManager)ApplicationContextHolder.getGlobalApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay();
        query.setWidth(d.getWidth());
        query.setHeight(d.getHeight());
        
        // Requires the space available at the local path to be at least the query's size, in
        // whatever units both use; with a size of 500 and 499 available no task is posted and code
        // 28 goes straight back, while exactly 500 available passes.
        if(DataStorage.checkAvailableSpace(query.getLocalPath())>=query.getSize()){
        	RunnableSimpleDownloadTask downloadTask = new RunnableSimpleDownloadTask(query, downloadCallback);
        	mHandler.post(downloadTask);
        }else{
        	 ResponseResult errorResponse = new ResponseResult();
 			errorResponse.setResponseResult(28);
 			errorResponse.setResponseMessage("Not enough space on SD card and phone stoarge");
 			try {
 				callback.returnResponseResult(errorResponse);
 			} catch (RemoteException e) {
 				e.printStackTrace();
 			}
        }
		
	}
		/**
		 * Same shape as simpleDownload, but the task goes through fileController, the callback is
		 * kept for cancelDownload, and success, error and the low space case each tell
		 * DownloadQueue the download finished.
		 */
		public void download(DownloadQuery query, final BridaToClientInterface callback) throws RemoteException
		{
			AbstractDownloadCallback<Path> callback2 = new AbstractDownloadCallback<Path>() {
				
				public void onSuccess(Path response) {
					// Once cancelDownload has cancelled the stored callback, a late result is only
					// logged; neither the queue nor the client is told.
					if(mCurrentDownloadCallback.isCancelled()){
						Log.d(LOG_TAG,"[download - onSucces, cancelled - return]");
					}else{
						try {
							// The queue is told first; if that binder call fails it is printed and
							// the client is still sent code 0.
							DownloadQueue.getInstance().downloadFinished();
						} catch (RemoteException e1) {
							e1.printStackTrace();
						}
							try {
									ResponseResult resp = new ResponseResult();
									resp.setResponseResult(0);
									callback.returnResponseResult(resp);
							} catch (RemoteException e) {
								e.printStackTrace();
							}
					}
				}
		
				public void onError(Exception exception) {
					if(mCurrentDownloadCallback.isCancelled()){
							Log.d(LOG_TAG,"[download - onError, cancelled - return]");
					}else{
							try {
								DownloadQueue.getInstance().downloadFinished();
							} catch (RemoteException e1) {
								e1.printStackTrace();
							}
							ResponseResult errorResponse = new ResponseResult();
							// The exception object and its message both go into the result, so the
							// client receives both.
							errorResponse.setResponse(exception);
							errorResponse.setResponseMessage(exception.getMessage());
							try {
								callback.returnResponseResult(errorResponse);
							} catch (RemoteException e) {
								e.printStackTrace();
							}
					}
				}

				@Override
				public void onProgressChange(long currently, long avaliable) {
					// Progress after cancellation is dropped so the client stops seeing updates
					// for a cancelled download.
					if(mCurrentDownloadCallback.isCancelled()){
						Log.d(LOG_TAG,"[download - onProgressChange, cancelled - return]");
					}else{
					try {
						callback.onProgress(currently, avaliable);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
					}
				}

				@Override
				public void onCancel() {
						// This path has no cancelled check and no DownloadQueue call; the client
						// gets code 26 with a fixed message.
						ResponseResult result = new ResponseResult();
						result.setResponseResult(26);//The SD card has been removed or unmounted while downloading. Download cancelled!
						result.setResponseMessage("SD card has been removed or unmounted. Download cancelled!");
						try {
							callback.returnResponseResult(result);
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					
				}
			};
			
			WindowManager wm = (WindowManager)ApplicationContextHolder.getGlobalApplicationContext().getSystemService(Context.WINDOW_SERVICE);
	        Display d = wm.getDefaultDisplay();
	        query.setWidth(d.getWidth());
	        query.setHeight(d.getHeight());
	        
	        
	        if(DataStorage.checkAvailableSpace(query.getLocalPath())>=query.getSize()){
	        	RunnableDownloadTask downloadTask = new RunnableDownloadTask(fileController, query, callback2);
	        	// The field is assigned before the task is posted, so by the time any callback
	        	// runs it reads this callback's cancelled state rather than an earlier one.
	        	mCurrentDownloadCallback = callback2;
	        	mHandler.post(downloadTask);
	        }else{
	        	try {
					// The queue is told the download finished even though no task was posted,
					// matching the success and error paths, and then code 28 goes to the client.
					DownloadQueue.getInstance().downloadFinished();
				} catch (RemoteException e1) {
					e1.printStackTrace();
				}
	        	 ResponseResult errorResponse = new ResponseResult();
	 			errorResponse.setResponseResult(28);
	 			errorResponse.setResponseMessage("Not enough space on SD card and phone stoarge");
	 			try {
	 				callback.returnResponseResult(errorResponse);
	 			} catch (RemoteException e) {
	 				e.printStackTrace();
	 			}
	        }
			
		}

		public void share(FileQueryDetail query,
				final BridaToClientInterface callback) throws RemoteException {
			// A new thread per call; shareFile is run there and the client gets code 0 on success
			// or the GuiException inside the result.
			class ThreadShare extends Thread {
				FileQueryDetail mQuery;

				BridaToClientInterface mCallback;

				public ThreadShare(FileQueryDetail query,
						BridaToClientInterface callback) {
					mQuery = query;
					mCallback = callback;
				}

				@Override
				public void run() {
					Log.d(LOG_TAG, "> share:run");
					ResponseResult result = new ResponseResult();
					try {
						fileController.shareFile(mQuery);
						result.setResponseResult(0);
					} catch (GuiException e) {
						result.setResponse(e);
					}
					try {
						mCallback.returnResponseResult(result);
					} catch (RemoteException e) {
						Log.d(LOG_TAG, e.getMessage());
					}
					Log.d(LOG_TAG, "< share:run");
				}
			}
			ThreadShare thread = new ThreadShare(query, callback);
			thread.start();
		}

		public void send(FileQueryDetail query,
				final BridaToClientInterface callback) throws RemoteException {
			class ThreadSend extends Thread {
				FileQueryDetail mQuery;

				BridaToClientInterface mCallback;

				public ThreadSend(FileQueryDetail query,
						BridaToClientInterface callback) {
					mQuery = query;
					mCallback = callback;
				}

				@Override
				public void run() {
					ResponseResult result = new ResponseResult();
					try {
						// The social network UID on the caller's query object is overwritten with
						// "PV" before sending, so any value the client set is replaced.
						mQuery.setSnsUid("PV");
						fileController.sendMediaFile(mQuery);
						result.setResponseResult(0);
					} catch (GuiException e) {
						result.setResponse(e);
					}
					try {
						mCallback.returnResponseResult(result);
					} catch (RemoteException e) {
						Log.d(LOG_TAG, e.getMessage());
					}
				}
			}
			ThreadSend thread = new ThreadSend(query, callback);
			thread.start();
		}

		public void sendFileToSN(FileQueryDetail query,
				final BridaToClientInterface callback) {
			// One result object is captured by all the callback methods below and filled in by
			// whichever of them runs.
			final ResponseResult result = new ResponseResult();
			new CommunityEndPointImpl();
			CommunityCallback<Boolean> callbackEx = new CommunityCallback<Boolean>() {

				public void onError(Exception exception) {
					try {
						result.setResponse(exception);
						callback.returnResponseResult(result);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}

				public void onSuccess(Boolean response) {
					if (response) {
						result.setResponseResult(0);
					} else {
						result.setResponseResult(100);
					}
					try {
						callback.returnResponseResult(result);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}

				// A required authorization is reported as code 5, with no exception attached.
				public void onNeadAuthorization() {
					result.setResponseResult(5);
					try {
						callback.returnResponseResult(result);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}

				// Two taskCancel overloads exist, one for the project's AsyncTask and one for
				// android.os.AsyncTask; both are empty here and in the social network callbacks
				// below.
				@Override
				public void taskCancel(AsyncTask<Void, Void, Boolean> task) {
					
				}

				@Override
				public void cancel() {
					
				}

				@Override
				public void taskCancel(android.os.AsyncTask<Void, Void, Boolean> task) {
					
				}
			};
			RunnableSNSendFileTask task = new RunnableSNSendFileTask(query,
					callbackEx);
			mHandler.post(task);
		}
		
		public void loginAndSendFileToSN(String login,
				String password,
				FileQueryDetail fileQueryDetail,
				final BridaToClientInterface callback) {
			final ResponseResult result = new ResponseResult();
			CommunityCallback<Boolean> callbackEx = new CommunityCallback<Boolean>() {

				public void onError(Exception exception) {
					result.setResponse(exception);
					try {
						callback.returnResponseResult(result);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}

				public void onSuccess(Boolean response) {
					// Unlike sendFileToSN, the boolean answer is also copied into the response
					// flag, and false still maps to code 100.
					result.setResponseFlag(response);
					if (response) {
						result.setResponseResult(0);
					} else {
						result.setResponseResult(100);
					}
					try {
						callback.returnResponseResult(result);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}

				public void onNeadAuthorization() {
					result.setResponseResult(5);
					try {
						callback.returnResponseResult(result);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void taskCancel(AsyncTask<Void, Void, Boolean> task) {
					
				}

				@Override
				public void cancel() {
					
				}

				@Override
				public void taskCancel(android.os.AsyncTask<Void, Void, Boolean> task) {
					
				}
			};
			// Login and sending happen in one posted task, so the client gets one reply covering
			// both steps.
			RunnableSNLoginAndSendFileTask task = new RunnableSNLoginAndSendFileTask(
					login, password, fileQueryDetail, callbackEx);
			mHandler.post(task);
		}


		public void logoutFromSN(String snsUid,
				final BridaToClientInterface callback) {
			final ResponseResult result = new ResponseResult();
			CommunityCallback<Boolean> callbackEx = new CommunityCallback<Boolean>() {

				public void onError(Exception exception) {
					result.setResponse(exception);
					try {
						callback.returnResponseResult(result);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}

				public void onSuccess(Boolean response) {
					result.setResponseFlag(response);
					if (response) {
						result.setResponseResult(0);
					} else {
						result.setResponseResult(100);
					}
					try {
						callback.returnResponseResult(result);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}

				// Here the authorization hook sends nothing, so on that path the client receives
				// no reply for the logout.
				public void onNeadAuthorization() {
				}

				@Override
				public void taskCancel(AsyncTask<Void, Void, Boolean> task) {
					
				}

				@Override
				public void cancel() {
					
				}

				@Override
				public void taskCancel(android.os.AsyncTask<Void, Void, Boolean> task) {
					
				}
			};
			RunnableSNLogoutTask task = new RunnableSNLogoutTask(callbackEx, snsUid);
			mHandler.post(task);
		}

		public void loginToSN(String login, String password, String snsUid,
				final BridaToClientInterface callback) {
			final ResponseResult result = new ResponseResult();
			CommunityCallback<Boolean> callbackEx = new CommunityCallback<Boolean>() {

				public void onError(Exception exception) {
					result.setResponse(exception);
					try {
						callback.returnResponseResult(result);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}

				public void onSuccess(Boolean response) {
					result.setResponseFlag(response);
					if (response) {
						result.setResponseResult(0);
					} else {
						result.setResponseResult(100);
					}
					try {
						callback.returnResponseResult(result);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}

				public void onNeadAuthorization() {
					result.setResponseResult(5);
					try {
						callback.returnResponseResult(result);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void taskCancel(AsyncTask<Void, Void, Boolean> task) {
					
				}

				@Override
				public void cancel() {
					
				}

				@Override
				public void taskCancel(android.os.AsyncTask<Void, Void, Boolean> task) {
					
				}
			};
			RunnableSNLoginTask task = new RunnableSNLoginTask(callbackEx,
					login, password, snsUid);
			mHandler.post(task);
		}

		public void isAuthenticatedInSN(String snsUid,
				final BridaToClientInterface callback) {
			final ResponseResult result = new ResponseResult();

			CommunityCallback<Boolean> callbackEx = new CommunityCallback<Boolean>() {

				public void onError(Exception exception) {
					try {
						result.setResponse(exception);
						callback.returnResponseResult(result);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}

				// The answer travels in the response flag; code 0 is sent for both true and false,
				// unlike the other social network calls, which map false to 100.
				public void onSuccess(Boolean response) {
					result.setResponseFlag(response);
					result.setResponseResult(0);
					try {
						callback.returnResponseResult(result);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}

				public void onNeadAuthorization() {
					result.setResponseResult(5);
					try {
						callback.returnResponseResult(result);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void taskCancel(AsyncTask<Void, Void, Boolean> task) {
					
				}

				@Override
				public void cancel() {
					
				}

				@Override
				public void taskCancel(android.os.AsyncTask<Void, Void, Boolean> task) {
					
				}
			};
			RunnableSNisAuthenticatedTask task = new RunnableSNisAuthenticatedTask(
					callbackEx, snsUid);
			mHandler.post(task);
		}		

		
		
		
		/**
		 * Uploads the file on a separate thread
		 * 
		 * @param query
		 *            - information about the file to be uploaded
		 * @param callback
		 *            - the callback that sends some info about the status, and
		 *            communicates on the background with the GUI
		 */
		public void upload(UploadQuery query,final BridaToClientInterface callback) {
			// upload related variables
			mAutoResume = query.isAutoResume();

			// mAutoResume was set from the query on the caller's thread just before this, so the
			// connectivity receiver of every running upload thread reads the newest value.
			Log.d(LOG_TAG, "> uploadFile");
			// Runs one upload: optionally holds a wake lock, registers SD card and connectivity
			// receivers, calls uploadWithResume, reports the outcome, then releases the lock and
			// unregisters both receivers.
			class UploadThread extends Thread {
				UploadQuery mQuery;

				BridaToClientInterface mCallback;
				/**
				 * Null until run acquires it, and only when the query asks for a wake lock.
				 */
				PowerManager.WakeLock mWakeLock = null;

				// broadcast receivers for SDCard unmounted and
				// ConnectivityChanged handling
				SDcardBroadcastReceiver mSDCardRemovedReceiver = new SDcardBroadcastReceiver();
				ConnectivityStateReceiver mConnectivityReceiver = new ConnectivityStateReceiver();

				public UploadThread(UploadQuery query,
						BridaToClientInterface callback) {
					mQuery = query;
					mCallback = callback;
				}

				@Override
				public void run() {
					
					Log.d(LOG_TAG, " > [uploadFile] run");
					Context context = ApplicationContextHolder
							.getGlobalApplicationContext();
					// Without an application context no wake lock is taken and no receiver is
					// registered, and the upload still proceeds.
					if (context != null) {
						// lock the wake to avoid sleeps
						releseWakeLock();// release the lock if exists
						// A partial wake lock keeps the CPU running while the screen may switch
						// off, so the upload is not stopped by device sleep.
						if (mQuery.isUseWakeLock()) {
							mWakeLock = ((PowerManager) context
									.getSystemService(Context.POWER_SERVICE))
									.newWakeLock(
											PowerManager.PARTIAL_WAKE_LOCK,
											"UploadLock");
							mWakeLock.acquire();
							Log.d(LOG_TAG, " Upload Wakelock acquired");
						}
						// SD Card Removal handling
						IntentFilter intentfilter = new IntentFilter();
						// Eject and unmount start the SD card handling; scanner finished lets that
						// handling run again after it has been blocked.
						intentfilter
								.addAction(Intent.ACTION_MEDIA_EJECT); 
						intentfilter
								.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
						intentfilter
						.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
						// Media broadcasts carry a file URI in their data, and an intent filter
						// without a data scheme only matches intents with no data, so this scheme
						// is needed for the receiver to get them.
						intentfilter.addDataScheme("file");
						context.registerReceiver(mSDCardRemovedReceiver,
								intentfilter);

						// Wifi - 3G connectivity handling
						context.registerReceiver(mConnectivityReceiver,
								new IntentFilter(
										ConnectivityManager.CONNECTIVITY_ACTION));
					}

					// Stays null if uploadWithResume throws, which steers the closing log lines.
					List<FileNode> result = null;

					ItemRepositoryQuery itemRepositoryQuery = new ItemRepositoryQuery();
					// The repository is chosen by name, the local path is passed as the file name
					// and the target location as the path on the server.
					itemRepositoryQuery.setName(mQuery.getRepoName());

					// FileRequestItem
					FileRequestItem fileRequestItem = new FileRequestItem();
					String fileName = mQuery.getLocalPath();

					fileRequestItem.setFileName(fileName);
					fileRequestItem.setPathOnServer(mQuery.getPathOnServer());

					// Passed to uploadWithResume and also called directly with its return value;
					// while mIsUploadPaused is set, results, errors and progress are only logged,
					// so a paused upload does not report an outcome.
					UploadCallback<List<FileNode>> callbackex = new UploadCallback<List<FileNode>>() {

						public void onSuccess(List<FileNode> response) {
							if (mIsUploadPaused) {
								Log
										.d(LOG_TAG,
												"[upload - onSucces, paused - return]");
							} else {
								Log.d(LOG_TAG, "[upload - onSucces]");
								try {
									// The queue is told the upload ended before the client hears
									// the result.
									UploadQueue.getInstance().uploadFinished();
								} catch (RemoteException e1) {
									e1.printStackTrace();
								}
								ResponseResult result = new ResponseResult();
								try {
									// A null list sends code 22, an empty list code 25 and a
									// non-empty list code 0; for example, a list of two nodes
									// gives 0.
									if (response != null) {
										if (response.size() == 0) {
											result
													.setResponseResult(25);// nothing was uploaded
											mCallback.returnResponseResult(result);
										} else {
											result.setResponseResult(0);
											mCallback
													.returnResponseResult(result);
										}
									} else {
										result.setResponseResult(22);
										mCallback.returnResponseResult(result);
									}
								} catch (RemoteException e) {
									// If sending the result fails, a second call tries to send
									// that RemoteException itself; if that fails too it is only
									// logged.
									ResponseResult errorResponse = new ResponseResult();
									errorResponse.setResponse(e);
									try {
										mCallback
												.returnResponseResult(errorResponse);
									} catch (RemoteException e1) {
										Log.d(LOG_TAG,
												"[onSuccess] "
														+ e1.getMessage());
									}
								}
							}
						}

						public void onError(Exception exception) {
							if (mIsUploadPaused) {
								Log
										.d(LOG_TAG,
												"[upload - onError, paused - return]");
							} else {
								try {
									// Errors end the queue entry the same way as success, before
									// the exception is sent to the client.
									UploadQueue.getInstance().uploadFinished();
								} catch (RemoteException e1) {
									e1.printStackTrace();
								}
								ResponseResult errorResponse = new ResponseResult();
								errorResponse.setResponse(exception);
								Log.d(LOG_TAG, "[upload - onError] "
										+ exception.getMessage());
								try {
									mCallback
											.returnResponseResult(errorResponse);
								} catch (RemoteException e) {
									Log.d(LOG_TAG, "[onError] "
											+ e.getMessage());
								}
							}
						}

						@Override
						public boolean isCancelled() {
							return false;
						}

						@Override
						public void cancel() {

						}

						@Override
						public void taskCancel(AsyncTask task) {

						}

						@Override
						public void onProgressChange(long currentBytes,
								long totalBytes) {
							Log.d(LOG_TAG, "[onProgressChange]");
							// Progress is forwarded only while the upload is not paused.
							if (mIsUploadPaused) {
								Log
										.d(LOG_TAG,
												"[upload - onProgressChange, paused - return]");
							} else {
								try {
									mCallback.onProgress(currentBytes,
											totalBytes);
								} catch (RemoteException e) {
									Log.d(LOG_TAG, e);
								}
							}
						}
					};

					try {
						// Resume behaviour follows mAutoResume as read at this moment, not at the
						// time the receiver fires.
						result = mRemoteFileManager.uploadWithResume(mAutoResume,
								itemRepositoryQuery, fileRequestItem, callbackex);
						
						// The result is pushed through the same callback, so the paused check and
						// the code mapping there decide what the client sees.
						callbackex.onSuccess(result);
						
					} catch (GuiException e) {
						// An error with code "err_upload_canceled" is swallowed: no reply and no
						// queue call. Otherwise a paused manager means the client gets code 0, and
						// an unpaused one means the queue is told the upload finished and the
						// exception is sent.
						if (!"err_upload_canceled".equals(e.getCode())) {
							Log.d(LOG_TAG, "upload(), GuiException");
							Log.d(LOG_TAG, e.getMessage());
							if (mRemoteFileManager.isPaused()) {
								Log
										.d(LOG_TAG,
												"upload(), upload is paused, returning null");

								try {
									ResponseResult respResult = new ResponseResult();
									respResult.setResponseResult(0);
									mCallback.returnResponseResult(respResult);
								} catch (RemoteException e1) {
									e1.printStackTrace();
								}
							} else {

								Log
										.d(LOG_TAG,
												"upload(), upload is not paused, propagating exception to GUI");
								GuiException mBackgroundException = e;
								ResponseResult errorResult = new ResponseResult();
								errorResult
										.setResponse(mBackgroundException);
								try {
									UploadQueue.getInstance().uploadFinished();
									mCallback
											.returnResponseResult(errorResult);
								} catch (RemoteException e2) {
									// Only the original GuiException is logged if telling the
									// queue or the client fails.
									Log.d(LOG_TAG, e);
								}
							}

						}

					}

					if (result == null) {
						Log
								.d(LOG_TAG,
										"upload(), finishing doInBackground(), uploadWithResume returned null");
					} else {
						Log
								.d(LOG_TAG,
										"upload(), finishing doInBackground(), uploadWithResume returned ok");
					}
					if (mRemoteFileManager.isPaused()) {
						Log
								.d(LOG_TAG,
										"upload(), finishing doInBackground(), isPaused == true");
					} else {
						Log
								.d(LOG_TAG,
										"upload(), finishing doInBackground(), isPaused == false");
					}

					// The try block only logs; the finally clause is what matters, releasing the
					// wake lock and removing both receivers at the end of run.
					try {
						if (result != null) {
								Log.d(LOG_TAG, "upload(), onSuccess");
						} else {
							Log.d(LOG_TAG, "upload(), onError");
						}
					} finally { 
						// always release the wake lock and unregister the
						// receivers, otherwise the receivers leak
						releseWakeLock();// release if wake lock is active
						// Unregistering is guarded by the same context check as registering, so
						// receivers are removed only when they were added.
						if (context != null) {
							context.unregisterReceiver(mSDCardRemovedReceiver);
							context.unregisterReceiver(mConnectivityReceiver);
						}
					}
					Log.d(LOG_TAG, " < [uploadFile] run");
				}

				/**
				 * Releases the upload wake lock if it is held.
				 */
				private void releseWakeLock() {
					// Setting the field back to null makes a second call do nothing, which run
					// relies on since it calls this before acquiring and again at the end.
					if (mWakeLock != null) {
						Log.d(LOG_TAG, " Wakelock released");
						mWakeLock.release();
						mWakeLock = null;
					}
				}

				/**
				 * Pauses the upload when the connection is lost and resumes
				 * it when the connection comes back, if auto resume is on.
				 */
				class ConnectivityStateReceiver extends BroadcastReceiver {

					private final String LOG_TAG = "datalayer.gui.endpoints.tasks.UploadThread.ConnectivityStateReceiver";

					/**
					 * Serialises onReceive for this receiver instance.
					 */
					private final Object syncObject = new Object();

					/**
					 * Looked up once from the application context when the receiver is built.
					 */
					private final ConnectivityManager cm;

					ConnectivityStateReceiver() {
						cm = (ConnectivityManager) ApplicationContextHolder
								.getGlobalApplicationContext()
								.getSystemService(Context.CONNECTIVITY_SERVICE);
					}

					@Override
					public void onReceive(Context context, Intent intent) {
						String action = intent.getAction();
						Log.d(LOG_TAG, "> onReceive(" + action + ")");
						synchronized (syncObject) {
							if (action
									.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
								NetworkInfo networkInfo = cm
										.getActiveNetworkInfo();
								Log
										.d(
												LOG_TAG,
												(networkInfo == null ? "networkInfo=null"
														: "networkInfo.getType() = "
																+ networkInfo
																		.getType()
																+ ", networkInfo.getState() = "
																+ networkInfo
																		.getState()));
								Log
										.d(
												LOG_TAG,
												(networkInfo == null ? "networkInfo=null"
														: "networkInfo.isConnected="
																+ networkInfo
																		.isConnected()));
								Log.d(LOG_TAG, "mIsUploadPaused="
										+ mIsUploadPaused);

								// No active network, or one that is not connected, pauses the
								// upload and sets mIsUploadPaused; when a connection returns and
								// the upload is paused, the manager reconnects, and only with auto
								// resume on is the upload resumed, otherwise it stays paused until
								// a resume method is called.
								if (networkInfo == null
										|| !networkInfo.isConnected()) {
									pauseForNetworkSwith();
								} else {
									if (mIsUploadPaused) {
										mRemoteFileManager.tryConnect();
										if (mAutoResume) {
											onlyResumeCurrentUpload();
											
										}

									}
								}
							}
						}
						Log.d(LOG_TAG, "< onReceive()");
					}
				}

				/**
				 * BroadcastReceiver which intercepts SDCard unmounted
				 * (CardRemoval) actions
				 * 
				 */
				class SDcardBroadcastReceiver extends BroadcastReceiver {
					private final String BRLOG_TAG = "datalayer.gui.endpoints.tasks.UploadThread.SDCardBroadcastReceiver";

					private final Object syncObject = new Object();

					/**
					 * Cleared when the first eject or unmount is handled and set again only by
					 * scanner finished, so a further eject or unmount in between, for example
					 * unmount right after eject, is ignored.
					 */
					private boolean SDCardOnReceiveAllowEntry = true;

					public final boolean isAppAlive = true;

					@Override
					public void onReceive(Context context, Intent intent) {
						Log.d(BRLOG_TAG, "< onReceive");
						synchronized (syncObject) {
							if (Intent.ACTION_MEDIA_EJECT.equals(intent                
									.getAction()) || Intent.ACTION_MEDIA_UNMOUNTED.equals(                
											intent.getAction()))
							{
								if (!SDCardOnReceiveAllowEntry) {
									Log.d(BRLOG_TAG,
											"Entry not allowed, returning");
									return;
								}
								Uri uri = intent.getData();
								String sUri = uri.toString();
								int i;
								if (sUri != null) {

									i = sUri.indexOf("/mnt");

									if (i > 0) {
										sUri = sUri.substring(i);
									}
									Log.d(BRLOG_TAG,
											"URI = " + sUri);
								}


								
								String localfile = mQuery.getLocalPath();
								Log.d(BRLOG_TAG,"local upload file path = "+ localfile);
								SDCardOnReceiveAllowEntry = false;
								Log.d(BRLOG_TAG,"media out");
								// The upload is cancelled only when its local path contains the
								// trimmed URI, for example "/mnt/sdcard/a.jpg" contains
								// "/mnt/sdcard"; then the queue also cancels every upload from
								// that external storage, and otherwise the upload keeps going.
								if (localfile.contains(sUri)) {
									try {
										UploadQueue
										.getInstance()
										.cancelTask(mQuery);
									} catch (RemoteException e1) {
										e1.printStackTrace();
									}
									UploadQueue
											.getInstance()
											.cancelAllFromExternal(sUri);
								} else {
									Log
											.d(
													BRLOG_TAG,
													"onReceive - keep uploading . uploaded from internal memory ");
								}
							}
						}
							// Checked outside the lock and for every broadcast this receiver gets;
							// only scanner finished matches, which reopens entry for the next
							// eject or unmount.
							String action = intent.getAction();
							if(Intent.ACTION_MEDIA_SCANNER_FINISHED.equals(action)) {
								SDCardOnReceiveAllowEntry = true;
								return;
						}
					}
				}
			}
			// The thread is started and upload returns at once; every outcome reaches the client
			// only through its callback.
			UploadThread thread = new UploadThread(query, callback);
			thread.start();
			Log.d(LOG_TAG, "< uploadFile");
	}
		/**
		 * Resumes the paused upload on a separate thread and reports the
		 * result to the callback, if there is one.
		 */
		public void resumeCurrentUpload(BridaToClientInterface callback) {
			// Cleared on the caller's thread before the resume thread starts, which lets the
			// original upload callback report progress and results again.
			mIsUploadPaused = false;
			class ThreadResumeUpload extends Thread {

				/**
				 * Sent as the response when no result arrives; it stays null when the manager is
				 * still paused.
				 */
				private GuiException mBackgroundException = null;

				BridaToClientInterface mCallback;

				public ThreadResumeUpload(
						BridaToClientInterface callback) {
					mCallback = callback;
				}
				@Override
				public void run() {
						
					// The callback may be null, and every reply to it below is guarded by a null
					// check.
					if (mCallback != null)
						Log.d(LOG_TAG, "Resuming after network change");
					boolean tryAgain = true;
					List<FileNode> result = null;
					// Repeats unpause only when it throws while isAfterPause is true; the flag is
					// cleared before the retry, so a second failure ends the loop unless the
					// manager sets it again.
					while (tryAgain) {
						try {
							UploadCallback<List<FileNode>> callbackex = new UploadCallback<List<FileNode>>() {
								public void onSuccess(List<FileNode> response) {
									if (mCallback != null) {
										ResponseResult result = new ResponseResult();
										try {
											if (response != null) {
												// Null and non-null responses both send code 0.
												result.setResponseResult(0);
												if (mCallback != null)
													mCallback
															.returnResponseResult(result);

											} else {
												result.setResponseResult(0);
												if (mCallback != null)

													mCallback
															.returnResponseResult(result);
											}											
										} catch (RemoteException e) {
											e.printStackTrace();
										}
									} else {
										Log.d(LOG_TAG,
												"Auto Resume Success after pause");
									}
								}

								public void onError(Exception exception) {
									if (mCallback != null) {
										ResponseResult errorResponse = new ResponseResult();
										errorResponse.setResponse(exception);
										try {
											mCallback.returnResponseResult(errorResponse);
										} catch (RemoteException e) {
											e.printStackTrace();
										}
									} else {
										// Without a client callback, errors are only logged.
										Log.d(LOG_TAG, exception);
									}
								}

								@Override
								public boolean isCancelled() {
									return false;
								}

								@Override
								public void cancel() {

								}

								// Resume progress is not forwarded to the client.
								@Override
								public void onProgressChange(
										long currentBytes,
										long totalBytes) {
									// gui related - ignored

								}
								@Override
								public void taskCancel(AsyncTask task) {
								}
							};
							// The returned list decides the final reply after the loop; reaching
							// the next statement means unpause did not throw, which ends the loop.
							result = mRemoteFileManager.unpause(callbackex);
							tryAgain = false;
						} catch (GuiException e) {
							Log
									.d(LOG_TAG,
											"resumeCurrentUpload(), GuiException in resumeCurrentUpload()");
							if (mRemoteFileManager.isAfterPause()) {
								Log
										.d(LOG_TAG,
												"resumeCurrentUpload(), isAfterPause() == true");
								tryAgain = true;
								mRemoteFileManager.setAfterPause(false);
							} else {
								Log
										.d(LOG_TAG,
												"resumeCurrentUpload(), isAfterPause() == false");
								tryAgain = false;
								// With the manager still paused, result and exception stay null,
								// so the final reply carries no exception; otherwise the
								// GuiException is kept to be sent.
								if (mRemoteFileManager.isPaused()) {

									Log
											.d(LOG_TAG,
													"resumeCrrentUpload(), upload is paused, returning null");
									result = null; //null means paused
									mBackgroundException = null; //null means paused
								} else {

									Log
											.d(LOG_TAG,
													"resumeCurrentUpload(), upload is not paused, propagating exceptin to GUI");
									result = null;
									mBackgroundException = e; //this will
									// propagate for example an offline exception
								}

							}
						}

						if (result == null) {
							Log.d(LOG_TAG, "resumeCurrentUpload(), finishing doInBackground(), uploadWithResume returned null");
						} else {
							Log.d(LOG_TAG, "resumeCurrentUpload(), finishing doInBackground(), uploadWithResume returned ok");
						}
						if (mRemoteFileManager.isPaused()) {
							Log.d(LOG_TAG, "resumeCurrentUpload(), finishing doInBackground(), isPaused == true");
							}
						else {
							Log.d(LOG_TAG, "resumeCurrentUpload(), finishing doInBackground(), isPaused == false");
						}
					}

					// Non-null result sends code 0; null sends mBackgroundException, which is null
					// when the upload stayed paused.
					if (result != null) {
						Log.d(LOG_TAG, "resumeCurrentUpload(), onSuccess");
						try {
							ResponseResult res = new ResponseResult();
							res.setResponseResult(0); 
							if (mCallback != null) {
								mCallback.returnResponseResult(res);
							}
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					} else {
						Log.d(LOG_TAG, "resumeCurrentUpload(), onError");
						ResponseResult errorResult = new ResponseResult();						
						errorResult.setResponse(mBackgroundException);
						try {
							if (mCallback != null) {
								mCallback.returnResponseResult(errorResult);
							}
						} catch (RemoteException e) {
							e.printStackTrace();
						}
						
					}
				}
			}

			ThreadResumeUpload thread = new ThreadResumeUpload(

					callback);
			thread.start();

		}
		/**
		 * Pauses the current upload, no matter whether it is upload or unpause, etc..
		 */
		public void pauseCurrentUpload() {
			// The flag is set before the manager pauses, so the upload callbacks start dropping
			// output right away.
			mIsUploadPaused = true;
			mRemoteFileManager.pause();
		}

		public void onlyPauseCurrentUpload() {
			Log.d(LOG_TAG, "onlyPauseCurrentUpload");
			// Sets the same flag as pauseCurrentUpload but calls the manager's onlyPause instead
			// of pause.
			mIsUploadPaused = true;
			mRemoteFileManager.onlyPause();
		}

		/**
		 * Pauses the upload because the network connection was lost and
		 * marks the upload as paused.
		 */
		public void pauseForNetworkSwith() {
			Log.d(LOG_TAG, "pauseForNetworkSwith");
			mIsUploadPaused = true;
			// Called by the connectivity receiver when the network drops; the flag lets that
			// receiver recognise the paused upload when the network returns.
			mRemoteFileManager.forNetworkPause();
		}

		/**
		 * Resumes the paused upload by waking up the remote file manager.
		 */
		public void onlyResumeCurrentUpload() {
			Log.d(LOG_TAG, "onlyResumeCurrentUpload");
			mIsUploadPaused = false;
			// notify may only be called while holding the object's monitor, otherwise Java throws
			// IllegalMonitorStateException; the lock also keeps the paused flag change and the
			// wake-up together for a thread waiting on the manager.
			synchronized (mRemoteFileManager) {
				mRemoteFileManager.setPaused(false);
				mRemoteFileManager.notify();
			}
		}

		/**
		 * Clears the paused flag and sets mIsCanceled, then asks the manager to cancel and wakes
		 * one thread waiting on it, under the same monitor rule as onlyResumeCurrentUpload.
		 */
		public void cancelCurrentUpload() {
			mIsUploadPaused = false;
			mIsCanceled = true;

			synchronized (mRemoteFileManager) {
				mRemoteFileManager.doCancel();
					mRemoteFileManager.notify();
				}

			} 

		/**
		 * mIsCanceled is never reset in this class, so after the first cancel this keeps returning
		 * true for this instance.
		 */
		public boolean isCanceled() {
			return mIsCanceled;
		}

	/**
	 * Set only by cancelCurrentUpload and read only through isCanceled.
	 */
	private boolean mIsCanceled = false;

	/**
	 * Automatically resume uploads on connectivity change
	 */
	private boolean mAutoResume = false;

	/**
	 * Runs on a new thread: the remote path is hashed with Security.sha256, sent as the checksum
	 * of a content request, and the boolean answer comes back in the response flag with code 0.
	 */
	public void checkIfExistsRemotely(CheckExistenceQuery query,
			final BridaToClientInterface callback) throws RemoteException {
		class ThreadCheckRemote extends Thread {
			CheckExistenceQuery mQuery;

			BridaToClientInterface mCallback;

			public ThreadCheckRemote(CheckExistenceQuery query,
					BridaToClientInterface callback) {
				mQuery = query;
				mCallback = callback;
			}

			public void run() {
				ResponseResult result = new ResponseResult();
				ContentManager contentManager = new ContentManagerImpl();
				// A null query, a null path or an empty path sends code 14 without querying; for
				// example an empty path gives 14.
				if (mQuery != null && mQuery.getRemotePath() != null
						&& mQuery.getRemotePath().length() > 0) {
					String checksum = Security.sha256(mQuery.getRemotePath());
					ContentRequest request = new ContentRequest();
					request.setChecksum(checksum);

					boolean ret;
					try {
						ret = contentManager.query(request);

						result.setResponseResult(0);
						result.setResponseFlag(ret);
						Log.d(LOG_TAG, "exist? " + ret);
					} catch (GuiException e) {
						// A failed query sends the GuiException and leaves the flag unset.
						result.setResponse(e);
					}
				} else
					result.setResponseResult(14);
				try {
					mCallback.returnResponseResult(result);
				} catch (RemoteException e) {
					Log.d(LOG_TAG, e.getMessage());
				}
			}
		}
		ThreadCheckRemote thread = new ThreadCheckRemote(query, callback);
		thread.start();

	}

	public void getInfo(DetailQuery query, final BridaToClientInterface callback)
			throws RemoteException {
		// Created on the caller's thread but only filled and sent by the thread's error path.
		ResponseResult result = new ResponseResult();
		class ThreadInfo extends Thread {
			DetailQuery mQuery = null;

			BridaToClientInterface mCallback = null;

			public ThreadInfo(DetailQuery query,
					BridaToClientInterface callback) {
				mQuery = query;
				mCallback = callback;
			}

			@Override
			public void run() {
				try {
					FileCollector fileCollector = new FileCollector();
					FileDetailQueryParameters folder = new FileDetailQueryParameters();
					List<Path> listOfBranches = new ArrayList<Path>();
					Path path = new Path(mQuery.getRemotePath());
					// Folders use the URL-encoded remote path as the single branch; files use the
					// file path taken from the Path built from the remote path.
					if (mQuery.isFolder()) {
						path.setPath("/path=" + mQuery.getRemotePath());
						listOfBranches.add(new Path(Converter.encodeUrl(mQuery
								.getRemotePath())));
					} else {
						listOfBranches.add(new Path(path.getFilePath()));
					}
					folder.setListOfBranches(listOfBranches);
					// The version UID is passed through so the detail can be asked for a specific
					// version.
					folder.setVersionUid(mQuery.getVersionUid());

					ItemQueryDto queryex = new ItemQueryDto();
					queryex.setPath(new Path(mQuery.getRemotePath()));
					// The item type follows the same rule as delete: "BROWSE FOLDER" for folders,
					// otherwise the query's own type.
					if (mQuery.isFolder())
						queryex.setTypeOfItem("BROWSE FOLDER");
					else {
						queryex.setTypeOfItem(mQuery.getTypeOfItem());
					}
					DetailDescriptionItem item = fileCollector.getDetailedItem(
							folder, queryex);
					DetailDescriptionContainer container = new DetailDescriptionContainer();
					container.setDetailDescriptionItem(item);
					// Success returns a detail container rather than a ResponseResult; a
					// GuiException instead sends code 14 with its message.
					mCallback.returnDetailDescriptionContainer(container);
				} catch (GuiException e) {
					result.setResponseResult(14);
					result.setResponseMessage(e.getMessage());
					try {
						mCallback.returnResponseResult(result);
					} catch (RemoteException e1) {
						Log.d(LOG_TAG, e1.getMessage());
					}
				} catch (RemoteException e) {
					Log.d(LOG_TAG, e.getMessage());
				}

			}
		}

		ThreadInfo info = new ThreadInfo(query, callback);
		info.start();
	}

	public void getActualFileSize(FileSizeQuery query,
			final BridaToClientInterface callback) throws RemoteException {
		ResponseResult result = new ResponseResult();
		class ThreadFileSize extends Thread {
			FileSizeQuery mQuery = null;

			BridaToClientInterface mCallback = null;

			public ThreadFileSize(FileSizeQuery query,
					BridaToClientInterface callback) {
				mQuery = query;
				mCallback = callback;
			}

			@Override
			public void run() {
				try {
					FileCollector fileCollector = new FileCollector();
					FileDetailQueryParameters mFileDetailQueryParameters = new FileDetailQueryParameters();
					List<Path> listOfBranches = new ArrayList<Path>();
					Path path = new Path(mQuery.getRemotePath());
					String typeOfItem = mQuery.getTypeOfItem();
					// The remote path is always the first branch; songs add the transcoded path as
					// a second one.
					listOfBranches.add(path);
					mFileDetailQueryParameters
							.setListOfBranches(listOfBranches);
					// Types containing SONG, MOVIE or PICTURE force preview only, copy the content
					// token when present and set the type; pictures also send height and width as
					// th and tw. Any other or null type keeps the query's own preview flag, for
					// example "DOCUMENT".
					if ((typeOfItem != null)
							&& ((typeOfItem.contains("SONG"))
									|| (typeOfItem.contains("MOVIE")) || (typeOfItem
									.contains("PICTURE")))) {
						mFileDetailQueryParameters.setOnlyPreview(true);
						if (mQuery.getContentToken() != null)
							mFileDetailQueryParameters.setContentToken(mQuery
									.getContentToken());
						if (typeOfItem != null) {
							mFileDetailQueryParameters.setTypeOfItem(typeOfItem);
							if (typeOfItem.contains("PICTURE")) {
								mFileDetailQueryParameters.setTh(mQuery
										.getHeight());
								mFileDetailQueryParameters.setTw(mQuery
										.getWidth());
							} else if (typeOfItem.contains("SONG")) {
								mFileDetailQueryParameters.getListOfBranches()
										.add(
												new Path(mQuery
														.getTranscodedPath()));
							} 
						}}else{
							mFileDetailQueryParameters.setOnlyPreview(mQuery.isOnlyPreview());
						}
					ItemQueryDto queryex = new ItemQueryDto();
					queryex.setPath(new Path(mQuery.getRemotePath()));
					queryex.setTypeOfItem(mQuery.getTypeOfItem());

					// The controller's sum is passed with the parameters and the item query to
					// compute the size.
					Long size = fileCollector.getActualFileSize(
							mFileDetailQueryParameters, queryex,
							fileController.getSum());
					// The size goes back through returnSize, not a ResponseResult; errors are
					// handled as in getInfo.
					mCallback.returnSize(size);
				} catch (GuiException e) {
					result.setResponseResult(14);
					result.setResponseMessage(e.getMessage());
					try {
						mCallback.returnResponseResult(result);
					} catch (RemoteException e1) {
						Log.d(LOG_TAG, e1.getMessage());
					}
				} catch (RemoteException e) {
					Log.d(LOG_TAG, e.getMessage());
				}

			}
		}

		ThreadFileSize info = new ThreadFileSize(query, callback);
		info.start();
	}

	public void resumeDownload() {
		// Delegates to the controller with no reply to the client.
		fileController.resumeDownload();
	}

	public void pauseDownload() {
		// Delegates to the controller; the download task and its callback stay in place.
		fileController.pauseDownload();
	}

	public void cancelDownload() {
		// Marks the stored download callback cancelled; download's callbacks check this and then
		// drop later results and progress without calling DownloadQueue.
		mCurrentDownloadCallback.cancel();
	}
}
