/*
 * Runs an Android bound service that hands clients one binder stub, through which calls for remote
 * and local media listing, uploads, downloads, space usage, social-network actions, SSO and Wi-Fi
 * logins, snapshots and repositories are forwarded to task and queue objects. onCreate builds a
 * single Handler, gives it to the long-lived FileTasks, SsoTask, SnapshotTasks and RepositoryTasks
 * and to the static DownloadQueue and UploadQueue, and only then marks the service initialized.
 * Per-call helpers such as GetListTasks, UsageTasks and WifiTasks are created fresh for each
 * request. Most network-facing calls first pass isDataConnection, which answers the client with an
 * error when there is no connection. Results reach the client through BridaToClientInterface
 * callbacks rather than return values, except for the plain getters.
 */
package com.brinotix.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import com.brinotix.mediamanager.cache.manager.ListCacheManagerImpl;
import com.brinotix.mediamanager.configuration.ApiConfigManager;
import com.brinotix.mediamanager.datalayer.api.sng.community.req.FileQueryDetail;
import com.brinotix.mediamanager.datalayer.api.sng.impl.AuthenticationManagerFactory;
import com.brinotix.mediamanager.gui.description.dto.query.AllFilesListQuery;
import com.brinotix.mediamanager.gui.description.dto.query.CheckAvailableSpaceRemotelyQuery;
import com.brinotix.mediamanager.gui.description.dto.query.CheckExistenceQuery;
import com.brinotix.mediamanager.gui.description.dto.query.CollectionQuery;
import com.brinotix.mediamanager.gui.description.dto.query.DeletePlaylistQuery;
import com.brinotix.mediamanager.gui.description.dto.query.DeleteQuery;
import com.brinotix.mediamanager.gui.description.dto.query.DetailQuery;
import com.brinotix.mediamanager.gui.description.dto.query.DownloadQuery;
import com.brinotix.mediamanager.gui.description.dto.query.FileSizeQuery;
import com.brinotix.mediamanager.gui.description.dto.query.ListQuery;
import com.brinotix.mediamanager.gui.description.dto.query.PlaylistElementsQuery;
import com.brinotix.mediamanager.gui.description.dto.query.ResponseResult;
import com.brinotix.mediamanager.gui.description.dto.query.SNRestrictQuery;
import com.brinotix.mediamanager.gui.description.dto.query.SongGroupQuery;
import com.brinotix.mediamanager.gui.description.dto.query.UploadQuery;
import com.brinotix.mediamanager.sso.SingleSignOn;
import com.brinotix.mediamanager.sso.SsoUtils;
import com.brinotix.mediamanager.util.ApplicationContextHolder;
import com.brinotix.mediamanager.util.DataStorage;
import com.brinotix.mediamanager.util.Log;
import com.brinotix.mediamanager.util.WifiStatusProvider;
import com.brinotix.service.interfaces.BridaToClientInterface;
import com.brinotix.service.interfaces.BridaToServerInterface;
import com.brinotix.service.queues.DownloadQueue;
import com.brinotix.service.queues.UploadQueue;
import com.brinotix.service.tasks.EmailTasks;
import com.brinotix.service.tasks.FileTasks;
import com.brinotix.service.tasks.GetListTasks;
import com.brinotix.service.tasks.GetLocalListTasks;
import com.brinotix.service.tasks.RepositoryTasks;
import com.brinotix.service.tasks.SnapshotTasks;
import com.brinotix.service.tasks.SsoTask;
import com.brinotix.service.tasks.UsageTasks;
import com.brinotix.service.tasks.WifiTasks;

/**
 * Each stub method either returns a value from configuration or storage directly, or pushes work
 * to a task object that reports back to the client callback, so most binder calls return without a
 * result of their own.
 */
public class BridaToService extends Service {

	/**
	 * Tag passed to every Log call in this class and in the stub.
	 */
	private final String TAG = "BridaToService";
	/**
	 * Static, so the most recently created service instance's Handler is the one shared with the
	 * queues; it stays null until onCreate runs.
	 */
	private static Handler mHandler = null;

	/**
	 * Read by isServiceInitialized; it only becomes true at the end of onCreate, after every
	 * long-lived task and both queues have their Handler.
	 */
	private boolean mIsInitialized = false;
	/**
	 * Created by loginForSso (always fresh) or by checkServiceStateOnResume (only when null), and
	 * released in onUnbind; it holds the client that was passed when it was built.
	 */
	private SsoUtils mSsoUtils;

	/**
	 * Single instances built in onCreate and reused by every binder call, unlike the list, usage,
	 * email and Wi-Fi helpers, which are created per request.
	 */
	FileTasks mFileTask = null;
	SnapshotTasks mSnapShotTasks = null;
	RepositoryTasks mRepoTasks = null;
	/**
	 * Used only on the SSO paths when the SSO V2 engine is installed; otherwise SsoUtils performs
	 * the login itself.
	 */
	private SsoTask mSsoTask;

	/**
	 * Order matters here: the context holder is filled first so later calls such as the SSO paths
	 * can read it, and the Handler must exist before the tasks and queues that receive it are
	 * constructed.
	 */
	@Override
	public void onCreate() {
		Log.d(TAG, "> onCreate");
		ApplicationContextHolder.setGlobalApplicationContext(getApplication());

		// Called for its side effect of creating the provider's singleton early; the returned
		// instance is not kept.
		WifiStatusProvider.getInstance();

		// The no-argument Handler binds to the Looper of the thread running onCreate, which for a
		// Service is the main thread.
		mHandler = new Handler();

		// Configuration is refreshed before any binder call can read page sizes, tokens or limits
		// from ApiConfigManager.
		ApiConfigManager.getInstance().refreshConfig();

		// All four tasks share the same Handler, as do both queues below.
		mFileTask = new FileTasks(mHandler);
		mSsoTask = new SsoTask(mHandler);
		mSnapShotTasks = new SnapshotTasks(mHandler);
		mRepoTasks = new RepositoryTasks(mHandler);
		// The queues are static singletons, so they receive the Handler through a static setter
		// instead of a constructor.
		DownloadQueue.setHandler(mHandler);
		UploadQueue.setHandler(mHandler);

		// Set last so a client polling isServiceInitialized never sees true while a task field is
		// still null.
		mIsInitialized = true;
		super.onCreate();

		Log.d(TAG, "< onCreate");
	}

	/**
	 * Binding succeeds only for an Intent whose action equals the fully qualified class name of
	 * BridaToServerInterface; any other action, including none, gets null and so no binder.
	 */
	@Override
	public IBinder onBind(android.content.Intent intent) {
		Log.e(TAG, "BIND");
		IBinder answer = null;

		// The literal name goes on the left of equals, so an Intent with a null action simply
		// fails the check instead of throwing.
		if ((BridaToServerInterface.class.getName().equals(intent.getAction()))) {
			Log.e(TAG, "BIND good");
			answer = mServerInterface;
		} else {
			Log.e(TAG, "BIND bad");
		}
		return answer;
	}

	/**
	 * @see android.app.Service#onUnbind(android.content.Intent)
	 * @detailed call when clients unbind from the service:
	 *           stop observing for SSO tokens and
	 *           unregister for SSO broadcasts
	 */
	@Override
	public boolean onUnbind(android.content.Intent intent) {
		Log.e(TAG, "UNBIND");
		if (SingleSignOn.isObserving())
			SingleSignOn.stopObserving();

		// Clearing the field means the next loginForSso or checkServiceStateOnResume builds a new
		// SsoUtils bound to whichever client calls it.
		if (mSsoUtils != null) {
			mSsoUtils.unregisterSsoListener();
			mSsoUtils = null;
		}
		// The base Service returns false here, so Android will not call onRebind for later
		// bindings.
		return super.onUnbind(intent);
	}

	/**
	 * The single binder handed out by onBind; its methods run on Binder threads and reach the
	 * service's fields and Handler through the enclosing instance.
	 */
	private final BridaToServerInterface.Stub mServerInterface = new BridaToServerInterface.Stub() {
		/**
		 * Whether the service has been initialized
		 */
		@Override
		public boolean isServiceInitialized() throws RemoteException {
			return mIsInitialized;
		}

		// The four space checks share one pattern: after the connection check, a new UsageTasks
		// built on the shared Handler performs the query and answers the client.
		public void checkTotalSpaceRemotely(BridaToClientInterface client) throws RemoteException {
			Log.d(TAG, "checkTotalSpaceRemotely");
			if (isDataConnection(client)) {
				UsageTasks uTasks = new UsageTasks(mHandler);
				uTasks.checkTotalSpaceRemotely(client);
			}
		}

		public void checkUsedSpaceRemotely(BridaToClientInterface client) throws RemoteException {
			Log.d(TAG, "checkUsedSpaceRemotely");
			if (isDataConnection(client)) {
				UsageTasks uTasks = new UsageTasks(mHandler);
				uTasks.checkUsedSpaceRemotely(client);
			}
		}

		public void checkFreeSpaceRemotely(BridaToClientInterface client) throws RemoteException {
			Log.d(TAG, "checkFreeSpaceRemotely");
			if (isDataConnection(client)) {
				UsageTasks uTasks = new UsageTasks(mHandler);
				uTasks.checkFreeSpaceRemotely(client);
			}
		}

		public void checkAvailableSpaceRemotely(CheckAvailableSpaceRemotelyQuery query, BridaToClientInterface client) throws RemoteException {
			Log.d(TAG, "checkAvailableSpaceRemotely");
			if (isDataConnection(client)) {
				UsageTasks uTasks = new UsageTasks(mHandler);
				uTasks.checkAvailableSpaceRemotely(query, client);
			}
		}

		// EmailTasks is built without a Handler, unlike the other per-call helpers.
		public void checkEmailAddressSet(BridaToClientInterface client) throws RemoteException {
			Log.d(TAG, "checkEmailAddressSet");
			if (isDataConnection(client)) {
				EmailTasks eTasks = new EmailTasks();
				eTasks.checkEmailAddressSet(client);
			}
		}

		// Existence checks, deletes, detail lookups and social-network actions go through the
		// single mFileTask created in onCreate.
		public void checkExistence(CheckExistenceQuery query, BridaToClientInterface client) throws RemoteException {
			Log.d(TAG, "checkExistence");
			if (isDataConnection(client)) {
				mFileTask.checkIfExistsRemotely(query, client);
			}
		}

		public void delete(DeleteQuery query, BridaToClientInterface client) throws RemoteException {
			Log.d(TAG, "delete");
			if (isDataConnection(client)) {
				mFileTask.delete(query, client);
			}
		}

		public void deletePlaylist(DeletePlaylistQuery query, BridaToClientInterface client) throws RemoteException {
			Log.d(TAG, "deletePlaylist");
			if (isDataConnection(client)) {
				mFileTask.deletePlaylist(query, client);
			}
		}

		// Runs the download straight through mFileTask, skipping DownloadQueue, once the local
		// target path passes validation.
		public void simpleDownload(DownloadQuery query, BridaToClientInterface client) throws RemoteException {
			Log.d(TAG, "simpleDownload");
			if (isDataConnection(client)) {
				// When the path check fails the client gets result code 30 with the message
				// "Invalid download path." and no download is started.
				if (ServiceUtils.checkIfLocalPathIsCorrect(query.getLocalPath()))
					mFileTask.simpleDownload(query, client);
				else {
					Log.e(TAG, "path does not exists! error!");
					ResponseResult rr = new ResponseResult();
					rr.setResponseResult(30);
					rr.setResponseMessage("Invalid download path.");
					client.returnResponseResult(rr);
				}

			}
		}

		// Unlike simpleDownload, this wraps the query and client in a DownloadQueuedTask and hands
		// it to the DownloadQueue singleton, which decides when it runs.
		@Override
		public void download(DownloadQuery query, BridaToClientInterface client) throws RemoteException {
			Log.d(TAG, "download");
			if (isDataConnection(client)) {
				// Same path validation and code 30 reply as in simpleDownload, so a bad path never
				// enters the queue.
				if (ServiceUtils.checkIfLocalPathIsCorrect(query.getLocalPath()))
					DownloadQueue.getInstance().putDownloadTaskInQueue(new DownloadQueue.DownloadQueuedTask(query, client));
				else {
					Log.e(TAG, "path does not exists! error!");
					ResponseResult rr = new ResponseResult();
					rr.setResponseResult(30);
					rr.setResponseMessage("Invalid download path.");
					client.returnResponseResult(rr);
				}
			}
		}

		// Cancelling, like pausing below, skips the connection check and reaches the queue even
		// when offline; the client is not called back here.
		@Override
		public void cancelDownload(DownloadQuery query, BridaToClientInterface client) throws RemoteException {
			Log.d(TAG, "cancelDownload");
			DownloadQueue.getInstance().cancelTask(query);
		}

		// Remote collection lookups all build a new GetListTasks on the shared Handler after the
		// connection check and let it answer the client.
		public void getAllAlbums(CollectionQuery query, BridaToClientInterface client) throws RemoteException {
			Log.d(TAG, "getAllAlbums");
			if (isDataConnection(client)) {
				GetListTasks glTasks = new GetListTasks(mHandler);
				glTasks.getAllAlbums(query, client);
			}
		}

		public void getAllArtists(CollectionQuery query, BridaToClientInterface client) throws RemoteException {
			Log.d(TAG, "getAllArtists");
			if (isDataConnection(client)) {
				GetListTasks glTasks = new GetListTasks(mHandler);
				glTasks.getAllArtists(query, client);
			}
		}

		public void getAllGenres(CollectionQuery query, BridaToClientInterface client) throws RemoteException {
			Log.d(TAG, "getAllGenres");
			if (isDataConnection(client)) {
				GetListTasks glTasks = new GetListTasks(mHandler);
				glTasks.getAllGenres(query, client);
			}
		}

		public void getAllPictureAlbums(CollectionQuery query, BridaToClientInterface client) throws RemoteException {
			Log.d(TAG, "getAllPictureAlbums");
			if (isDataConnection(client)) {
				GetListTasks glTasks = new GetListTasks(mHandler);
				glTasks.getAllPictureAlbums(query, client);
			}
		}

		public void getAllPlaylists(CollectionQuery query, BridaToClientInterface client) throws RemoteException {
			Log.d(TAG, "getAllPlaylists");
			if (isDataConnection(client)) {
				GetListTasks glTasks = new GetListTasks(mHandler);
				glTasks.getAllPlaylists(query, client);
			}
		}

		public void getAllSocialNetworks(BridaToClientInterface client) throws RemoteException {
			Log.d(TAG, "getAllSocialNetworks");
			if (isDataConnection(client)) {
				GetListTasks glTasks = new GetListTasks(mHandler);
				glTasks.getAllSocialNetworks(client);
			}
		}

		@Override
		public void getAllSocialRestrictions(SNRestrictQuery query, BridaToClientInterface client) throws RemoteException {
			Log.d(TAG, "getAllSocialNetworks");
			if (isDataConnection(client)) {
				GetListTasks glTasks = new GetListTasks(mHandler);
				glTasks.getAllSocialRestrictions(query, client);
			}

		}

		public void getAllVideoCollections(CollectionQuery query, BridaToClientInterface client) throws RemoteException {
			Log.d(TAG, "getAllVideoCollections");
			if (isDataConnection(client)) {
				GetListTasks glTasks = new GetListTasks(mHandler);
				glTasks.getAllVideoCollections(query, client);
			}
		}

		// Needs both a data connection and a query that ServiceUtils.checkQueryArgument does not
		// reject.
		public void getBrowseAllFiles(AllFilesListQuery query, BridaToClientInterface client) throws RemoteException {
			Log.d(TAG, "getBrowseAllFiles");
			// The && short-circuits, so the query argument is checked only when a connection
			// exists; a true result from checkQueryArgument stops the request before any list task
			// is made.
			if ((isDataConnection(client) && !ServiceUtils.checkQueryArgument(query, client))) {
				GetListTasks glTasks = new GetListTasks(mHandler);
				glTasks.getBrowseAllFiles(query, client);
			}
		}

		public void getDetailedInformation(DetailQuery query, BridaToClientInterface client) throws RemoteException {
			Log.d(TAG, "getDetailedInformation");
			if (isDataConnection(client)) {
				mFileTask.getInfo(query, client);
			}
		}

		public void getMoviesFromCollection(PlaylistElementsQuery query, BridaToClientInterface client) throws RemoteException {
			Log.d(TAG, "getMoviesFromCollection");
			if (isDataConnection(client)) {
				GetListTasks glTasks = new GetListTasks(mHandler);
				glTasks.getMoviesFromCollection(query, client);
			}
		}

		public void getMyDocument(ListQuery query, BridaToClientInterface client) throws RemoteException {
			Log.d(TAG, "getMyDocument");
			if (isDataConnection(client)) {
				GetListTasks gl = new GetListTasks(mHandler);
				gl.getMyDocuments(query, client);
			}
		}

		public void getMyMovies(ListQuery query, BridaToClientInterface client) throws RemoteException {
			Log.d(TAG, "getMyMovies");
			if (isDataConnection(client)) {
				GetListTasks gl = new GetListTasks(mHandler);
				gl.getMyMovies(query, client);
			}
		}

		public void getMyPictures(ListQuery query, BridaToClientInterface client) throws RemoteException {
			Log.d(TAG, "getMyPictures");
			if (isDataConnection(client)) {
				GetListTasks gl = new GetListTasks(mHandler);
				gl.getMyPictures(query, client);
			}
		}

		public void getMySongs(ListQuery query, BridaToClientInterface client) throws RemoteException {
			Log.d(TAG, "getMySongs");
			if (isDataConnection(client)) {
				GetListTasks gl = new GetListTasks(mHandler);
				gl.getMySongs(query, client);
			}
		}

		// The page-size getters return configured values straight from ApiConfigManager and need
		// no connection.
		public int getPageBrowseAllFiles() throws RemoteException {
			Log.d(TAG, "getPageBrowseAllFiles");
			return ApiConfigManager.getInstance().getPageBrowseAllFiles();
		}

		public int getPageDocuments() throws RemoteException {
			Log.d(TAG, "getPageDocuments");
			return ApiConfigManager.getInstance().getPageDocuments();
		}

		public int getPageMusic() throws RemoteException {
			Log.d(TAG, "getPageMusic");
			return ApiConfigManager.getInstance().getPageMusic();
		}

		public int getPagePictures() throws RemoteException {
			Log.d(TAG, "getPagePictures");
			return ApiConfigManager.getInstance().getPagePictures();
		}

		public int getPageRecentlyUploaded() throws RemoteException {
			Log.d(TAG, "getPageRecentlyUploaded");
			return ApiConfigManager.getInstance().getPageRecentlyUploaded();
		}

		public int getPageVideo() throws RemoteException {
			Log.d(TAG, "getPageVideo");
			return ApiConfigManager.getInstance().getPageVideo();
		}

		public void getPicturesFromAlbum(PlaylistElementsQuery query, BridaToClientInterface client) throws RemoteException {
			Log.d(TAG, "getPicturesFromAlbum");
			if (isDataConnection(client)) {
				GetListTasks gl = new GetListTasks(mHandler);
				gl.getPicturesFromAlbum(query, client);
			}
		}

		// Runs without the connection check, so the list task is started even when offline.
		public void getRecentlyUploaded(CollectionQuery query, BridaToClientInterface client) throws RemoteException {
			Log.d(TAG, "getRecentlyUploaded");
			GetListTasks glTasks = new GetListTasks(mHandler);
			glTasks.getRecentlyUploaded(query, client);
		}

		public void getSongsFromAlbum(SongGroupQuery query, BridaToClientInterface client) throws RemoteException {
			Log.d(TAG, "getSongsFromAlbum");
			if (isDataConnection(client)) {
				GetListTasks glTasks = new GetListTasks(mHandler);
				glTasks.getSongsFromAlbum(query, client);
			}
		}

		public void getSongsFromArtist(SongGroupQuery query, BridaToClientInterface client) throws RemoteException {
			Log.d(TAG, "getSongsFromArtist");
			if (isDataConnection(client)) {
				GetListTasks glTasks = new GetListTasks(mHandler);
				glTasks.getSongsFromArtist(query, client);
			}
		}

		public void getSongsFromGenre(SongGroupQuery query, BridaToClientInterface client) throws RemoteException {
			Log.d(TAG, "getSongsFromGenre");
			if (isDataConnection(client)) {
				GetListTasks glTasks = new GetListTasks(mHandler);
				glTasks.getSongsFromGenre(query, client);
			}
		}

		public void getSongsFromPlaylist(PlaylistElementsQuery query, BridaToClientInterface client) throws RemoteException {
			Log.d(TAG, "getSongsFromPlaylist");
			if (isDataConnection(client)) {
				GetListTasks glTasks = new GetListTasks(mHandler);
				glTasks.getSongsFromPlaylist(query, client);
			}
		}

		// Social-network login, logout and status calls go through mFileTask with the network's
		// uid as the key.
		public void loginToSN(String login, String password, String snsUid, BridaToClientInterface client) throws RemoteException {
			Log.d(TAG, "loginToSN");
			if (isDataConnection(client)) {
				mFileTask.loginToSN(login, password, snsUid, client);
			}
		}

		public void loginAndSendFileToSN(String login, String password, FileQueryDetail fileQueryDetail,
				BridaToClientInterface client) throws RemoteException {
			Log.d(TAG, "loginAndSendFileToSN");
			if (isDataConnection(client)) {
				mFileTask.loginAndSendFileToSN(login, password, fileQueryDetail, client);
			}
		}

		public void logoutFromSN(String snsUid, BridaToClientInterface client) throws RemoteException {
			Log.d(TAG, "logoutFromSN");
			if (isDataConnection(client)) {
				mFileTask.logoutFromSN(snsUid, client);
			}
		}

		public void isAuthenticatedInSN(String snsUid, BridaToClientInterface client) throws RemoteException {
			Log.d(TAG, "isAuthenticatedInSN");
			if (isDataConnection(client)) {
				mFileTask.isAuthenticatedInSN(snsUid, client);
			}
		}

		// Pausing needs no connection, while the matching resume methods below require one before
		// they touch the queue.
		public void pauseCurrentUpload() throws RemoteException {
			Log.d(TAG, "pauseCurrentUpload");
			UploadQueue.getInstance().pauseCurrentFileTask();
		}

		public void pauseDownload() throws RemoteException {
			Log.d(TAG, "pauseDownload");
			DownloadQueue.getInstance().pauseCurrentFileTask();
		}

		// When the connection check fails the client receives the error response and the paused
		// upload stays paused.
		public void resumeCurrentUpload(BridaToClientInterface client) throws RemoteException {
			Log.d(TAG, "resumeCurrentUpload");
			if (isDataConnection(client))
				UploadQueue.getInstance().resumeCurrentFileTask();
		}

		public void resumeDownload(BridaToClientInterface client) throws RemoteException {
			Log.d(TAG, "resumeDownload");
			if (isDataConnection(client))
				DownloadQueue.getInstance().resumeCurrentFileTask();
		}

		public void sendFile(FileQueryDetail query, BridaToClientInterface client) throws RemoteException {
			Log.d(TAG, "sendFile");
			if (isDataConnection(client)) {
				mFileTask.send(query, client);
			}
		}

		public void sendFileToSN(FileQueryDetail fileQueryDetail, BridaToClientInterface client) throws RemoteException {
			Log.d(TAG, "sendFileToSN");
			if (isDataConnection(client)) {
				mFileTask.sendFileToSN(fileQueryDetail, client);
			}
		}

		public void setUserEmailAddress(String emailAddress, BridaToClientInterface client) throws RemoteException {
			Log.d(TAG, "setUserEmailAddress");
			if (isDataConnection(client)) {
				EmailTasks eTasks = new EmailTasks();
				eTasks.setEmailAddress(emailAddress, client);
			}
		}

		public void shareFile(FileQueryDetail query, BridaToClientInterface client) throws RemoteException {
			Log.d(TAG, "shareFile");
			if (isDataConnection(client)) {
				mFileTask.share(query, client);
			}
		}

		// Queues a new UploadQueuedTask pairing the query with its client, so later progress and
		// results go back to that client.
		public void upload(UploadQuery query, BridaToClientInterface client) throws RemoteException {
			Log.d(TAG, "upload");
			if (isDataConnection(client)) {
				UploadQueue.getInstance().putUploadTaskInQueue(new UploadQueue.UploadQueuedTask(query, client));
			}
		}

		// Cancels by query in the UploadQueue singleton, with no connection check and no reply to
		// the client.
		public void cancelUpload(UploadQuery query, BridaToClientInterface client) throws RemoteException {
			Log.d(TAG, "cancelUpload");
			UploadQueue.getInstance().cancelTask(query);
		}

		// Both thumbnail paths come from DataStorage; clearCache deletes these same directories.
		public String getMovieThumbsDir() throws RemoteException {
			Log.d(TAG, "getMovieThumbsDir");
			return DataStorage.getMovieThumbnailsFolder();
		}

		public String getPictThumbsDir() throws RemoteException {
			Log.d(TAG, "getPictThumbsDir");
			return DataStorage.getPictureThumbnailsFolder();
		}

		// Returns whatever token ApiConfigManager currently holds, which is null after clearCache.
		public String getAuthToken() throws RemoteException {
			Log.d(TAG, "getAuthToken");
			return ApiConfigManager.getInstance().getToken();
		}

		// Passes through a value stored in ApiConfigManager; no connection check is needed.
		public String getDataMin() throws RemoteException {
			Log.d(TAG, "getDataMin");
			return ApiConfigManager.getInstance().getVzwMin();
		}

		public String getSpg() throws RemoteException {
			Log.d(TAG, "getSpg");
			return ApiConfigManager.getInstance().getSpgAddr();
		}

		// The local list methods below all skip the connection check and delegate to a new
		// GetLocalListTasks built on the shared Handler.
		public void getAllAlbumsLocaly(CollectionQuery query, BridaToClientInterface client) throws RemoteException {
			Log.d(TAG, "getAllAlbumsLocaly");
			GetLocalListTasks glTasks = new GetLocalListTasks(mHandler);
			glTasks.getAllAlbumsLocaly(query, client);
		}

		public void getAllArtistsLocaly(CollectionQuery query, BridaToClientInterface client) throws RemoteException {
			Log.d(TAG, "getAllArtistsLocaly");
			GetLocalListTasks getLocalListTasks = new GetLocalListTasks(mHandler);
			getLocalListTasks.getAllArtistsLocaly(query, client);
		}

		public void getAllGenresLocaly(CollectionQuery query, BridaToClientInterface client) throws RemoteException {
			Log.d(TAG, "getAllGenresLocaly");
			GetLocalListTasks getLocalListTasks = new GetLocalListTasks(mHandler);
			getLocalListTasks.getAllGenresLocaly(query, client);
		}

		public void getAllPlaylistsLocaly(CollectionQuery query, BridaToClientInterface client) throws RemoteException {
			Log.d(TAG, "getAllPlaylistsLocaly");
			GetLocalListTasks getLocalListTasks = new GetLocalListTasks(mHandler);
			getLocalListTasks.getAllPlaylistsLocaly(query, client);
		}

		public void getSongsFromAlbumLocaly(SongGroupQuery query, BridaToClientInterface client) throws RemoteException {
			Log.d(TAG, "getSongsFromAlbumLocaly");
			GetLocalListTasks getLocalListTasks = new GetLocalListTasks(mHandler);
			getLocalListTasks.getSongsFromAlbumLocaly(query, client);
		}

		public void getSongsFromGenreLocaly(SongGroupQuery query, BridaToClientInterface client) throws RemoteException {
			Log.d(TAG, "getSongsFromGenreLocaly");
			GetLocalListTasks getLocalListTasks = new GetLocalListTasks(mHandler);
			getLocalListTasks.getSongsFromGenreLocaly(query, client);
		}

		public void getSongsFromArtistLocaly(SongGroupQuery query, BridaToClientInterface client) throws RemoteException {
			Log.d(TAG, "getSongsFromArtistLocaly");
			GetLocalListTasks getLocalListTasks = new GetLocalListTasks(mHandler);
			getLocalListTasks.getSongsFromArtistLocaly(query, client);
		}

		public void getMyMoviesLocaly(ListQuery query, BridaToClientInterface client) throws RemoteException {
			Log.d(TAG, "getMyMoviesLocaly");
			GetLocalListTasks getLocalListTasks = new GetLocalListTasks(mHandler);
			getLocalListTasks.getMyMoviesLocaly(query, client);
		}

		public void getMySongsLocaly(ListQuery query, BridaToClientInterface client) throws RemoteException {
			Log.d(TAG, "getMySongsLocaly");
			GetLocalListTasks getLocalListTasks = new GetLocalListTasks(mHandler);
			getLocalListTasks.getMySongsLocaly(query, client);
		}

		public void getMyPicturesLocaly(ListQuery query, BridaToClientInterface client) throws RemoteException {
			Log.d(TAG, "getMyPicturesLocaly");
			GetLocalListTasks getLocalListTasks = new GetLocalListTasks(mHandler);
			getLocalListTasks.getMyPicturesLocaly(query, client);
		}

		public void getMyDocumentLocaly(ListQuery query, BridaToClientInterface client) throws RemoteException {
			Log.d(TAG, "getMyDocumentLocaly");
			GetLocalListTasks getLocalListTasks = new GetLocalListTasks(mHandler);
			getLocalListTasks.getMyDocumentLocaly(query, client);
		}

		public void getBrowseAllFilesLocaly(AllFilesListQuery query, BridaToClientInterface client) throws RemoteException {
			Log.d(TAG, "getBrowseAllFilesLocaly");
			GetLocalListTasks getLocalListTasks = new GetLocalListTasks(mHandler);
			getLocalListTasks.getBrowseAllFilesLocaly(query, client);

		}

		public void getSongsFromPlaylistLocaly(PlaylistElementsQuery query, BridaToClientInterface client) throws RemoteException {
			Log.d(TAG, "getSongsFromPlaylistLocaly");
			GetLocalListTasks getLocalListTasks = new GetLocalListTasks(mHandler);
			getLocalListTasks.getSongsFromPlaylistLocaly(query, client);
		}

		public void getDetailedInformationLocaly(DetailQuery query, BridaToClientInterface client) throws RemoteException {
			Log.d(TAG, "getDetailedInformationLocaly");
			GetLocalListTasks getLocalListTasks = new GetLocalListTasks(mHandler);
			getLocalListTasks.getDetailedInformationLocaly(query, client);
		}

		// Passes null in place of a number, so both Wi-Fi logins share one WifiTasks method that
		// distinguishes them by that argument.
		public void loginForWifi(String password, BridaToClientInterface client) throws RemoteException {
			Log.d(TAG, "loginForWifi");
			if (isDataConnection(client)) {
				WifiTasks wTasks = new WifiTasks(mHandler);
				wTasks.loginForWifi(null, password, client);
			}
		}

		// Same WifiTasks call as loginForWifi, but with the caller's number filled in.
		public void loginForLink(String msisdn, String password, BridaToClientInterface client) throws RemoteException {
			Log.d(TAG, "loginForLink");
			if (isDataConnection(client)) {
				Log.d(TAG, "mdn=" + msisdn);
				WifiTasks wTasks = new WifiTasks(mHandler);
				wTasks.loginForWifi(msisdn, password, client);
			}
		}

		// SSO login runs only on an LTE device using STANDARD_SSO authentication whose account is
		// not yet linked; in every other connected case the client is told a token is available
		// instead.
		public void loginForSso(BridaToClientInterface client) throws RemoteException {
			Log.d(TAG, "loginForSso");
			if (isDataConnection(client)) {
				// All three conditions must hold; for example, a linked account on an LTE device
				// falls to the else branch and receives code 0.
				if ((ApiConfigManager.isLteDevice()) && (AuthenticationManagerFactory.AuthType.STANDARD_SSO == AuthenticationManagerFactory.currentType) && (!ApiConfigManager.getInstance().isAccountLinked())) {
					// A new SsoUtils always replaces any earlier one here, so it carries this
					// call's client.
					mSsoUtils = new SsoUtils(ApplicationContextHolder.getGlobalApplicationContext(), mHandler, client);

					// With the SSO V2 engine present the login goes through mSsoTask; otherwise
					// SsoUtils performs it directly.
					if (SingleSignOn.isSSOV2EngineInstalled())
						mSsoTask.doSsoLogin(mSsoUtils);
					else
						mSsoUtils.loginToSso();
				} else {
					Log.d(TAG, "loginForSso error! NOT isLteDevice()");
					// Reply with result code 0 and the message "info_sso_token_available", which
					// the client receives as the outcome of the login call.
					ResponseResult rr = new ResponseResult();
					rr.setResponseResult(0);
					rr.setResponseMessage("info_sso_token_available");
					client.returnResponseResult(rr);
				}
			}
		}

		// Returns false when there is no connection or the SSO conditions from loginForSso do not
		// hold; otherwise it repeats the SSO login and returns what
		// SsoUtils.reactOnClientResumption reports.
		@Override
		public boolean checkServiceStateOnResume(BridaToClientInterface client) throws RemoteException {
			Log.d(TAG, "checkServiceStateOnResume");
			if (isDataConnection(client)) {
				if ((ApiConfigManager.isLteDevice()) && (AuthenticationManagerFactory.AuthType.STANDARD_SSO == AuthenticationManagerFactory.currentType) && (!ApiConfigManager.getInstance().isAccountLinked())) {
					// An existing SsoUtils is reused, so it keeps the client it was created with
					// rather than the one passed to this call.
					if (mSsoUtils == null) {
						mSsoUtils = new SsoUtils(ApplicationContextHolder.getGlobalApplicationContext(), mHandler, client);
					}

					if (SingleSignOn.isSSOV2EngineInstalled())
						mSsoTask.doSsoLogin(mSsoUtils);
					else
						mSsoUtils.loginToSso();

					// The login is started before this call, so the returned flag reflects
					// SsoUtils after that attempt has begun.
					return mSsoUtils.reactOnClientResumption();
				} else {
					Log.d(TAG, "checkServiceStateOnResume error! NOT isLteDevice()");
					return false;
				}
			}
			// Reached only when isDataConnection failed, in which case the client has already
			// received the connection error.
			return false;
		}

		// The configured limit is multiplied by 1024, and the long literal makes the
		// multiplication happen in long, so a configured 2,097,152 yields 2,147,483,648 without
		// wrapping.
		public long getMaxUploadSize() throws RemoteException {
			Log.d(TAG, "getMaxUploadSize");
			return ApiConfigManager.getInstance().getUploadMaxSize() * 1024L;
		}

		// Same scaling by 1024 as getMaxUploadSize, applied to the per-network image limit looked
		// up by name.
		public long getMaxUploadSizeImage(String socialNetworkName) throws RemoteException {
			Log.d(TAG, "getMaxUploadSizeImage for socialNetworkName=" + socialNetworkName);
			return ApiConfigManager.getInstance().getMaxImageUploadSizeForSN(socialNetworkName) * 1024L;
		}

		public long getMaxUploadSizeVideo(String socialNetworkName) throws RemoteException {
			Log.d(TAG, "getMaxUploadSizeVideo for socialNetworkName=" + socialNetworkName);
			return ApiConfigManager.getInstance().getMaxVideoUploadSizeForSN(socialNetworkName) * 1024L;

		}

		// Resets cached and stored user state without any connection check: the list cache, both
		// thumbnail directories, six ApiConfigManager values and the SSO token.
		public void clearCache() throws RemoteException {
			Log.d(TAG, "clearCache and delete thumbnails");
			// The cache manager is reached through its getIstance accessor, spelled as it stands.
			ListCacheManagerImpl.getIstance().clearCache();
			DataStorage.deleteDir(DataStorage.getMovieThumbnailsFolder());
			DataStorage.deleteDir(DataStorage.getPictureThumbnailsFolder());
			ApiConfigManager apiConf = ApiConfigManager.getInstance();
			// Each setter is given null; the auth token, user ids, phone number and context token
			// are all cleared together.
			apiConf.setDvUserUid(null);
			apiConf.setToken(null);
			apiConf.setSngUserUid(null);
			apiConf.setShortLivedToken(null);
			apiConf.setPhoneNumber(null);
			apiConf.setContextToken(null);
			// Token invalidation runs last, after the local values are gone.
			SingleSignOn.invalidateToken(ApplicationContextHolder.getGlobalApplicationContext());
		}

		// Both this and generateProgressiveUrl call mFileTask without a connection check.
		public void getActualFileSize(FileSizeQuery query, BridaToClientInterface client) throws RemoteException {
			Log.d(TAG, "getActualFileSize");
			mFileTask.getActualFileSize(query, client);
		}

		// Delegates to mFileTask.contructProgressiveUrl, which receives the file name, media type
		// and client.
		@Override
		public void generateProgressiveUrl(String fileName, String mediaType, BridaToClientInterface client) throws RemoteException {
			Log.d(TAG, "generateProgressiveUrl");
			mFileTask.contructProgressiveUrl(fileName, mediaType, client);
		}

		// An empty repositoryId is replaced by the configured default repository name; a null one
		// is passed through unchanged because "".equals(null) is false.
		@Override
		public void snapshotCreate(String snapshotId, String repositoryId, String localPath, String remotePath, BridaToClientInterface client) throws RemoteException {
			Log.d(TAG, "snapshotCreate");
			repositoryId = "".equals(repositoryId) ? ApiConfigManager.getInstance().getDefaultRepoName() : repositoryId;
			mSnapShotTasks.snapshotCreate(snapshotId, repositoryId, localPath, remotePath, client);
		}

		@Override
		public void snapshotDelete(String snapshotId, String repositoryId, BridaToClientInterface client) throws RemoteException {
			throw new RemoteException();
		}

		// The default substitution applies to listId here, which fills the same role as the
		// repository id in the other snapshot calls.
		@Override
		public void snapshotList(String listId, String urlPath, BridaToClientInterface client) throws RemoteException {
			Log.d(TAG, "snapshotList");

			listId = "".equals(listId) ? ApiConfigManager.getInstance().getDefaultRepoName() : listId;
			mSnapShotTasks.snapshotList(listId, urlPath, client);
		}

		// An empty snapshotId is answered at once with result code 29 and no message; otherwise
		// the repository id gets the usual default substitution.
		@Override
		public void snapshotGet(String repositoryId, String snapshotId, String urlPath, BridaToClientInterface client) throws RemoteException {
			Log.d(TAG, "snapshotGet");
			// Only the empty string triggers code 29; a null snapshotId reaches snapshotGet.
			if ("".equals(snapshotId)) {
				ResponseResult result = new ResponseResult();
				result.setResponseResult(29);
				client.returnResponseResult(result);

			} else {
				repositoryId = "".equals(repositoryId) ? ApiConfigManager.getInstance().getDefaultRepoName() : repositoryId;

				mSnapShotTasks.snapshotGet(repositoryId, snapshotId, urlPath, client);
			}
		}

		// Uses the same empty-to-default rule for the repository id before asking mRepoTasks.
		@Override
		public void repositoryGet(String repositoryId, BridaToClientInterface client) throws RemoteException {
			Log.d(TAG, "repositoryGet");
			repositoryId = "".equals(repositoryId) ? ApiConfigManager.getInstance().getDefaultRepoName() : repositoryId;
			mRepoTasks.repositoryGet(repositoryId, client);
		}

		// The repository default is applied first, then an empty from-date or target snapshot id
		// gets ResponseResult(29) instead of a sync.
		@Override
		public void repositorySync(String repositoryId, String receivedFromDate, String receivedToSnapshotId, BridaToClientInterface client) throws RemoteException {
			Log.d(TAG, "repositorySync");
			repositoryId = "".equals(repositoryId) ? ApiConfigManager.getInstance().getDefaultRepoName() : repositoryId;

			// Either empty value is enough to reject the call; for example, a valid date with ""
			// as the snapshot id still returns code 29.
			if ("".equals(receivedFromDate) || "".equals(receivedToSnapshotId))
				client.returnResponseResult(new ResponseResult(29));
			else
				mRepoTasks.repositorySync(repositoryId, receivedFromDate, receivedToSnapshotId, client);
		}

		// Lists repositories through mRepoTasks with no arguments other than the client.
		@Override
		public void repositoryList(BridaToClientInterface client) throws RemoteException {
			Log.d(TAG, "repositoryList");
			mRepoTasks.repositoryList(client);
		}
	};

	/**
	 * Check if data connection is established
	 * 
	 * @param client
	 *            Client to return response.
	 * @return True if data connection is OK.
	 * @throws RemoteException
	 */
	private boolean isDataConnection(BridaToClientInterface client) throws RemoteException {
		// Starts true and turns false only when the connection check fails, so a caller that gets
		// false knows the client has already received the error.
		boolean answer = true;

		// On failure the client gets result code 1 with the localized no-connection message;
		// callers then do nothing further, so the client hears nothing else for that request.
		if (!WifiStatusProvider.checkDataConnectionEstablished(this)) {
			Log.e(TAG, "NO data connection error");
			ResponseResult rr = new ResponseResult();
			rr.setResponseResult(1);
			rr.setResponseMessage(getResources().getString(R.string.error_no_data_connection));
			client.returnResponseResult(rr);
			answer = false;
		}

		return answer;
	}

	/**
	 * Check if the received string is empty/null
	 */
	private boolean isEmpty(String myString) {
		// Treats null and a zero-length string alike; whitespace-only strings count as non-empty.
		return (myString == null) || (myString.length() == 0);
	}
}
