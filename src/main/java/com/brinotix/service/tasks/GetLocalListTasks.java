/*
 * Turns client requests for local media listings into ListQueryDto or ItemQueryDto values, each
 * tagged with a fixed type string. Each public get method wraps the client's
 * BridaToClientInterface in a list or detail GuiCallback adapter, then posts a matching runnable
 * to the Handler so the lookup runs on that Handler's thread. A GuiException during conversion
 * through the private converters is reported to the client straight away, and nothing is posted.
 * Lookup outcomes arrive later through the adapter's onSuccess or onError. The posted runnables
 * all receive the same localDataEndpoint.
 */
package com.brinotix.service.tasks;

import android.os.Handler;
import android.os.RemoteException;

import com.brinotix.mediamanager.datalayer.api.dv.user.repo.Path;
import com.brinotix.mediamanager.datalayer.api.exceptions.GuiException;
import com.brinotix.mediamanager.datalayer.gui.callback.AbstractGuiCallback;
import com.brinotix.mediamanager.datalayer.gui.callback.AbstractListGuiCallback;
import com.brinotix.mediamanager.datalayer.gui.callback.GuiCallback;
import com.brinotix.mediamanager.datalayer.gui.callback.ListGuiCallback;
import com.brinotix.mediamanager.datalayer.gui.endpoints.impl.LocalDataEndPointImpl;
import com.brinotix.mediamanager.datalayer.gui.endpoints.tasks.RunnableAllAlbumsLocaly;
import com.brinotix.mediamanager.datalayer.gui.endpoints.tasks.RunnableAllArtistsLocaly;
import com.brinotix.mediamanager.datalayer.gui.endpoints.tasks.RunnableAllGenresLocaly;
import com.brinotix.mediamanager.datalayer.gui.endpoints.tasks.RunnableAllPlaylistsLocaly;
import com.brinotix.mediamanager.datalayer.gui.endpoints.tasks.RunnableBrowseAllFilesLocaly;
import com.brinotix.mediamanager.datalayer.gui.endpoints.tasks.RunnableDetailedInformationLocaly;
import com.brinotix.mediamanager.datalayer.gui.endpoints.tasks.RunnableMyDocumentLocaly;
import com.brinotix.mediamanager.datalayer.gui.endpoints.tasks.RunnableMyMoviesLocaly;
import com.brinotix.mediamanager.datalayer.gui.endpoints.tasks.RunnableMyPicturesLocaly;
import com.brinotix.mediamanager.datalayer.gui.endpoints.tasks.RunnableMySongsLocaly;
import com.brinotix.mediamanager.datalayer.gui.endpoints.tasks.RunnableSongsFromAlbumLocaly;
import com.brinotix.mediamanager.datalayer.gui.endpoints.tasks.RunnableSongsFromArtistLocaly;
import com.brinotix.mediamanager.datalayer.gui.endpoints.tasks.RunnableSongsFromGenreLocaly;
import com.brinotix.mediamanager.datalayer.gui.endpoints.tasks.RunnableSongsFromPlaylistLocaly;
import com.brinotix.mediamanager.gui.description.dto.DescriptionContainer;
import com.brinotix.mediamanager.gui.description.dto.DetailDescriptionContainer;
import com.brinotix.mediamanager.gui.description.dto.detail.DetailDescriptionItem;
import com.brinotix.mediamanager.gui.description.dto.query.AllFilesListQuery;
import com.brinotix.mediamanager.gui.description.dto.query.CollectionQuery;
import com.brinotix.mediamanager.gui.description.dto.query.DetailQuery;
import com.brinotix.mediamanager.gui.description.dto.query.ItemQueryDto;
import com.brinotix.mediamanager.gui.description.dto.query.ListQuery;
import com.brinotix.mediamanager.gui.description.dto.query.ListQueryDto;
import com.brinotix.mediamanager.gui.description.dto.query.PlaylistElementsQuery;
import com.brinotix.mediamanager.gui.description.dto.query.ResponseResult;
import com.brinotix.mediamanager.gui.description.dto.query.SongGroupQuery;
import com.brinotix.mediamanager.util.Log;
import com.brinotix.service.interfaces.BridaToClientInterface;

/**
 * Builds a query DTO for each kind of local media listing and posts a runnable for it to the
 * supplied Handler. Results and errors return to the client through the BridaToClientInterface it
 * passed in. All runnables share one LocalDataEndPointImpl.
 */
public class GetLocalListTasks {

	/**
	 * Log tag used by the converters and both adapters when a remote call to the client fails.
	 */
	private final String TAG = "GetLocalListTasks";
	/**
	 * Set only by the public constructor. With the protected no-argument constructor it stays
	 * null, so every get method would throw NullPointerException at mHandler.post.
	 */
	private Handler mHandler = null;

	/**
	 * Created once per GetLocalListTasks and handed to every runnable posted from this instance,
	 * so all lookups go through one endpoint object.
	 */
	private final LocalDataEndPointImpl localDataEndpoint = new LocalDataEndPointImpl();

	public GetLocalListTasks(Handler mHandler) {
		this.mHandler = mHandler;
	}

	protected GetLocalListTasks() {

	}

	/**
	 * Copies the item type and wraps the remote path string in a Path. Nothing is caught here, so
	 * any unchecked exception from the getters or Path propagates to
	 * getDetailedInformationLocaly's caller.
	 */
	private ItemQueryDto itemQueryFromDetailQuery(final DetailQuery detailQuery,
			final BridaToClientInterface callback) {
		ItemQueryDto result = new ItemQueryDto();
		result.setTypeOfItem(detailQuery.getTypeOfItem());
		final Path p = new Path(detailQuery.getRemotePath());
		result.setPath(p);
		return result;
	}

	/**
	 * Reports conversion errors to the client itself. On GuiException, the exception goes into a
	 * ResponseResult, is sent through returnResponseResult, and null is returned. Callers read
	 * null as "already reported" and post nothing.
	 */
	private ListQueryDto listQueryDtoFromListQuery(final AllFilesListQuery listQuery, final String typeDocument,
			final BridaToClientInterface callback) {
		ListQueryDto listQueryDto = null;
		try {
			listQueryDto = listQuery.toListQueryDto(typeDocument);
		} catch (GuiException e) {
			try {
				ResponseResult responseResult = new ResponseResult();
				responseResult.setResponse(e);
				callback.returnResponseResult(responseResult);
			} catch (RemoteException ex) {
				// The client could not be reached, so the conversion error is only logged and the
				// caller still gets null.
				Log.d(TAG, ex);
			}
		}
		return listQueryDto;
	}
	
	/**
	 * Same error contract as the AllFilesListQuery overload: on GuiException the client gets a
	 * ResponseResult and the return value is null.
	 */
	private ListQueryDto listQueryDtoFromListQuery(final SongGroupQuery listQuery,final String typeOfItem,final BridaToClientInterface callback){
		ListQueryDto listQueryDto = null;
		try {
			listQueryDto = listQuery.toListQueryDto(typeOfItem);
		} catch (GuiException e) {
			try {
				ResponseResult responseResult = new ResponseResult();
				responseResult.setResponse(e);
				callback.returnResponseResult(responseResult);
			} catch (RemoteException ex) {
				Log.d(TAG, ex);
			}
		}
		return listQueryDto;
	}

	/**
	 * Overload for ListQuery. On failure the client is notified here, and the null return stops
	 * the movie, song, picture and document methods from posting.
	 */
	private ListQueryDto listQueryDtoFromListQuery(final ListQuery listQuery, final String typeOfElements, final BridaToClientInterface callback) {
		ListQueryDto listQueryDto = null;
		try {
			listQueryDto = listQuery.toListQueryDto(typeOfElements);
		} catch (GuiException e) {
			try {
				ResponseResult responseResult = new ResponseResult();
				responseResult.setResponse(e);
				callback.returnResponseResult(responseResult);
			} catch (RemoteException ex) {
				Log.d(TAG, ex);
			}
		}
		return listQueryDto;
	}

	/**
	 * Collection queries are converted directly, without the GuiException reporting the private
	 * converters provide, and the runnable is posted with no null check.
	 */
	public void getAllAlbumsLocaly(CollectionQuery collectionQuery, BridaToClientInterface callback) {
		// The adapter is created before the query so the runnable can return results or errors to
		// this particular client.
		ListGuiCallback<DescriptionContainer> allAlbumGuiCallback = new CommonListGuiCallback(callback);
		final ListQueryDto listQueryDto = collectionQuery.toListQueryDto("ALBUMS");
		Runnable runnable = new RunnableAllAlbumsLocaly(listQueryDto, allAlbumGuiCallback, localDataEndpoint);
		mHandler.post(runnable);
	}

	public void getAllArtistsLocaly(CollectionQuery collectionQuery, BridaToClientInterface callback) {
		ListGuiCallback<DescriptionContainer> allArtistsGuiCallback = new CommonListGuiCallback(callback);
		final ListQueryDto listQueryDto = collectionQuery.toListQueryDto("ARTISTS");
		Runnable runnable = new RunnableAllArtistsLocaly(listQueryDto, allArtistsGuiCallback, localDataEndpoint);
		mHandler.post(runnable);
	}

	public void getAllGenresLocaly(final CollectionQuery collectionQuery, BridaToClientInterface callback) {
		ListGuiCallback<DescriptionContainer> allGenresGuiCallback = new CommonListGuiCallback(callback);
		final ListQueryDto listQueryDto = collectionQuery.toListQueryDto("GENRES");
		Runnable runnable = new RunnableAllGenresLocaly(listQueryDto, allGenresGuiCallback, localDataEndpoint);
		mHandler.post(runnable);
	}

	public void getAllPlaylistsLocaly(final CollectionQuery collectionQuery, BridaToClientInterface callback) {
		ListGuiCallback<DescriptionContainer> allPlaylistsGuiCallback = new CommonListGuiCallback(callback);
		final ListQueryDto listQueryDto = collectionQuery.toListQueryDto("PLAYLISTS");
		RunnableAllPlaylistsLocaly runnable = new RunnableAllPlaylistsLocaly(listQueryDto, allPlaylistsGuiCallback,
				localDataEndpoint);
		mHandler.post(runnable);
	}

	/**
	 * Example: if toListQueryDto throws GuiException for this SongGroupQuery, the client receives
	 * one ResponseResult holding that exception. The adapter built on the line before is then
	 * discarded and nothing reaches the Handler.
	 */
	public void getSongsFromAlbumLocaly(final SongGroupQuery listQuery, BridaToClientInterface callback) {
		ListGuiCallback<DescriptionContainer> songFromAlbumGuiCallback = new CommonListGuiCallback(callback);
		final ListQueryDto listQueryDto = listQueryDtoFromListQuery(listQuery, "SONG_WITH_SPECIFIC_ALBUM", callback);
		// Null means the converter has already sent the error to the client, so posting is skipped
		// to avoid a second response.
		if (listQueryDto != null) {
			Runnable runnable = new RunnableSongsFromAlbumLocaly(listQueryDto, songFromAlbumGuiCallback,
					localDataEndpoint);
			mHandler.post(runnable);
		}
	}

	public void getSongsFromGenreLocaly(final SongGroupQuery listQuery, BridaToClientInterface callback) {
		ListGuiCallback<DescriptionContainer> songFromGenreGuiCallback = new CommonListGuiCallback(callback);
		final ListQueryDto listQueryDto = listQueryDtoFromListQuery(listQuery, "SONG_WITH_SPECIFIC_GENRE", callback);
		if (listQueryDto != null) {
			Runnable runnable = new RunnableSongsFromGenreLocaly(listQueryDto, songFromGenreGuiCallback,
					localDataEndpoint);
			mHandler.post(runnable);
		}
	}

	public void getSongsFromArtistLocaly(final SongGroupQuery listQuery, BridaToClientInterface callback) {
		ListGuiCallback<DescriptionContainer> songFromArtistGuiCallback = new CommonListGuiCallback(callback);
		final ListQueryDto listQueryDto = listQueryDtoFromListQuery(listQuery, "SONG_WITH_SPECIFIC_ARTIST", callback);
		if (listQueryDto != null) {
			Runnable runnable = new RunnableSongsFromArtistLocaly(listQueryDto, songFromArtistGuiCallback,
					localDataEndpoint);
			mHandler.post(runnable);
		}
	}

	/**
	 * Follows the same convert, check and post sequence as the song-group methods, using the
	 * ListQuery overload and the type string "MOVIE".
	 */
	public void getMyMoviesLocaly(final ListQuery listQuery, BridaToClientInterface callback) {
		ListGuiCallback<DescriptionContainer> allMoviesGuiCallback = new CommonListGuiCallback(callback);
		final ListQueryDto listQueryDto = listQueryDtoFromListQuery(listQuery, "MOVIE", callback);
		if (listQueryDto != null) {
			Runnable runnable = new RunnableMyMoviesLocaly(listQueryDto, allMoviesGuiCallback, localDataEndpoint);
			mHandler.post(runnable);
		}
	}

	public void getMySongsLocaly(final ListQuery listQuery, BridaToClientInterface callback) {
		ListGuiCallback<DescriptionContainer> allSongsGuiCallback = new CommonListGuiCallback(callback);
		final ListQueryDto listQueryDto = listQueryDtoFromListQuery(listQuery, "SONG", callback);
		if (listQueryDto != null) {
			Runnable runnable = new RunnableMySongsLocaly(listQueryDto, allSongsGuiCallback, localDataEndpoint);
			mHandler.post(runnable);
		}
	}

	public void getMyPicturesLocaly(final ListQuery listQuery, BridaToClientInterface callback) {
		ListGuiCallback<DescriptionContainer> allPicturesGuiCallback = new CommonListGuiCallback(callback);
		final ListQueryDto listQueryDto = listQueryDtoFromListQuery(listQuery, "PICTURE", callback);
		if (listQueryDto != null) {
			Runnable runnable = new RunnableMyPicturesLocaly(listQueryDto, allPicturesGuiCallback, localDataEndpoint);
			mHandler.post(runnable);
		}
	}

	public void getMyDocumentLocaly(final ListQuery listQuery, BridaToClientInterface callback) {
		ListGuiCallback<DescriptionContainer> allDocumentsGuiCallback = new CommonListGuiCallback(callback);
		final ListQueryDto listQueryDto = listQueryDtoFromListQuery(listQuery, "DOCUMENT", callback);
		if (listQueryDto != null) {
			Runnable runnable = new RunnableMyDocumentLocaly(listQueryDto, allDocumentsGuiCallback, localDataEndpoint);
			mHandler.post(runnable);
		}

	}

	/**
	 * The AllFilesListQuery overload is used with "ALL". Its failures reach the client through
	 * returnResponseResult just like the other converters.
	 */
	public void getBrowseAllFilesLocaly(final AllFilesListQuery listQuery, BridaToClientInterface callback) {
		ListGuiCallback<DescriptionContainer> allFilesGuiCallback = new CommonListGuiCallback(callback);
		final ListQueryDto listQueryDto = listQueryDtoFromListQuery(listQuery, "ALL", callback);
		if (listQueryDto != null) {
			Runnable runnable = new RunnableBrowseAllFilesLocaly(listQueryDto, allFilesGuiCallback, localDataEndpoint);
			mHandler.post(runnable);
		}
	}

	/**
	 * Uses the detail adapter, so a successful lookup reaches the client through
	 * returnDetailDescriptionContainer rather than returnDescriptionContainer.
	 */
	public void getDetailedInformationLocaly(final DetailQuery detailQuery, BridaToClientInterface callback) {
		GuiCallback<DetailDescriptionItem> detailInfoCallback = new CommonDetailGuiCallback(callback);
		final ItemQueryDto itemQueryDto = itemQueryFromDetailQuery(detailQuery, callback);
		if (itemQueryDto != null) {
			Runnable runnable = new RunnableDetailedInformationLocaly(itemQueryDto, detailInfoCallback,
					localDataEndpoint);
			mHandler.post(runnable);
		}

	}

	public void getSongsFromPlaylistLocaly(final PlaylistElementsQuery playlistElementsQuery,
			BridaToClientInterface callback) {
		ListGuiCallback<DescriptionContainer> allSongsFromPlaylistGuiCallback = new CommonListGuiCallback(callback);
		// Converted directly like the collection queries. The null check below is the only guard
		// before posting.
		final ListQueryDto listQueryDto = playlistElementsQuery.toListQueryDto("SONG_WITH_SPECIFIC_PLAYLIST");
		if (listQueryDto != null) {
			Runnable runnable = new RunnableSongsFromPlaylistLocaly(listQueryDto, allSongsFromPlaylistGuiCallback,
					localDataEndpoint);
			mHandler.post(runnable);
		}
	}

	/**
	 * Adapts list lookups to the client interface. Success forwards the DescriptionContainer, and
	 * failure sends a ResponseResult carrying the exception. Each call to a get method creates its
	 * own instance bound to that call's client.
	 */
	private class CommonListGuiCallback extends AbstractListGuiCallback<DescriptionContainer> {

		private final BridaToClientInterface callback;

		public CommonListGuiCallback(BridaToClientInterface callback) {
			this.callback = callback;
		}

		/**
		 * Lookup failures take the same route as conversion failures: wrapped in a ResponseResult
		 * and sent with returnResponseResult.
		 */
		@Override
		public void onError(Exception e) {
			try {
				ResponseResult result = new ResponseResult();
				result.setResponse(e);
				callback.returnResponseResult(result);
			} catch (RemoteException ex) {
				// Only the message is logged here, unlike the converters, which log the
				// RemoteException object.
				Log.d(TAG, ex.getMessage());
			}
		}

		@Override
		public void onSuccess(DescriptionContainer response) {
			try {
				// The container is passed through unchanged.
				callback.returnDescriptionContainer(response);
			} catch (RemoteException e) {
				Log.d(TAG, e.getMessage());
			}

		}

	}

	/**
	 * Adapts single-item detail lookups. The lookup yields a bare DetailDescriptionItem, and the
	 * client expects a DetailDescriptionContainer.
	 */
	private class CommonDetailGuiCallback extends AbstractGuiCallback<DetailDescriptionItem> {

		private final BridaToClientInterface callback;

		public CommonDetailGuiCallback(BridaToClientInterface callback) {
			this.callback = callback;
		}

		@Override
		public void onSuccess(DetailDescriptionItem response) {
			try {
				// A new container is built for each response so the item can be sent through
				// returnDetailDescriptionContainer.
				DetailDescriptionContainer dto = new DetailDescriptionContainer();
				dto.setDetailDescriptionItem(response);
				callback.returnDetailDescriptionContainer(dto);
			} catch (RemoteException ex) {
				Log.d(TAG, ex.getMessage());
			}
		}

		@Override
		public void onError(Exception e) {
			try {
				// The error path is the same as in CommonListGuiCallback.onError.
				ResponseResult result = new ResponseResult();
				result.setResponse(e);
				callback.returnResponseResult(result);
			} catch (RemoteException ex) {
				Log.d(TAG, ex.getMessage());
			}

		}

	}

}
