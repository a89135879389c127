/*
 * Serves the GUI's list, detail, download, delete, share and storage-check requests. It maps query
 * objects to data-layer parameters and hands them to the list cache, the file collector and the
 * remote and local managers. List requests are routed by item type to one of five loaders. Each
 * loader consults the list cache, fetches through the collector on a miss, and saves the result
 * unless the callback is cancelled. It then cuts the requested slice out of the fetched page using
 * 1-based start and end items. For file, summary and playlist lists served from cache, the cached
 * slice is returned at once, and a background task refetches and delivers a final container
 * through the callback unless a newer query has changed the shared last start item.
 */
package com.brinotix.mediamanager.controler.workers;

import com.brinotix.mediamanager.adapters.paging.ListsPagingMechanism;
import com.brinotix.mediamanager.cache.manager.FileCacheManagerImpl;
import com.brinotix.mediamanager.cache.manager.ListCacheManager;
import com.brinotix.mediamanager.cache.manager.ListCacheManagerImpl;
import com.brinotix.mediamanager.cache.manager.dto.FileCacheInfo;
import com.brinotix.mediamanager.configuration.ApiConfigManager;
import com.brinotix.mediamanager.datalayer.api.dv.user.ContentManager;
import com.brinotix.mediamanager.datalayer.api.dv.user.RemoteFileManager;
import com.brinotix.mediamanager.datalayer.api.dv.user.RemoteFolderManager;
import com.brinotix.mediamanager.datalayer.api.dv.user.ShareManager;
import com.brinotix.mediamanager.datalayer.api.dv.user.impl.ContentManagerImpl;
import com.brinotix.mediamanager.datalayer.api.dv.user.impl.RemoteFileManagerImpl;
import com.brinotix.mediamanager.datalayer.api.dv.user.impl.RemoteFolderManagerImpl;
import com.brinotix.mediamanager.datalayer.api.dv.user.impl.ShareManagerImpl;
import com.brinotix.mediamanager.datalayer.api.dv.user.repo.ContentType;
import com.brinotix.mediamanager.datalayer.api.dv.user.repo.FileContentInfo;
import com.brinotix.mediamanager.datalayer.api.dv.user.repo.Path;
import com.brinotix.mediamanager.datalayer.api.dv.user.req.ContentRequest;
import com.brinotix.mediamanager.datalayer.api.dv.user.req.ItemRepositoryQuery;
import com.brinotix.mediamanager.datalayer.api.dv.user.req.dto.query.DeleteQueryParameters;
import com.brinotix.mediamanager.datalayer.api.dv.user.req.dto.query.FileDetailQueryParameters;
import com.brinotix.mediamanager.datalayer.api.dv.user.req.dto.query.FolderDetailQueryParameters;
import com.brinotix.mediamanager.datalayer.api.dv.user.req.dto.query.SearchQueryParameters;
import com.brinotix.mediamanager.datalayer.api.dv.user.req.dto.query.ShareDto;
import com.brinotix.mediamanager.datalayer.api.dvext.user.req.PlayListDefinitionParameters;
import com.brinotix.mediamanager.datalayer.api.exceptions.GuiException;
import com.brinotix.mediamanager.datalayer.api.sng.community.req.FileQueryDetail;
import com.brinotix.mediamanager.datalayer.api.sng.media.MediaManager;
import com.brinotix.mediamanager.datalayer.api.sng.media.impl.MediaManagerImpl;
import com.brinotix.mediamanager.datalayer.gui.callback.DownloadCallback;
import com.brinotix.mediamanager.datalayer.gui.callback.ListGuiCallback;
import com.brinotix.mediamanager.datalayer.store.LocalFileManager;
import com.brinotix.mediamanager.datalayer.store.LocalFileManagerImpl;
import com.brinotix.mediamanager.datalayer.store.exceptions.LocalFileException;
import com.brinotix.mediamanager.gui.description.dto.DescriptionContainer;
import com.brinotix.mediamanager.gui.description.dto.DescriptionItem;
import com.brinotix.mediamanager.gui.description.dto.detail.DetailDescriptionItem;
import com.brinotix.mediamanager.gui.description.dto.query.DownloadQuery;
import com.brinotix.mediamanager.gui.description.dto.query.ItemQueryDto;
import com.brinotix.mediamanager.gui.description.dto.query.ListQueryDto;
import com.brinotix.mediamanager.mappers.QueryMapper;
import com.brinotix.mediamanager.mappers.QueryMapperImpl;
import com.brinotix.mediamanager.mappers.collectors.FileCollector;
import com.brinotix.mediamanager.util.AsyncTask;
import com.brinotix.mediamanager.util.Converter;
import com.brinotix.mediamanager.util.DataStorage;
import com.brinotix.mediamanager.util.Log;
import com.brinotix.mediamanager.util.Security;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.HttpException;

/**
 * Remote, local, media and mapping collaborators are created per instance, while the list cache,
 * file cache and API configuration are obtained as singletons, so cached lists are shared with
 * every other user of those managers.
 */
public class FileControllerImpl implements FileController {

	private final static String LOG_TAG = "FileControllerImpl";

	/**
	 * Static, so it is shared by every instance and thread. The file, summary and playlist loaders
	 * overwrite it with each query's start item, and their background tasks compare against it
	 * before delivering. Example: if a query for start 1 is followed by one for start 21 before
	 * the first refresh finishes, the refresh stamped with start 1 is silently dropped.
	 */
	private static int mLastQueryStartItem = 0;

	/**
	 * Lists are stored and looked up by the mapped query parameters (folder, search or playlist),
	 * optionally gated by the query's use-cache flag.
	 */
	private final ListCacheManager mCacheManager = ListCacheManagerImpl
			.getIstance();
	private final FileCollector mFileCollector = new FileCollector();
	private final QueryMapper mQueryMapper = new QueryMapperImpl();
	private final RemoteFileManager mRemoteFileManager = new RemoteFileManagerImpl();
	private final LocalFileManager mLocalFileManager = new LocalFileManagerImpl();
	private final MediaManager mMediaManager = new MediaManagerImpl();
	private final ApiConfigManager mApiConfig = ApiConfigManager.getInstance();

	@Override
	public DescriptionContainer getDescriptionsItems(ListQueryDto query,
			final ListGuiCallback<DescriptionContainer> callback)
			throws GuiException {
		Log.d(LOG_TAG, "> getDescriptionsItems");
		DescriptionContainer retDescContainer;
		// Routing is by exact, case-sensitive type string. A null or unrecognised type falls
		// through to the plain file loader.
		if ("ALBUMS".equals(query.getTypeOfItem())
				|| "ARTISTS".equals(query.getTypeOfItem())
				|| "GENRES".equals(query.getTypeOfItem())) {
			retDescContainer = getSummaryDescriptionsItems(query, callback);
		} else if ("PLAYLISTS".equals(query.getTypeOfItem())
				|| "COLLECTIONS".equals(query.getTypeOfItem())
				|| "PICTURE_ALBUMS".equals(query.getTypeOfItem())
				|| "SONG_WITH_SPECIFIC_PLAYLIST".equals(query.getTypeOfItem())
				|| "MOVIES_WITH_SPECIFIC_COLLECTION".equals(query.getTypeOfItem())
				|| "PICTURES_WITH_SPECIFIC_ALBUM".equals(query.getTypeOfItem())
				) {
			retDescContainer = getPlaylistsDescriptionsItems(query,callback);
		} else if ("PICTURE_ITEM".equals(query.getTypeOfItem())) {
			retDescContainer = getPictureItem(query, callback);
		} else if ("PICTURE_ITEM_FROM_PLAYLIST".equals(query.getTypeOfItem())) {
			retDescContainer = getPictureItemFromPlaylist(query, callback);
		} else {
			retDescContainer = getFileDescriptionsItems(query, callback);
		}
		Log.d(LOG_TAG, "< getDescriptionsItems, retDescContainer= "
				+ retDescContainer);
		return retDescContainer;
	}

	/**
	 * Loads one page of picture items for a folder without any background refresh, so the result
	 * comes either from cache or from a blocking fetch. The callback is only checked for
	 * cancellation here and is never attached to the folder parameters.
	 */
	public DescriptionContainer getPictureItem(ListQueryDto query,
			final ListGuiCallback<DescriptionContainer> callback)
			throws GuiException {
		DescriptionContainer resultContainer = new DescriptionContainer();
		final List<DescriptionItem> listToReturn = Collections
				.synchronizedList(new ArrayList<DescriptionItem>());
		resultContainer.setResultList(listToReturn);

		FolderDetailQueryParameters folder = mQueryMapper.folderMapper(query);
		DescriptionContainer tempList = mCacheManager.getDescriptionItems(
				folder, query.isUseCache());

		// On a cache miss the collector is called synchronously. The result is saved only when a
		// callback exists and is not cancelled, so calls with a null callback never populate the
		// cache.
		if (null == tempList) {
			tempList = mFileCollector.getFileDescriptionsItems(folder, query);
			if (callback != null && !callback.isCanelled()) {
				mCacheManager.saveDescriptors(folder, tempList,
						query.isUseCache());
			}
		}

		Log.d(getClass().getCanonicalName(), "[getPictureItem] Size to return "
				+ tempList.getResultList().size());
		resultContainer.setTotalCount(tempList.getTotalCount());
		listToReturn.addAll(tempList.getResultList());
		Log.d(getClass().getCanonicalName(),
				"query.getStartItem()" + query.getStartItem()
						+ " query.getEndItem() " + query.getEndItem());
		// The cached list holds only the page containing the start item, so the 1-based start and
		// end are shifted by the items before that page. Example with a page size of 20, start 21
		// and end 40: the offset is 20, so from = 21 - 20 - 1 = 0 and to = 40 - 20 = 20, giving
		// indices 0 to 19 of the page.
		int from = query.getStartItem() - getTempSubListItem(query.getStartItem(), query)-1;
		int to = query.getEndItem() - getTempSubListItem(query.getStartItem(), query);
		// Clamping keeps subList within bounds when the last page is shorter than the requested
		// range.
		if (to >= listToReturn.size()) {
			to = listToReturn.size();
		}
		// For an empty or inverted range the total count is zeroed, and the result list stays the
		// full copy installed at the start of the method.
		if (to <= from) {
			resultContainer.setTotalCount(0);
		} else {
			Log.d(getClass().getCanonicalName(), "From:" + from + " to: " + to
					+ " listToReturn.size()" + listToReturn.size());
			// The result becomes a view backed by the synchronized copy, not a new list.
			resultContainer.setResultList(listToReturn.subList(from, to));
		}

		return resultContainer;
	}

	/**
	 * Unlike the other loaders, the cache lookup and save use the overloads without the use-cache
	 * flag. The callback is attached to the parameters only after the lookup, so it travels with
	 * the parameters into the collector call on a miss.
	 */
	public DescriptionContainer getPictureItemFromPlaylist(ListQueryDto query,
			final ListGuiCallback<DescriptionContainer> callback)
			throws GuiException {
		DescriptionContainer resultContainer = new DescriptionContainer();
		final List<DescriptionItem> listToReturn = Collections
				.synchronizedList(new ArrayList<DescriptionItem>());
		resultContainer.setResultList(listToReturn);

		PlayListDefinitionParameters folder = mQueryMapper
				.playlistsMapper(query);
		DescriptionContainer tempList = mCacheManager
				.getDescriptionItems(folder);

		folder.setCallback(callback);
		if (null == tempList) {
			tempList = mFileCollector.getPlaylistDescriptionsItems(folder,
					query);
			if (callback != null && !callback.isCanelled()) {
				mCacheManager.saveDescriptors(folder, tempList);
			}
		}
		resultContainer.setTotalCount(tempList.getTotalCount());
		listToReturn.addAll(tempList.getResultList());
		Log.d(getClass().getCanonicalName(),
				"query.getStartItem()" + query.getStartItem()
						+ " query.getEndItem() " + query.getEndItem());
		int from = query.getStartItem() - getTempSubListItem(query.getStartItem(), query)-1;
		int to = query.getEndItem() - getTempSubListItem(query.getStartItem(), query);
		if (to > listToReturn.size()) {
			to = listToReturn.size();
		}
		// The extra from < 0 test means subList is never reached with a negative start; such
		// ranges yield a zero total instead of an exception.
		if (to <= from || from < 0) {
			resultContainer.setTotalCount(0);
		} else {
			resultContainer.setResultList(listToReturn.subList(from, to));
		}
		return resultContainer;
	}

	/**
	 * Recording the start item before any work lets a background refresh started by an earlier
	 * call detect that it has become stale.
	 */
	public DescriptionContainer getFileDescriptionsItems(ListQueryDto query,
			final ListGuiCallback<DescriptionContainer> callback)
			throws GuiException {
		mLastQueryStartItem = query.getStartItem();
		DescriptionContainer resultContainer = new DescriptionContainer();
		final List<DescriptionItem> listToReturn = Collections
				.synchronizedList(new ArrayList<DescriptionItem>());
		resultContainer.setResultList(listToReturn);

		FolderDetailQueryParameters folder = mQueryMapper.folderMapper(query);
		// Attaching the callback to the parameters makes it available to the collector together
		// with the folder query.
		folder.setCallback(callback);
		DescriptionContainer tempList = mCacheManager.getDescriptionItems(
				folder, query.isUseCache());

		if (null == tempList) {
			Log.d(getClass().getCanonicalName(), "container not found in cache");
			// A miss yields a container that is both first and final, meaning no further update
			// follows. A hit below yields a first-but-not-final container, and the final one
			// arrives later through the callback.
			resultContainer.setFinalContainer(true);
			resultContainer.setFirstContainer(true);
			tempList = mFileCollector.getFileDescriptionsItems(folder, query);
			if (callback != null && !callback.isCanelled()) {
				mCacheManager.saveDescriptors(folder, tempList,
						query.isUseCache());
			}
		} else {
			Log.d(getClass().getCanonicalName(),
					"container found in cache, let's ask server again");
			// Only if was in cache
			Log.d(getClass().getCanonicalName(),
					"size=" + tempList.getResultList().size());
			resultContainer.setFinalContainer(false);
			resultContainer.setFirstContainer(true);
			// Refresh task for the cache-hit case. It refetches the same folder, updates the cache
			// and builds its own sliced container, leaving the one already returned to the caller
			// untouched.
			AsyncTask<Object, Void, DescriptionContainer> task = new AsyncTask<Object, Void, DescriptionContainer>() {
				DescriptionContainer tempList = null;
				GuiException mBackgroundException = null;

				@Override
				protected void onPreExecute() {
					// Hands the task to the callback before it runs. The callback cannot be null
					// here, because execute is only reached after the null and cancellation check.
					callback.taskCancelSecond(this);
				}

				@Override
				protected DescriptionContainer doInBackground(Object... params) {
					// These locals and the task's tempList field shadow the outer variables of the
					// same names, so the background thread never writes to the container returned
					// synchronously.
					DescriptionContainer resultContainer = new DescriptionContainer();
					final List<DescriptionItem> listToReturn = Collections
							.synchronizedList(new ArrayList<DescriptionItem>());
					FolderDetailQueryParameters folder = (FolderDetailQueryParameters) params[0];
					ListQueryDto query = (ListQueryDto) params[1];

					try {
						tempList = mFileCollector.getFileDescriptionsItems(
								folder, query);
					} catch (GuiException e) {
						Log.d(getClass().getCanonicalName(),
								"excseption in asynctask, maybe cancelled?");
						Log.d(getClass().getCanonicalName(), e.getMessage());
						mBackgroundException = e;
						// A null return is the error signal. onPostExecute then passes the stored
						// exception to callback.onError.
						return null;
					}

					Log.d(getClass().getCanonicalName(),
							"asynctask - Size to return "
									+ tempList.getResultList().size());
					// A cancelled callback still receives the result below, but the cache is left
					// unchanged.
					if (!callback.isCanelled()) {
						Log.d(getClass().getCanonicalName(), "update cache");
						mCacheManager.saveDescriptors(folder, tempList,
								query.isUseCache());
					}
					// The range is stamped on the fetched list after it has been handed to the
					// cache.
					tempList.setStartItem(query.getStartItem());
					tempList.setEndItem(query.getEndItem());
					listToReturn.addAll(tempList.getResultList());
					resultContainer.setTotalCount(tempList.getTotalCount());
					int from = query.getStartItem() - getTempSubListItem(query.getStartItem(), query) -1;
					int to = query.getEndItem() - getTempSubListItem(query.getStartItem(), query);
					if (to >= listToReturn.size()) {
						to = listToReturn.size();
					}
					// Unlike the foreground path, an inverted range gives an empty result list
					// here, and the to <= from check below gives a zero total.
					resultContainer.setResultList(to > from ? listToReturn.subList(from,
							to) : new ArrayList<DescriptionItem>());
					// The start item recorded here is what onPostExecute compares with the static
					// last start item.
					resultContainer.setStartItem(query.getStartItem());
					resultContainer.setEndItem(query.getEndItem());
					// The final flag without the first flag marks this as the refresh that
					// completes the earlier cached answer.
					resultContainer.setFinalContainer(true);
					resultContainer.setFirstContainer(false);
					if (to <= from) {
						resultContainer.setTotalCount(0);
					}
					return resultContainer;
				}

				@Override
				protected void onPostExecute(DescriptionContainer result) {
					if (null == result) {
						callback.onError(mBackgroundException);
					} else {
						// Results whose start item no longer matches the most recent query are
						// discarded without calling either onSuccess or onError.
						if (mLastQueryStartItem == result.getStartItem()) {
							callback.onSuccess(result);
						}
					}
				}
			};
			Log.d(getClass().getCanonicalName(),
					"size2=" + tempList.getResultList().size());
			// Without a live callback no refresh is started, and the caller gets only the cached
			// data.
			if (callback != null && !callback.isCanelled()) {
				task.execute(folder, query);
			}
			Log.d(getClass().getCanonicalName(),
					"size3=" + tempList.getResultList().size());
		}
		Log.d(getClass().getCanonicalName(),
				"Size to return " + tempList.getResultList().size());
		// Whether the data came from cache or a blocking fetch, the synchronous result is sliced
		// the same way here.
		resultContainer.setTotalCount(tempList.getTotalCount());
		listToReturn.addAll(tempList.getResultList());
		Log.d(getClass().getCanonicalName(),
				"query.getStartItem()" + query.getStartItem()
						+ " query.getEndItem() " + query.getEndItem());
		int from = query.getStartItem() - getTempSubListItem(query.getStartItem(), query) -1;
		int to = query.getEndItem() - getTempSubListItem(query.getStartItem(), query);
		if (to >= listToReturn.size()) {
			to = listToReturn.size();
		}
		if (to <= from) {
			resultContainer.setTotalCount(0);
		} else {
			Log.d(getClass().getCanonicalName(), "From:" + from + " to: " + to
					+ " listToReturn.size()" + listToReturn.size());
			resultContainer.setResultList(listToReturn.subList(from, to));
		}

		return resultContainer;
	}

	/**
	 * Loads album, artist or genre summaries using the same cache-then-refresh pattern as the file
	 * loader, but through the search mapper and the collector's summary call. On a cache miss the
	 * first and final flags are left as the new container has them.
	 */
	public DescriptionContainer getSummaryDescriptionsItems(ListQueryDto query,
			final ListGuiCallback<DescriptionContainer> callback)
			throws GuiException {
		mLastQueryStartItem = query.getStartItem();
		DescriptionContainer resultContainer = new DescriptionContainer();
		final List<DescriptionItem> listToReturn = Collections
				.synchronizedList(new ArrayList<DescriptionItem>());
		resultContainer.setResultList(listToReturn);
		// The summary query is expressed as search parameters, which also serve as the cache key.
		SearchQueryParameters folder = mQueryMapper.summaryMapper(query);
		folder.setCallback(callback);
		DescriptionContainer tempList = mCacheManager.getDescriptionItems(
				folder, query.isUseCache());

		if (null == tempList) {
			tempList = mFileCollector.getSummaryDescriptionsItems(folder, query);
			if (callback != null && !callback.isCanelled()) {
				mCacheManager.saveDescriptors(folder, tempList,
						query.isUseCache());
			}
		} else {
			resultContainer.setFinalContainer(false);
			resultContainer.setFirstContainer(true);
			AsyncTask<Object, Void, DescriptionContainer> task = new AsyncTask<Object, Void, DescriptionContainer>() {
				DescriptionContainer tempList = null;
				GuiException mBackgroundException = null;

				@Override
				protected void onPreExecute() {
					callback.taskCancelSecond(this);
				}

				@Override
				protected DescriptionContainer doInBackground(Object... params) {
					DescriptionContainer resultContainer = new DescriptionContainer();
					final List<DescriptionItem> listToReturn = Collections
							.synchronizedList(new ArrayList<DescriptionItem>());
					SearchQueryParameters folder = (SearchQueryParameters) params[0];
					ListQueryDto query = (ListQueryDto) params[1];
					try {
						tempList = mFileCollector
								.getSummaryDescriptionsItems(folder, query);
					} catch (GuiException e) {
						mBackgroundException = e;
						return null;
					}
					if (!callback.isCanelled()) {
						mCacheManager.saveDescriptors(folder, tempList,
								query.isUseCache());
					}
					tempList.setStartItem(query.getStartItem());
					tempList.setEndItem(query.getEndItem());
					listToReturn.addAll(tempList.getResultList());
					resultContainer.setTotalCount(tempList.getTotalCount());
					int from = query.getStartItem() - getTempSubListItem(query.getStartItem(), query) -1;
					int to = query.getEndItem() - getTempSubListItem(query.getStartItem(), query);
					if (to >= listToReturn.size()) {
						to = listToReturn.size();
					}
					resultContainer.setResultList(to > from ? listToReturn.subList(from,
							to) : new ArrayList<DescriptionItem>());
					resultContainer.setStartItem(query.getStartItem());
					resultContainer.setEndItem(query.getEndItem());
					resultContainer.setFinalContainer(true);
					resultContainer.setFirstContainer(false);
					if (to <= from) {
						resultContainer.setTotalCount(0);
					}
					return resultContainer;
				}

				@Override
				protected void onPostExecute(DescriptionContainer result) {
					if (null == result) {
						callback.onError(mBackgroundException);
					} else {
						if (mLastQueryStartItem == result.getStartItem()) {
							callback.onSuccess(result);
						}
					}
				}
			};
			if (callback != null && !callback.isCanelled()) {
				// Each task instance is executed at most once, here, with the search parameters
				// and the original query as its two params.
				task.execute(folder, query);
			}
		}
		// Slicing of the synchronous summary result; see the file loader for the offset
		// arithmetic.
		resultContainer.setTotalCount(tempList.getTotalCount());
		listToReturn.addAll(tempList.getResultList());
		Log.d(getClass().getCanonicalName(),
				"query.getStartItem()" + query.getStartItem()
						+ " query.getEndItem() " + query.getEndItem());
		int from = query.getStartItem() - getTempSubListItem(query.getStartItem(), query) -1;
		int to = query.getEndItem() - getTempSubListItem(query.getStartItem(), query);
		if (to >= listToReturn.size()) {
			to = listToReturn.size();
		}
		if (to <= from) {
			resultContainer.setTotalCount(0);
		} else {
			resultContainer.setResultList(listToReturn.subList(from, to));
		}

		return resultContainer;
	}

	/**
	 * Loads playlists, collections, picture albums or their contents with the cache-then-refresh
	 * pattern, using the playlist mapper and the collector's playlist call. Its foreground slice
	 * also rejects a negative start index.
	 */
	public DescriptionContainer getPlaylistsDescriptionsItems(
			ListQueryDto query,
			final ListGuiCallback<DescriptionContainer> callback)
			throws GuiException {
		Log.d(LOG_TAG, "> getPlaylistsDescriptionsItems");
		mLastQueryStartItem = query.getStartItem();
		DescriptionContainer resultContainer = new DescriptionContainer();
		final List<DescriptionItem> listToReturn = Collections
				.synchronizedList(new ArrayList<DescriptionItem>());
		resultContainer.setResultList(listToReturn);
		// The same playlist parameters act as the cache key, the collector input and the
		// background task's first param.
		PlayListDefinitionParameters folder = mQueryMapper
				.playlistsMapper(query);
		folder.setCallback(callback);
		DescriptionContainer tempList = mCacheManager.getDescriptionItems(
				folder, query.isUseCache());

		if (null == tempList) {
			Log.d(LOG_TAG, "tempList==null");
			tempList = mFileCollector.getPlaylistDescriptionsItems(folder,
					query);
			if (callback != null && !callback.isCanelled()) {
				mCacheManager.saveDescriptors(folder, tempList,
						query.isUseCache());
			}
		} else {
			Log.d(LOG_TAG, "tempList!=null");
			resultContainer.setFinalContainer(false);
			resultContainer.setFirstContainer(true);
			AsyncTask<Object, Void, DescriptionContainer> task = new AsyncTask<Object, Void, DescriptionContainer>() {
				DescriptionContainer tempList = null;
				GuiException mBackgroundException = null;

				@Override
				protected void onPreExecute() {
					// Registers the refresh with the callback as the other loaders do.
					callback.taskCancelSecond(this);
				}

				@Override
				protected DescriptionContainer doInBackground(Object... params) {
					Log.d(LOG_TAG,
							"> getPlaylistsDescriptionsItems, doInBackground");
					DescriptionContainer resultContainer = new DescriptionContainer();
					final List<DescriptionItem> listToReturn = Collections
							.synchronizedList(new ArrayList<DescriptionItem>());
					PlayListDefinitionParameters folder = (PlayListDefinitionParameters) params[0];
					ListQueryDto query = (ListQueryDto) params[1];
					try {
						tempList = mFileCollector
								.getPlaylistDescriptionsItems(folder, query);
						Log.d(LOG_TAG,
								"getPlaylistsDescriptionsItems, doInBackground, 1 tempList="
										+ tempList);
					} catch (GuiException e) {
						mBackgroundException = e;
						Log.d(LOG_TAG,
								"< getPlaylistsDescriptionsItems, doInBackground, return null");
						return null;
					}
					// As in the other loaders, the cache is updated only when the callback is
					// still live.
					if (!callback.isCanelled()) {
						mCacheManager.saveDescriptors(folder, tempList,
								query.isUseCache());
					}
					tempList.setStartItem(query.getStartItem());
					tempList.setEndItem(query.getEndItem());
					Log.d(LOG_TAG,
							"getPlaylistsDescriptionsItems, doInBackground, 2 tempList="
									+ tempList);
					listToReturn.addAll(tempList.getResultList());
					resultContainer.setTotalCount(tempList.getTotalCount());
					int from = query.getStartItem() - getTempSubListItem(query.getStartItem(), query) -1;
					int to = query.getEndItem() - getTempSubListItem(query.getStartItem(), query);
					if (to >= listToReturn.size()) {
						to = listToReturn.size();
					}
					resultContainer.setResultList(to > from ? listToReturn.subList(from,
							to) : new ArrayList<DescriptionItem>());
					resultContainer.setStartItem(query.getStartItem());
					resultContainer.setEndItem(query.getEndItem());
					resultContainer.setFinalContainer(true);
					resultContainer.setFirstContainer(false);
					if (to <= from) {
						resultContainer.setTotalCount(0);
						Log.d(LOG_TAG,
								"< getPlaylistsDescriptionsItems, doInBackground, return resultContainer="
										+ resultContainer);
					} else {
						Log.d(LOG_TAG,
								"< getPlaylistsDescriptionsItems, doInBackground, return resultContainer="
										+ resultContainer);
					}
					return resultContainer;
				}

				@Override
				protected void onPostExecute(DescriptionContainer result) {
					if (null == result) {
						callback.onError(mBackgroundException);
					} else {
						if (mLastQueryStartItem == result.getStartItem()) {
							callback.onSuccess(result);
						}
					}
				}
			};
			if (callback != null && !callback.isCanelled()) {
				// The task receives the playlist parameters and the query in that order, matching
				// the casts in doInBackground.
				task.execute(folder, query);
			}
		}
		Log.d(LOG_TAG, "tempList=" + tempList);
		resultContainer.setTotalCount(tempList.getTotalCount());
		listToReturn.addAll(tempList.getResultList());
		Log.d(LOG_TAG, "query.getStartItem()" + query.getStartItem()
				+ " query.getEndItem() " + query.getEndItem());
		int from = query.getStartItem() - getTempSubListItem(query.getStartItem(), query) -1;
		int to = query.getEndItem() - getTempSubListItem(query.getStartItem(), query);
		Log.d(LOG_TAG, "from=" + from + ", to=" + to);
		if (to > listToReturn.size()) {
			Log.d(LOG_TAG, "to > listToReturn.size()");
			to = listToReturn.size();
			Log.d(LOG_TAG, "to=" + to);
		}
		// Both an inverted range and a negative start give a zero total, and the unsliced copy
		// stays in place.
		if (to <= from || from < 0) {
			Log.d(LOG_TAG, "to <= from || from < 0");
			resultContainer.setTotalCount(0);
			Log.d(LOG_TAG,
					"< getPlaylistsDescriptionsItems, return resultContainer="
							+ resultContainer);
		} else {
			resultContainer.setResultList(listToReturn.subList(from, to));
			Log.d(LOG_TAG,
					"< getPlaylistsDescriptionsItems, return resultContainer="
							+ resultContainer);
		}
		return resultContainer;
	}

	/**
	 * Returns how many items precede the cached page that holds the 1-based start item. With a
	 * page size of 20: start 21 gives 21 % 20 = 1, so 1 * 20 = 20; start 40 gives 40 % 20 = 0, so
	 * (2 - 1) * 20 = 20; start 20 gives 0. An exact multiple therefore belongs to the page ending
	 * at it. A page size of zero would throw ArithmeticException.
	 */
	private int getTempSubListItem(int queryStartItem, ListQueryDto query) {
		int singePageCount = ListsPagingMechanism.singePageCount(query);
		int calculation = (queryStartItem % singePageCount != 0) ?
				(queryStartItem / singePageCount) * singePageCount :
				((queryStartItem / singePageCount) -1) * singePageCount;
		return calculation;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public DetailDescriptionItem getDetailedItem(ItemQueryDto query)
			throws GuiException {
		// Maps the item query to single-file parameters and returns the collector's detail
		// unchanged.
		FileDetailQueryParameters folder = mQueryMapper.mapperToOneFile(query);
		DetailDescriptionItem oneFileDetail = mFileCollector
				.getDetailedItem(folder, query);
		return oneFileDetail;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public FileQueryDetail sendMediaFile(FileQueryDetail query)
			throws GuiException {
		// A null decode result is reported as "err_url". A leading slash is removed before the
		// path is stored.
		final String fileName = Converter.decodeUrl(query.getPath()
				.getFileName());
		if (null == fileName) {
			throw new GuiException("err_url");
		}
		if (fileName.startsWith("/")) {
			query.getPath().setPath(fileName.substring(1));
		} else {
			query.getPath().setPath(fileName);
		}
		// The query's path was rewritten in place above, so the same object returned to the caller
		// carries the stored path.
		mMediaManager.send(query);
		return query;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Path deleteFile(ItemQueryDto query) throws GuiException {
		// The repository name is derived from the item's path, and the delete request lists that
		// path as its single branch.
		ItemRepositoryQuery repo = new ItemRepositoryQuery();
		repo.setName(query.getPath());
		DeleteQueryParameters deleteRequest = new DeleteQueryParameters();
		List<Path> branches = new ArrayList<Path>();
		branches.add(query.getPath());
		deleteRequest.setListOfBranches(branches);
		// The cache entry is removed before the remote call, so it is gone even if the remote
		// delete throws.
		mCacheManager.remove(query);
		final String typeOfItem = query.getTypeOfItem();
		// Only a type equal to "BROWSE FOLDER", ignoring case, uses folder deletion. A null or any
		// other type deletes through the file manager.
		if (typeOfItem != null
				&& typeOfItem.equalsIgnoreCase("BROWSE FOLDER")) {
			RemoteFolderManager remoteFolderManager = new RemoteFolderManagerImpl();
			remoteFolderManager.delete(repo, deleteRequest);
		} else {
			mRemoteFileManager.delete(repo, deleteRequest);
		}
		return query.getPath();

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Path download(DownloadQuery query, DownloadCallback<Path> callback)
			throws GuiException, HttpException {

		// Progressive mode mirrors the query's preview flag before the type-based preview rules
		// below are applied.
		query.setIsProgressive(query.isOnlyPreview());
		FileDetailQueryParameters file = new FileDetailQueryParameters();
		ArrayList<Path> branches = new ArrayList<Path>();
		Log.d(getClass().getCanonicalName(),
				"query.getPath()" + query.getRemotePath());
		branches.add(new Path(query.getRemotePath()));
		file.setListOfBranches(branches);
		final String typeOfItem = query.getTypeOfItem();
		// Song, movie and picture types always request the preview form; other types keep the
		// query's own preview flag.
		if (null != typeOfItem
				&& (typeOfItem.contains("SONG")
						|| typeOfItem.contains("MOVIE") || typeOfItem
							.contains("PICTURE"))) {
			file.setOnlyPreview(true);
			if (null != query.getContentToken()) {
				file.setContentToken(query.getContentToken());
			}
			if (null != typeOfItem) {
				file.setTypeOfItem(typeOfItem);
				if (typeOfItem.contains("PICTURE")) {
					// Pictures pass the requested height and width as the preview dimensions.
					file.setTh(query.getHeight());
					file.setTw(query.getWidth());
				} else if (typeOfItem.contains("SONG")) {
					// Songs send the transcoded path as a second branch after the remote path.
					file.getListOfBranches()
							.add(new Path(query.getTranscodedPath()));
				}
			}
		} else {
			file.setOnlyPreview(query.isOnlyPreview());
		}

		// Singleton file cache in which the downloaded file's cache info is recorded after a
		// successful save.
		FileCacheManagerImpl cacheManager = FileCacheManagerImpl.getInstance();
		FileCacheInfo cacheInfo = null;
		query.getLocalPath();

		// At this point cacheInfo is always null, so a new FileCacheInfo is created; it is passed
		// to getContent and later inserted into the file cache.
		if (null == cacheInfo) {
			cacheInfo = new FileCacheInfo();
		} else {
			String cFileName = cacheInfo.getCacheFileName();
			if (cFileName != null) {
				File f = new File(cFileName);
				if (f.exists() == false) {
					cacheInfo.setEtag("");
					cacheInfo.setLastModified("");
				}
			}
		}

		// DOCUMENT or ORIGINAL: download the full file, not only the preview
		if (typeOfItem != null
				&& (typeOfItem.contains("DOCUMENT")
						|| typeOfItem.contains("ORIGINAL"))) {
			// Because this check runs after the media-type rules, a type containing both PICTURE
			// and ORIGINAL first gets preview set to true and then back to false here.
			file.setOnlyPreview(false);
		}

		FileContentInfo fileContentInfo;
		try {
			// The local file manager's running sum is passed with the request alongside the cache
			// info.
			fileContentInfo = mRemoteFileManager.getContent(file, cacheInfo,
					mLocalFileManager.getSum());
		} catch (GuiException ex) {
			// A 404 or "err_filenotfound" code on a song, movie or picture is relabelled as a
			// missing transcoded file. Other types keep their code.
			if (ex.getCode().equalsIgnoreCase(String.valueOf(404))
					|| ex.getCode().equalsIgnoreCase(
							String.valueOf("err_filenotfound"))) {
				if (typeOfItem != null
						&& (typeOfItem.contains("SONG")
								|| typeOfItem.contains("MOVIE")
								|| typeOfItem.contains("PICTURE"))) {
					ex.setCode("err_file_not_found_transcoded");
				}
			}
			// The exception is always rethrown, relabelled or not.
			throw ex;
		}
		
		// The preview link is set only when content info was returned, so a null result reaches
		// the cache-file branch below.
		if (fileContentInfo != null && typeOfItem != null && (typeOfItem.contains("SONG") || typeOfItem
				.contains("MOVIE"))) {
			// Only songs and movies can be marked as preview links, following the query's flag;
			// all other returned content is marked as not a preview.
			fileContentInfo.setPreviewLink(query.isOnlyPreview());
		} else if (fileContentInfo != null) {
			fileContentInfo.setPreviewLink(false);
		}
		Path path;
		if (fileContentInfo != null) {
			String fileName = query.getRemotePath();
			Log.d(LOG_TAG, "query.getRemotePath()=" + query.getRemotePath());
			// The name comes from the decoded remote path. For "music/album/track.mp3", the last
			// slash gives "/track.mp3", which is then passed to Path.extractFilename.
			fileName = Converter.decodeUrl(fileName);
			int pos = fileName.lastIndexOf("/");
			if (pos >= 0) {
				fileName = fileName.substring(pos);
			}
			fileName = Path.extractFilename(fileName);
			
			fileContentInfo.setFilename(fileName);
			try {
				// A reported size of zero is replaced by the size carried in the query, keeping
				// the original content type.
				if (fileContentInfo.getContentType().getSize() == 0) {
					ContentType contentType = new ContentType(fileContentInfo
							.getContentType().getType(), query.getSize());
					fileContentInfo.setContentType(contentType);
				}

				String destFolder = query.getLocalPath();

				// The save reports progress through the callback. Only if it returns normally is
				// the download storage unlocked and the cache info recorded, so a
				// LocalFileException skips both.
				path = mLocalFileManager.saveFile(fileContentInfo, destFolder,
						callback);
				DataStorage.unlockDownloadStorage();
				cacheManager.insert(cacheInfo, query.isUseCache());
			} catch (LocalFileException e) {
				Log.e("ERROR download 100% investigation", e.getMessage());
				// Local storage failures reach the GUI as a GuiException with a fixed code,
				// keeping the original message and cause.
				throw new GuiException("ERROR_LCL_FM_001",
						e.getMessage(), e);
			}
		} else {
			// With no content returned, the cache file's name is reported through the callback as
			// the result, and the method itself returns null.
			path = new Path(cacheInfo.getCacheFileName());
			callback.onSuccess(path);
			path = null;
		}
		return path;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void waitUntilNotifiedLocal() {
		// This and the pause, resume and sum methods below forward to this controller's local file
		// manager, which holds the download state.
		mLocalFileManager.waitUntilNotified();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isDownloadPaused() {
		return mLocalFileManager.isDownloadPaused();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void pauseDownload() {
		mLocalFileManager.pauseDownload();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void resumeDownload() {
		mLocalFileManager.resumeDownload();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public long getSum() {
		return mLocalFileManager.getSum();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean checkRemoteFileSize(
			FileDetailQueryParameters fileDetailQueryParameters) {
		return mRemoteFileManager.checkFileSize(fileDetailQueryParameters);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean checkRemoteFileSize(long remoteFileSize) {
		return mRemoteFileManager.checkFileSize(remoteFileSize);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Boolean checkLocalAvailability(final long fileSize) {
		return mLocalFileManager.checkAvailability(fileSize);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Boolean checkLocalFileSize(
			FileDetailQueryParameters fileDetailQueryParameters) {
		// Returns a three-way result: true or false from the local manager's size check, or null
		// when reading the size or checking it throws.
		long diff = 0;
		Boolean ret = false;
		try {
			// Only the first branch's path is measured.
			diff = DataStorage.getFileSize(fileDetailQueryParameters
					.getListOfBranches().get(0).getPath());
			ret = mLocalFileManager.checkFileSize(diff);
		} catch (Exception e) {
			Log.d("checkLocalFileSize exception:", e.getMessage());
			ret = null;
		}

		return ret;
	}

	@Override
	public Boolean fileExists(FileDetailQueryParameters fileDetailParameter,
			final String typeOfItem) {
		// Only the first branch is considered; a null path or file name counts as not present.
		Path path = fileDetailParameter.getListOfBranches().get(0);
		Boolean ret;
		if (null == path || null == path.getFileName()) {
			ret = false;
		} else {
			Log.d("FileControllerImpl", "[fileExists] fileName="
					+ path.getFileName() + " typeOfItem=" + typeOfItem);
			// The file name's extension is first adjusted for the item type by the API
			// configuration, so the lookup uses the local stored name rather than the remote one.
			ret = DataStorage.fileExists(
					mApiConfig.replaceExtension(path.getFileName(), typeOfItem),
					typeOfItem);
		}
		return ret;
	}

	@Override
	public Boolean fileExistsRemotely(
			FileDetailQueryParameters fileDetailParameter) throws GuiException {
		ContentManager contentManager = new ContentManagerImpl();
		String pathFound = null;
		Boolean ret = false;

		// Missing parameters or an empty branch list return false without contacting the server.
		if ((null == fileDetailParameter)
				|| (null == fileDetailParameter.getListOfBranches())
				|| fileDetailParameter.getListOfBranches().size() <= 0) {
			return ret;
		}
		pathFound = fileDetailParameter.getListOfBranches().get(0)
				.getPath();
		// The checksum sent to the content service is computed from the first branch's path
		// string, not from file contents.
		final String checksum = Security.sha256(pathFound);

		ContentRequest request = new ContentRequest();
		request.setChecksum(checksum);
		ret = contentManager.query(request);
		return ret;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Boolean checkRemoteAvailability(
			FileDetailQueryParameters fileDetailQueryParameters)
			throws GuiException {

		Path path = fileDetailQueryParameters.getListOfBranches().get(0);
		// File.length returns 0 for a missing file, so a nonexistent local path is checked as a
		// zero-byte upload.
		long fileSize = new File(path.getPath()).length();
		return mRemoteFileManager.checkAvailability(fileSize);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public FileQueryDetail shareFile(FileQueryDetail query) throws GuiException {
		// Message, description, subject, recipients and playlist id are always copied; the path
		// and repository are set only for file shares.
		ShareDto share = new ShareDto();
		share.setMessage(query.getMessage());
		share.setDescription(query.getDescription());
		share.setMessageSubject(query.getSubject());
		share.setSendList(query.getSendList());
		share.setPlaylistUid(query.getPlaylistId());
		ShareManager shareMan = new ShareManagerImpl();

		// A non-empty path means sharing a single file. Otherwise the share is created as a
		// playlist share.
		if (null != query.getPath() && null != query.getPath().getPath()
				&& query.getPath().getPath().length() > 0) {
			String fileName = Converter.decodeUrl(query.getPath().getFilePath());
			// A leading slash is removed from the decoded file path before it is stored on the
			// share.
			if (null != fileName && fileName.startsWith("/")) {
				fileName = fileName.substring(1, fileName.length());
			}
			String path = query.getPath().getPath();
						
			ItemRepositoryQuery repoQuery = new ItemRepositoryQuery();
			// The repository name is derived by the same ItemRepositoryQuery naming that
			// deleteFile uses.
			repoQuery.setName(new Path(path));
			String repo = repoQuery.getName();
			share.setPath(fileName);
			share.setRepository(repo);
			shareMan.create(share);
		} else {
			shareMan.createPlayList(share);
		}

		return query;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getAttemptsFailed() {
		// Failed-attempt counters and their maximum are kept by the local file manager, and these
		// methods only read or set them there.
		return mLocalFileManager.getAttemptsFailed();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setAttemptsFailed(int attempsFailed) {
		mLocalFileManager.setAttemptsFailed(attempsFailed);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getMaxAttemptsFailed() {
		return mLocalFileManager.getMaxAttemptsFailed();
	}

}
