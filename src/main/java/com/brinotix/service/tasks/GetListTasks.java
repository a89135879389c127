/*
 * Builds list requests for media such as albums, songs, movies, pictures, documents, playlists,
 * files and recent uploads, and answers them through a client callback. Each public list method
 * turns the client query into a ListQueryDto tagged with a category string and copies the client's
 * sort order onto it. It then passes the DTO to getDescriptions, which posts a
 * RunnableDescriptionTask to the stored Handler. Success returns a DescriptionContainer through
 * BridaToClientInterface, and failure returns a ResponseResult wrapping the exception. Social
 * network and restriction lookups skip the Handler and run on a new thread per call.
 */
package com.brinotix.service.tasks;

import android.os.Handler;
import android.os.RemoteException;

import com.brinotix.mediamanager.controler.workers.FileController;
import com.brinotix.mediamanager.controler.workers.FileControllerImpl;
import com.brinotix.mediamanager.datalayer.api.exceptions.GuiException;
import com.brinotix.mediamanager.datalayer.api.sng.community.req.Restriction;
import com.brinotix.mediamanager.datalayer.conn.dto.SortInfoDto;
import com.brinotix.mediamanager.datalayer.gui.callback.AbstractListGuiCallback;
import com.brinotix.mediamanager.datalayer.gui.endpoints.impl.CommunityEndPointImpl;
import com.brinotix.mediamanager.datalayer.gui.endpoints.tasks.RunnableDescriptionTask;
import com.brinotix.mediamanager.gui.description.dto.DescriptionContainer;
import com.brinotix.mediamanager.gui.description.dto.query.AbstractQuery;
import com.brinotix.mediamanager.gui.description.dto.query.AllFilesListQuery;
import com.brinotix.mediamanager.gui.description.dto.query.CollectionQuery;
import com.brinotix.mediamanager.gui.description.dto.query.ListQuery;
import com.brinotix.mediamanager.gui.description.dto.query.ListQueryDto;
import com.brinotix.mediamanager.gui.description.dto.query.PlaylistElementsQuery;
import com.brinotix.mediamanager.gui.description.dto.query.ResponseResult;
import com.brinotix.mediamanager.gui.description.dto.query.SNRestrictQuery;
import com.brinotix.mediamanager.gui.description.dto.query.SocialNetwork;
import com.brinotix.mediamanager.gui.description.dto.query.SongGroupQuery;
import com.brinotix.mediamanager.util.Log;
import com.brinotix.service.interfaces.BridaToClientInterface;

import java.util.List;

public class GetListTasks {
	final String TAG = "GetListTasks";
	/**
	 * A single FileControllerImpl is created per instance and handed to every
	 * RunnableDescriptionTask this object posts, so all queued tasks share it.
	 */
	FileController mRemoteFileController;
	Handler mHandler;
	/**
	 * Leaves mHandler null, so getDescriptions, and every list method that reaches it, needs a
	 * handler assigned before it is called, or mHandler.post throws NullPointerException.
	 */
	protected GetListTasks() {
		mRemoteFileController = new FileControllerImpl();
		mHandler = null;
	}
	
	public GetListTasks (Handler handler) {
		mRemoteFileController = new FileControllerImpl();
		mHandler = handler;
	}
	
	
	/**
	 * Returns as soon as the task is queued; the query runs when the Handler's looper reaches it,
	 * and the answer arrives later through the listener below. The callback is captured by the
	 * anonymous listener, which is why both parameters are final.
	 */
	public void getDescriptions (final ListQueryDto query, final BridaToClientInterface clientCallback) {
		// Create the parent class listener
		AbstractListGuiCallback<DescriptionContainer> listener = new AbstractListGuiCallback<DescriptionContainer>(){

			@Override
			public void onError(Exception e) {
				// The exception is wrapped in a ResponseResult so it can cross the binder to the
				// client; with a null callback the error is dropped. A RemoteException here, for
				// example when the client process has died, is only logged.
				try {
					ResponseResult result = new ResponseResult();
					result.setResponse(e);
					if (null != clientCallback) {
						clientCallback.returnResponseResult(result);
					}
				} catch (RemoteException e1) {
					Log.d (TAG, e1.getMessage());
				}
			}

			@Override
			public void onSuccess(DescriptionContainer object) {
				try {
					if (null != clientCallback) {
						clientCallback.returnDescriptionContainer(object);
					}
				} catch (RemoteException e) {
					Log.d (TAG, e.getMessage());
				}
			}
		};
		RunnableDescriptionTask descTask = new RunnableDescriptionTask(listener, mRemoteFileController, query);
		mHandler.post(descTask);
	}

	/**
	 * The string given to toListQueryDto selects what kind of list the task fetches. Sort info is
	 * copied before getDescriptions because, once posted, the DTO belongs to the task and may be
	 * read on the Handler's thread.
	 */
	public void getAllAlbums (CollectionQuery query, BridaToClientInterface clientCallback) {
		ListQueryDto executableQuery = query.toListQueryDto("ALBUMS");
		retrieveSortInfo (query, executableQuery);
		getDescriptions(executableQuery, clientCallback);
	}
	public void getAllArtists (CollectionQuery query, BridaToClientInterface clientCallback) {
		ListQueryDto executableQuery = query.toListQueryDto("ARTISTS");
		retrieveSortInfo (query, executableQuery);
		getDescriptions(executableQuery, clientCallback);
	}
	public void getAllGenres (CollectionQuery query, BridaToClientInterface clientCallback) {
		ListQueryDto executableQuery = query.toListQueryDto("GENRES");
		retrieveSortInfo (query, executableQuery);
		getDescriptions(executableQuery, clientCallback);
	}
	public void getAllPlaylists (CollectionQuery query, BridaToClientInterface clientCallback) {
		ListQueryDto executableQuery = query.toListQueryDto("PLAYLISTS");
		retrieveSortInfo (query, executableQuery);
		getDescriptions(executableQuery, clientCallback);
	}

	public void getAllVideoCollections (CollectionQuery query, BridaToClientInterface clientCallback) {
		ListQueryDto executableQuery = query.toListQueryDto("COLLECTIONS");
		retrieveSortInfo (query, executableQuery);
		getDescriptions(executableQuery, clientCallback);
	}
	public void getAllPictureAlbums (CollectionQuery query, BridaToClientInterface clientCallback) {
		ListQueryDto executableQuery = query.toListQueryDto("PICTURE_ALBUMS");
		retrieveSortInfo (query, executableQuery);
		getDescriptions(executableQuery, clientCallback);
	}

	/**
	 * Building the query may throw GuiException; instead of reaching the caller, it is sent to the
	 * client as a ResponseResult, the same shape onError uses for task failures. retrieveSortInfo
	 * handles its own GuiException, so this catch covers toListQueryDto and getDescriptions.
	 */
	public void getSongsFromAlbum (SongGroupQuery query, BridaToClientInterface clientCallback) {
		try{
			ListQueryDto executableQuery = query.toListQueryDto("SONG_WITH_SPECIFIC_ALBUM");
			retrieveSortInfo (query, executableQuery);
			getDescriptions(executableQuery, clientCallback);
		}catch(GuiException e){
			try {
				ResponseResult result = new ResponseResult();
				result.setResponse(e);
				if (null != clientCallback) {
					clientCallback.returnResponseResult(result);
				}
			} catch (RemoteException e1) {
				Log.d (TAG,e1);
			}

		}


	}

	public void getSongsFromGenre (SongGroupQuery query, BridaToClientInterface clientCallback) {
		try{
			ListQueryDto executableQuery = query.toListQueryDto("SONG_WITH_SPECIFIC_GENRE");
			retrieveSortInfo (query, executableQuery);
			getDescriptions(executableQuery, clientCallback);
		}catch(GuiException e){
			try {
				ResponseResult result = new ResponseResult();
				result.setResponse(e);
				if (null != clientCallback) {
					clientCallback.returnResponseResult(result);
				}
			} catch (RemoteException e1) {
				Log.d (TAG,e1);
			}
		}
	}

	public void getSongsFromArtist (SongGroupQuery query, BridaToClientInterface clientCallback) {
		try{
			ListQueryDto executableQuery = query.toListQueryDto("SONG_WITH_SPECIFIC_ARTIST");
			retrieveSortInfo (query, executableQuery);
			getDescriptions(executableQuery, clientCallback);
		}catch(GuiException e){
			try {
				ResponseResult result = new ResponseResult();
				result.setResponse(e);
				if (null != clientCallback) {
					clientCallback.returnResponseResult(result);
				}
			} catch (RemoteException e1) {
				Log.d (TAG,e1);
			}

		}
	}

	/**
	 * No GuiException handling here, unlike the song group variants; any exception from
	 * toListQueryDto goes to the caller instead of the client callback.
	 */
	public void getSongsFromPlaylist (PlaylistElementsQuery query, BridaToClientInterface clientCallback) {
		ListQueryDto executableQuery = query.toListQueryDto("SONG_WITH_SPECIFIC_PLAYLIST");
		retrieveSortInfo (query, executableQuery);
		getDescriptions(executableQuery, clientCallback);
	}

	/**
	 * The same error path as the song group methods: a GuiException becomes a ResponseResult for
	 * the client, and nothing is posted.
	 */
	public void getMyMovies (ListQuery query, BridaToClientInterface clientCallback) {
		try{
			ListQueryDto  executableQuery = query.toListQueryDto("MOVIE");
			retrieveSortInfo (query, executableQuery);
			getDescriptions(executableQuery, clientCallback);
		}catch(GuiException e){
			try {
				ResponseResult result = new ResponseResult();
				result.setResponse(e);
				if (null != clientCallback) {
					clientCallback.returnResponseResult(result);
				}
			} catch (RemoteException e1) {
				Log.d (TAG,e1);
			}
		}
	}

	public void getMyPictures (ListQuery query, BridaToClientInterface clientCallback) {
		try{
			ListQueryDto executableQuery = query.toListQueryDto("PICTURE");
			retrieveSortInfo (query, executableQuery);
			getDescriptions(executableQuery, clientCallback);
		}catch(GuiException e){
			try {
				ResponseResult result = new ResponseResult();
				result.setResponse(e);
				if (null != clientCallback) {
					clientCallback.returnResponseResult(result);
				}
			} catch (RemoteException e1) {
				Log.d (TAG,e1);
			}
		}
	}

	public void getMySongs (ListQuery query, BridaToClientInterface clientCallback) {
		try{
			ListQueryDto executableQuery = query.toListQueryDto("SONG");
			retrieveSortInfo (query, executableQuery);
			getDescriptions(executableQuery, clientCallback);
		}catch(GuiException e){
			try {
				ResponseResult result = new ResponseResult();
				result.setResponse(e);
				if (null != clientCallback) {
					clientCallback.returnResponseResult(result);
				}
			} catch (RemoteException e1) {
				Log.d (TAG,e1);
			}

		}
	}
	public void getMyDocuments (ListQuery query, BridaToClientInterface clientCallback) {
		try {
			ListQueryDto executableQuery = query.toListQueryDto("DOCUMENT");
			retrieveSortInfo (query, executableQuery);
			getDescriptions(executableQuery, clientCallback);
		}catch(GuiException e){
			try {
				ResponseResult result = new ResponseResult();
				result.setResponse(e);
				if (null != clientCallback) {
					clientCallback.returnResponseResult(result);
				}
			} catch (RemoteException e1) {
				Log.d (TAG,e1);
			}
		}
	}
	public void getMoviesFromCollection (PlaylistElementsQuery query, BridaToClientInterface clientCallback) {
		ListQueryDto executableQuery = query.toListQueryDto("MOVIES_WITH_SPECIFIC_COLLECTION");
		retrieveSortInfo (query, executableQuery);
		getDescriptions(executableQuery, clientCallback);
	}
	/**
	 * Unlike the other variants, the ResponseResult is created before the null check on
	 * clientCallback, and only the binder call sits inside the RemoteException handler.
	 */
	public void getBrowseAllFiles (AllFilesListQuery query, BridaToClientInterface clientCallback) {
		try {
			ListQueryDto executableQuery = query.toListQueryDto("ALL");
			retrieveSortInfo (query, executableQuery);
			getDescriptions(executableQuery, clientCallback);
		}catch(GuiException e){
			ResponseResult response = new ResponseResult();
			response.setResponse(e);
			if (null != clientCallback) {
				try {
					clientCallback.returnResponseResult(response);
				} catch (RemoteException e1) {
					Log.d(TAG,e1);
				}
			}
		}
	}

	/**
	 * The client's own sort info is never read here, because retrieveSortInfo is not called. The
	 * list is always ordered by "versionCreated" descending, so the newest uploads come first,
	 * whatever the query asked for.
	 */
	public void getRecentlyUploaded (CollectionQuery query, BridaToClientInterface clientCallback) {
		ListQueryDto executableQuery = query.toListQueryDto("RECENT");
		SortInfoDto recentHouseKeepingSort = new SortInfoDto();
		recentHouseKeepingSort.setField ("versionCreated");
		recentHouseKeepingSort.setSortType("desc");
		executableQuery.setSorting(recentHouseKeepingSort);
		getDescriptions(executableQuery, clientCallback);
	}

	public void getPicturesFromAlbum(PlaylistElementsQuery query, BridaToClientInterface clientCallback) {
		ListQueryDto executableQuery = query.toListQueryDto("PICTURES_WITH_SPECIFIC_ALBUM");
		retrieveSortInfo (query, executableQuery);
		getDescriptions(executableQuery, clientCallback);
	}

	/**
	 * Each call starts a new, unpooled thread, so the blocking CommunityEndPointImpl request never
	 * runs on the caller's thread. The result comes only through callback, which must be non-null
	 * because run calls it without a check.
	 */
	public void getAllSocialNetworks(final BridaToClientInterface callback) throws RemoteException{
		class SNThread extends Thread {	
			BridaToClientInterface mCallback;
			public SNThread(BridaToClientInterface callback){
				mCallback = callback;
			}
			@Override
			public void run() {
				List <SocialNetwork> answer =CommunityEndPointImpl.getAllSocialNetworks();
				try {
					// The list from CommunityEndPointImpl is passed on as it is; a failed delivery
					// to the client is logged and not retried.
					mCallback.returnListSN(answer);
				} catch (RemoteException e) {
					Log.d(TAG,e);
				}

			}
		}
		SNThread sn = new SNThread(callback); 
		sn.start();
	}
	/**
	 * The same thread-per-call pattern as getAllSocialNetworks, with the query handed to the
	 * thread's constructor so run can pass it to CommunityEndPointImpl.getAllRestrictions.
	 */
	public void getAllSocialRestrictions(final SNRestrictQuery query, final BridaToClientInterface callback) throws RemoteException{
		class SNThread extends Thread {	
			SNRestrictQuery mQuery;
			BridaToClientInterface mCallback;
			public SNThread(SNRestrictQuery query, BridaToClientInterface callback){
				mQuery =query;
				mCallback = callback;
			}
			@Override
			public void run() {
				List <Restriction> answer = CommunityEndPointImpl.getAllRestrictions(mQuery);
				
				try {
					mCallback.returnListSNRestrict(answer);
				} catch (RemoteException e) {
					Log.d(TAG,e);
				}
			}
		}
		SNThread sn = new SNThread(query,callback); 
		sn.start();
	}
	/**
	 * Copies the client's sort order onto the service query only when there is one. A GuiException
	 * from getSortInfo is logged and treated like a null result, so serviceQuery keeps whatever
	 * sorting toListQueryDto gave it. For example, a query with no sort info leaves serviceQuery
	 * untouched, and the list request still goes ahead.
	 */
	private void retrieveSortInfo (AbstractQuery clientQuery, ListQueryDto serviceQuery) {
		Log.d(TAG, ">retrieveSortInfo");
		SortInfoDto sortInfo = null;
		try {
			sortInfo = clientQuery.getSortInfo();
		} catch (GuiException e) {
			Log.e(TAG, e.toString());
		}
		if (sortInfo != null) {
			Log.d(TAG, "sorting found");
			serviceQuery.setSorting(sortInfo);
		}
		Log.d(TAG, "<retrieveSortInfo");
	}
}
