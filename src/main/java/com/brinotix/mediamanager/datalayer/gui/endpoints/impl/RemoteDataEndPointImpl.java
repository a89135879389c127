/*
 * Serves the GUI's requests for remote media by running each call to a file controller or remote
 * file manager in a background task and reporting the outcome only through the supplied callback,
 * never as a return value. Listing methods put a default SortInfoDto on the query when none is set
 * and then all go through getDescriptions. Upload methods share one RemoteFileManagerImpl, so its
 * paused and after-pause flags carry over between upload, pauseCurrentUpload, resumeCurrentUpload
 * and setAfterPause. Downloads, deletions and existence or space checks are handed to task classes
 * that share one FileController.
 */
package com.brinotix.mediamanager.datalayer.gui.endpoints.impl;

import android.content.Context;
import android.os.PowerManager;

import com.brinotix.mediamanager.configuration.ApiConfigManager;
import com.brinotix.mediamanager.controler.workers.FileController;
import com.brinotix.mediamanager.controler.workers.FileControllerImpl;
import com.brinotix.mediamanager.datalayer.api.dv.user.impl.RemoteFileManagerImpl;
import com.brinotix.mediamanager.datalayer.api.dv.user.repo.ContentType;
import com.brinotix.mediamanager.datalayer.api.dv.user.repo.FileNode;
import com.brinotix.mediamanager.datalayer.api.dv.user.repo.Path;
import com.brinotix.mediamanager.datalayer.api.dv.user.req.FileRequestItem;
import com.brinotix.mediamanager.datalayer.api.dv.user.req.ItemRepositoryQuery;
import com.brinotix.mediamanager.datalayer.api.dv.user.req.dto.query.FileDetailQueryParameters;
import com.brinotix.mediamanager.datalayer.api.dvext.user.req.PlayListDefinitionParameters;
import com.brinotix.mediamanager.datalayer.api.exceptions.GuiException;
import com.brinotix.mediamanager.datalayer.api.sng.community.req.FileQueryDetail;
import com.brinotix.mediamanager.datalayer.api.sng.community.resp.Entry;
import com.brinotix.mediamanager.datalayer.conn.dto.SortInfoDto;
import com.brinotix.mediamanager.datalayer.gui.callback.DownloadCallback;
import com.brinotix.mediamanager.datalayer.gui.callback.GuiCallback;
import com.brinotix.mediamanager.datalayer.gui.callback.ListGuiCallback;
import com.brinotix.mediamanager.datalayer.gui.callback.UploadCallback;
import com.brinotix.mediamanager.datalayer.gui.endpoints.DataEndPoint;
import com.brinotix.mediamanager.datalayer.gui.endpoints.tasks.DeleteAsyncTask;
import com.brinotix.mediamanager.datalayer.gui.endpoints.tasks.DeletePlaylistTask;
import com.brinotix.mediamanager.datalayer.gui.endpoints.tasks.DescriptionTask;
import com.brinotix.mediamanager.datalayer.gui.endpoints.tasks.DownloadPermissionTask;
import com.brinotix.mediamanager.datalayer.gui.endpoints.tasks.DownloadTask;
import com.brinotix.mediamanager.datalayer.gui.endpoints.tasks.FileExistenceTask;
import com.brinotix.mediamanager.gui.description.dto.DescriptionContainer;
import com.brinotix.mediamanager.gui.description.dto.detail.DetailDescriptionItem;
import com.brinotix.mediamanager.gui.description.dto.query.DownloadQuery;
import com.brinotix.mediamanager.gui.description.dto.query.ItemQueryDto;
import com.brinotix.mediamanager.gui.description.dto.query.ListQueryDto;
import com.brinotix.mediamanager.gui.description.dto.query.SearchQueryDto;
import com.brinotix.mediamanager.util.ApplicationContextHolder;
import com.brinotix.mediamanager.util.AsyncTask;
import com.brinotix.mediamanager.util.Log;

import java.util.List;

public class RemoteDataEndPointImpl implements DataEndPoint
{
	/**
	 * Shared by every task this class starts, so pauseDownload and resumeDownload act on the same
	 * controller that a DownloadTask received.
	 */
	FileController mRemoteFileController = new FileControllerImpl();
	/**
	 * Holds upload state across calls: upload starts a transfer through it, pauseCurrentUpload and
	 * resumeCurrentUpload act on it, and its isPaused and isAfterPause flags steer the error
	 * handling in both upload tasks.
	 */
	private final RemoteFileManagerImpl mRemoteFileManager = new RemoteFileManagerImpl();

	@Override
	public void getDescriptions(ListQueryDto _pParams , ListGuiCallback<DescriptionContainer> _pCallback)
	{
		// Each call builds a new DescriptionTask, so concurrent listings each get their own task
		// and their own callback.
		DescriptionTask task = new DescriptionTask(_pCallback , mRemoteFileController , _pParams);
		task.execute();
	}

	@Override
	public void getAllAlbums(ListQueryDto _pParams , ListGuiCallback<DescriptionContainer> _pCallback)
	{
		// Each listing entry point makes sure the sort is non-null before delegating, and it does
		// so by changing the caller's ListQueryDto in place, so a caller that reuses the DTO keeps
		// the default SortInfoDto.
		if (_pParams.getSorting() == null)
		{
			_pParams.setSorting(new SortInfoDto());
		}
		getDescriptions(_pParams , _pCallback);
	}

	@Override
	public void getAllArtists(ListQueryDto _pParams , ListGuiCallback<DescriptionContainer> _pCallback)
	{
		if (_pParams.getSorting() == null)
		{
			_pParams.setSorting(new SortInfoDto());
		}
		getDescriptions(_pParams , _pCallback);
	}

	@Override
	public void getAllCollections(ListQueryDto _pParams , ListGuiCallback<DescriptionContainer> _pCallback)
	{
		if (_pParams.getSorting() == null)
		{
			_pParams.setSorting(new SortInfoDto());
		}
		getDescriptions(_pParams , _pCallback);
	}

	@Override
	public void getAllPictureAlbums(ListQueryDto _pParams , ListGuiCallback<DescriptionContainer> _pCallback)
	{
		if (_pParams.getSorting() == null)
		{
			_pParams.setSorting(new SortInfoDto());
		}
		getDescriptions(_pParams , _pCallback);
	}

	@Override
	public void getAllGenres(ListQueryDto _pParams , ListGuiCallback<DescriptionContainer> _pCallback)
	{
		if (_pParams.getSorting() == null)
		{
			_pParams.setSorting(new SortInfoDto());
		}
		getDescriptions(_pParams , _pCallback);
	}

	@Override
	public void getAllPlaylists(ListQueryDto _pParams , ListGuiCallback<DescriptionContainer> _pCallback)
	{
		if (_pParams.getSorting() == null)
		{
			_pParams.setSorting(new SortInfoDto());
		}
		getDescriptions(_pParams , _pCallback);
	}

	@Override
	public void getSongsFromAlbum(ListQueryDto _pParams , ListGuiCallback<DescriptionContainer> _pCallback)
	{
		if (_pParams.getSorting() == null)
		{
			_pParams.setSorting(new SortInfoDto());
		}
		getDescriptions(_pParams , _pCallback);
	}

	@Override
	public void getSongsFromGenre(ListQueryDto _pParams , ListGuiCallback<DescriptionContainer> _pCallback)
	{
		if (_pParams.getSorting() == null)
		{
			_pParams.setSorting(new SortInfoDto());
		}
		getDescriptions(_pParams , _pCallback);
	}

	@Override
	public void getSongsFromArtist(ListQueryDto _pParams , ListGuiCallback<DescriptionContainer> _pCallback)
	{
		if (_pParams.getSorting() == null)
		{
			_pParams.setSorting(new SortInfoDto());
		}
		getDescriptions(_pParams , _pCallback);
	}

	@Override
	public void getSongsFromPlaylist(ListQueryDto _pParams , ListGuiCallback<DescriptionContainer> _pCallback)
	{
		if (_pParams.getSorting() == null)
		{
			_pParams.setSorting(new SortInfoDto());
		}
		getDescriptions(_pParams , _pCallback);
	}

	@Override
	public void getMoviesFromCollection(ListQueryDto _pParams ,
		ListGuiCallback<DescriptionContainer> _pCallback)
	{
		if (_pParams.getSorting() == null)
		{
			_pParams.setSorting(new SortInfoDto());
		}
		getDescriptions(_pParams , _pCallback);
	}

	@Override
	public void getPicturesFromAlbum(ListQueryDto _pParams , ListGuiCallback<DescriptionContainer> _pCallback)
	{
		if (_pParams.getSorting() == null)
		{
			_pParams.setSorting(new SortInfoDto());
		}
		getDescriptions(_pParams , _pCallback);
	}

	@Override
	public void getAlbumsFromArtist(ListQueryDto _pParams , ListGuiCallback<DescriptionContainer> _pCallback)
	{

	}

	@Override
	public void getMimeType(ItemQueryDto id , GuiCallback<ContentType> _pCallback)
	{
		// Unlike the other methods, this one answers at once on the caller's thread with no task,
		// and always with the same ContentType built here.
		ContentType ct = new ContentType("video/quicktime" , 10L);
		_pCallback.onSuccess(ct);
	}

	@Override
	public void delete(ItemQueryDto _pParams , GuiCallback<Path> _pCallback)
	{
		DeleteAsyncTask task = new DeleteAsyncTask(mRemoteFileController , _pParams , _pCallback);
		task.execute();
	}

	@Override
	public void getMyDocument(ListQueryDto _pParams , ListGuiCallback<DescriptionContainer> _pCallback)
	{
		if (_pParams.getSorting() == null)
		{
			_pParams.setSorting(new SortInfoDto());
		}
		getDescriptions(_pParams , _pCallback);
	}

	@Override
	public void getMySound(ListQueryDto _pParams , ListGuiCallback<DescriptionContainer> _pCallback)
	{
		if (_pParams.getSorting() == null)
		{
			_pParams.setSorting(new SortInfoDto());
		}
		getDescriptions(_pParams , _pCallback);
	}

	@Override
	public void download(DownloadQuery _pParams , DownloadCallback<Path> _pCallback)
	{
		DownloadTask task = new DownloadTask(mRemoteFileController , _pParams , _pCallback);
		task.execute();
	}

	public void pauseDownload()
	{
		// Acts on the shared controller, so it reaches whatever download a DownloadTask started
		// through it; uploads use mRemoteFileManager and are not affected.
		mRemoteFileController.pauseDownload();
	}

	public void resumeDownload()
	{
		mRemoteFileController.resumeDownload();
	}

	@Override
	public void getMyMovie(ListQueryDto _pParams , ListGuiCallback<DescriptionContainer> _pCallback)
	{
		if (_pParams.getSorting() == null)
		{
			_pParams.setSorting(new SortInfoDto());
		}
		getDescriptions(_pParams , _pCallback);
	}

	@Override
	public void getMySongs(ListQueryDto _pParams , ListGuiCallback<DescriptionContainer> _pCallback)
	{
		if (_pParams.getSorting() == null)
		{
			_pParams.setSorting(new SortInfoDto());
		}
		getDescriptions(_pParams , _pCallback);
	}

	@Override
	public void getMyPicture(ListQueryDto _pParams , ListGuiCallback<DescriptionContainer> _pCallback)
	{
		if (_pParams.getSorting() == null)
		{
			_pParams.setSorting(new SortInfoDto());
		}
		getDescriptions(_pParams , _pCallback);
	}

	@Override
	public void getMyPictureFromPlaylist(ListQueryDto _pParams , ListGuiCallback<DescriptionContainer> _pCallback)
	{
		if (_pParams.getSorting() == null)
		{
			_pParams.setSorting(new SortInfoDto());
		}
		getDescriptions(_pParams , _pCallback);
	}
	
	/**
	 * Blocks the calling thread for two seconds; in this class it runs inside the background work
	 * of upload and resumeCurrentUpload after a failure. An interrupt is logged and the method
	 * returns early.
	 */
	public void doWait()
	{
		// wait a while
		Log.d("upload_tmp", ">>doWait()");
		try
		{
			Thread.sleep(2000); //2 seconds
		}
		catch (InterruptedException e)
		{
			Log.e("RemoteDataEndPointImp", "InterruptedException");
			e.printStackTrace();
		}
		
		Log.d("upload_tmp", "<<doWait()");
	}

	@Override
	public void getDetailedInformation(final ItemQueryDto _pParams , final GuiCallback<DetailDescriptionItem> _pCallback)
	{
		// Unlike the other anonymous tasks, this one hands itself to taskCancel from
		// doInBackground instead of onPreExecute.
		AsyncTask<Void, Integer, DetailDescriptionItem> task = new AsyncTask<Void, Integer, DetailDescriptionItem>()
		{
			// Written in doInBackground and read in onPostExecute of the same task instance,
			// carrying a caught failure from one step to the other.
			private GuiException	mBackgroundException	= null;

			@Override
			protected DetailDescriptionItem doInBackground(Void... params)
			{
				DetailDescriptionItem result = null;
				_pCallback.taskCancel(this);
				try
				{
					result = mRemoteFileController.getDetailedItem(_pParams);
				}
				catch (GuiException exception)
				{
					mBackgroundException = exception;
				}
				return result;
			}

			@Override
			protected void onPostExecute(DetailDescriptionItem result)
			{
				// A null result counts as failure: the caught exception is reported if there was
				// one, otherwise a freshly made GuiException, so onError here always gets a
				// non-null argument.
				if (result != null)
				{
					_pCallback.onSuccess(result);
				}
				else
				{
					if (mBackgroundException != null)
						_pCallback.onError(mBackgroundException);
					else
						_pCallback.onError(new GuiException("" , ""));
				}
			}

		};
		task.execute();
	}

	@Override
	public void searchEntries(SearchQueryDto _pParams , GuiCallback<Entry> _pCallback)
	{

	}

	@Override
	public void sendFile(final FileQueryDetail query, final GuiCallback<FileQueryDetail> _pCallback)
	{
		AsyncTask<Void, Integer, FileQueryDetail> task = new AsyncTask<Void, Integer, FileQueryDetail>()
		{
			private GuiException	mBackgroundException	= null;

			@Override
			protected void onPreExecute()
			{
				super.onPreExecute();

				_pCallback.taskCancel(this);

			}

			@Override
			protected FileQueryDetail doInBackground(Void... params)
			{
				FileQueryDetail result = null;
				try
				{
					result = mRemoteFileController.sendMediaFile(query);
				}
				catch (GuiException exception)
				{
					mBackgroundException = exception;
				}
				return result;
			}

			@Override
			protected void onPostExecute(FileQueryDetail result)
			{
				if (result != null)
				{
					_pCallback.onSuccess(result);
				}
				else
				{
					_pCallback.onError(mBackgroundException);
				}
			}
		};
		task.execute();
	}

	public void setAfterPause(boolean pause)
	{
		// Sets the flag that resumeCurrentUpload reads through isAfterPause to decide whether a
		// failed unpause is retried once.
		mRemoteFileManager.setAfterPause(pause);
	}

	/**
	 * Uploads the file at query's path, holding a partial wake lock from onPreExecute until
	 * onPostExecute or onCancelled. A failure seen while the manager is paused ends with
	 * onError(null) instead of an exception.
	 */
	public void upload(final ItemQueryDto query, final UploadCallback<List<FileNode>> _pCallback)
	{
		AsyncTask<Void, Integer, List<FileNode>> task = new AsyncTask<Void, Integer, List<FileNode>>()
		{ 
			private GuiException	mBackgroundException	= null;
			// Stays null when no application context was available in onPreExecute; releseWakeLock
			// checks for that.
			private PowerManager.WakeLock mWakeLock = null;

			@Override
			protected void onPreExecute()
			{
				super.onPreExecute();
				_pCallback.taskCancel(this);
				Context context = ApplicationContextHolder.getGlobalApplicationContext();
				// Without a context no wake lock is taken, and the upload still runs.
				if (context != null)
				{
					PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
					// A partial wake lock keeps the CPU running while the screen may switch off,
					// so the transfer is not stopped by device sleep.
					mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Upload");
					mWakeLock.acquire();
				}
			}

			@Override
			protected List<FileNode> doInBackground(Void... params)
			{ 
				List<FileNode> result = null;
				ItemRepositoryQuery itemQuery = new ItemRepositoryQuery();
				// The target is always the configured default repository; from query only the path
				// string is sent, as the request item's file name.
				itemQuery.setName( ApiConfigManager.getInstance().getDefaultRepoName() );
				FileRequestItem message = new FileRequestItem();
				String fileName = query.getPath().getPath();
				message.setFileName(fileName);
				
				try
				{
					// The callback is passed down as well; a GuiException leaves this method
					// through the catch below, always with a null result.
					result = mRemoteFileManager.uploadWithResume(false, itemQuery, message, _pCallback);
				}
				catch (GuiException exception)
				{
					Log.d("upload_tmp", "upload(), GuiException");
					Log.d("upload_tmp", exception.getMessage());
					
					// A message equal to this exact text, ignoring case, becomes an
					// err_sdcard_unmounted GuiException that wraps the original, and is returned
					// without the wait or the pause check.
					if (exception.getMessage().equalsIgnoreCase("Abnormal situation Code err_io/ null"))
					{
						mBackgroundException = new GuiException("err_sdcard_unmounted", exception.getMessage(), exception);
						return result;
					}
					
					// Because isPaused is read only after this wait, a pause set within those two
					// seconds also turns the failure into a quiet stop.
					doWait();

					if (mRemoteFileManager.isPaused())
					{
						Log.d("upload_tmp", "upload(), upload is paused, returning null");
						mBackgroundException = null; //this is OK, not an error
					}
					else
					{
						Log.d("upload_tmp", "upload(), upload is not paused, propagating exception to GUI");
						mBackgroundException = exception;
					}
					return result;
				}
				
				// The rest only logs; a null result with no exception reaches onPostExecute and is
				// passed on as onError(null).
				if (result == null)
				{
					Log.d("upload_tmp", "upload(), finishing doInBackground(), uploadWithResume returned null");
				}
				else
				{
					Log.d("upload_tmp", "upload(), finishing doInBackground(), uploadWithResume returned ok");
				}
				
				if (mRemoteFileManager.isPaused())
				{
					Log.d("upload_tmp", "upload(), finishing doInBackground(), isPaused == true");
				}
				else
				{
					Log.d("upload_tmp", "upload(), finishing doInBackground(), isPaused == false");
				}
				
				return result;
			}

			@Override
			protected void onPostExecute(List<FileNode> result)
			{ 
				// The finally block releases the wake lock even when a callback throws.
				try
				{
					if (result != null)
					{
						Log.d("upload_tmp", "upload(), onSuccess");
						_pCallback.onSuccess(result);
						
					}
					else
					{
						Log.d("upload_tmp", "upload(), onError");
						_pCallback.onError(mBackgroundException);
					}
				}
				finally
				{
					releseWakeLock();
				}
			} 
			
			@Override
			protected void onCancelled()
			{
				// Cancellation releases the lock too, whether or not super.onCancelled throws.
				try {
					super.onCancelled();
				} finally {
					releseWakeLock();
				}
			}

			// A second call does nothing, because the field is set to null after the first
			// release.
			private void releseWakeLock() {
				if (mWakeLock != null) {
					// release wake lock
					mWakeLock.release();

					// clear for gc purposes
					mWakeLock = null;
				}
			}
		};
		task.execute();
	} 

	public void pauseCurrentUpload()
	{
		// Pauses through the shared manager; upload and resumeCurrentUpload read isPaused after a
		// failure to choose between reporting the exception and onError(null).
		mRemoteFileManager.pause();
	}

	/**
	 * Continues the upload held by mRemoteFileManager through unpause, with no file argument and,
	 * unlike upload, without a wake lock.
	 */
	public void resumeCurrentUpload(final UploadCallback<List<FileNode>> _pCallback)
	{
		
		AsyncTask<Void, Integer, List<FileNode>> task = new AsyncTask<Void, Integer, List<FileNode>>()
		{
			private GuiException	mBackgroundException	= null;

			@Override
			protected void onPreExecute()
			{
				super.onPreExecute();
				_pCallback.taskCancel(this);
			}

			@Override
			protected List<FileNode> doInBackground(Void... params)
			{
				List<FileNode> result = null;
				// The loop runs at most twice. For example, with the after-pause flag true, a
				// first throwing unpause waits, clears the flag and retries; if it throws again
				// the else branch ends the loop. A success or any other failure ends it at once.
				boolean retry = true;
				while(retry)
				{
					try
					{
						result = mRemoteFileManager.unpause(_pCallback);
						retry = false;
						mBackgroundException = null;
					}
					catch (GuiException exception)
					{
						Log.d("upload_tmp", "resumeCurrentUpload(), GuiException in resumeCurrentUpload()");
						
						if (mRemoteFileManager.isAfterPause())
						{
							Log.d("upload_tmp", "resumeCurrentUpload(), isAfterPause() == true");
							doWait();
							retry = true;
							mRemoteFileManager.setAfterPause(false);
						}
						else
						{
							Log.d("upload_tmp", "resumeCurrentUpload(), isAfterPause() == false");
							retry = false;
							
							doWait();
							
							if (mRemoteFileManager.isPaused())
							{
								Log.d("upload_tmp", "resumeCrrentUpload(), upload is paused, returning null");
								mBackgroundException = null;
							}
							else
							{
								Log.d("upload_tmp", "resumeCurrentUpload(), upload is not paused, propagating exceptin to GUI");
								mBackgroundException = exception;
							}
						}
					}
					// These checks run after every pass, including one that leads to a retry, and
					// only log.
					if (result == null)
					{
						Log.d("upload_tmp", "resumeCurrentUpload(), finishing doInBackground(), uploadWithResume returned null");
					}
					else
					{
						Log.d("upload_tmp", "resumeCurrentUpload(), finishing doInBackground(), uploadWithResume returned ok");
					}
					
					if (mRemoteFileManager.isPaused())
					{
						Log.d("upload_tmp", "resumeCurrentUpload(), finishing doInBackground(), isPaused == true");
					}
					else
					{
						Log.d("upload_tmp", "resumeCurrentUpload(), finishing doInBackground(), isPaused == false");
					}
				}
				
				return result;
			}

			@Override
			protected void onPostExecute(List<FileNode> result)
			{
				if (result != null)
				{
					Log.d("upload_tmp", "resumeCurrentUpload(), onSuccess");
					_pCallback.onSuccess(result);
				}
				else
				{
					Log.d("upload_tmp", "resumeCurrentUpload(), onError");
					_pCallback.onError(mBackgroundException);
				}
			}

		};
		task.execute();
	}

	public boolean checkFileSize(FileDetailQueryParameters id , long fileSize)
	{
		return mRemoteFileController.checkRemoteFileSize(fileSize);
	}
 
	public void checkAvailableSpaceRemotely(FileDetailQueryParameters ficdp , GuiCallback<Boolean> _pCallback)
	{ 
		// Unlike checkExistence, which passes on the caller's isLocal, this always gives the task
		// false as its last argument.
		DownloadPermissionTask permissionTask = new DownloadPermissionTask(mRemoteFileController , ficdp,
			_pCallback, false);
		permissionTask.execute();
	}

	public void checkExistence(FileDetailQueryParameters id, String typeOfItem, GuiCallback<Boolean> callback, boolean isLocal)
	{	
		FileExistenceTask fileExistenceTask = new FileExistenceTask(mRemoteFileController , id, callback, isLocal);
		// The item type is set before execute so that the task already has it when it runs.
		fileExistenceTask.setTypeOfItem(typeOfItem);
		fileExistenceTask.execute();
	}
	
	@Override
	public void deletePlaylist(PlayListDefinitionParameters id , GuiCallback<Boolean> callback)
	{
		// DeletePlaylistTask is the only task class here constructed without
		// mRemoteFileController.
		DeletePlaylistTask task = new DeletePlaylistTask(id, callback);
		task.execute();
	}

	@Override
	public void shareFile(final FileQueryDetail query , final GuiCallback<FileQueryDetail> _pCallback)
	{
		AsyncTask<Void, Integer, FileQueryDetail> task = new AsyncTask<Void, Integer, FileQueryDetail>()
		{
			private GuiException	mBackgroundException	= null;

			@Override
			protected void onPreExecute()
			{
				super.onPreExecute();

				_pCallback.taskCancel(this);

			}

			@Override
			protected FileQueryDetail doInBackground(Void... params)
			{
				FileQueryDetail result = null;
				try
				{
					result = mRemoteFileController.shareFile(query);
				}
				catch (GuiException exception)
				{
					// The error is kept here and reported from onPostExecute on the GUI thread.
					mBackgroundException = exception;
				}
				return result;
			}

			@Override
			protected void onPostExecute(FileQueryDetail result)
			{
				// Unlike sendFile, a null result with no exception calls neither onSuccess nor
				// onError.
				if (result != null)
				{
					_pCallback.onSuccess(result);
				}
				else if (mBackgroundException != null)
				{
					_pCallback.onError(mBackgroundException);
				}
			}
		};
		task.execute();
	}

}
