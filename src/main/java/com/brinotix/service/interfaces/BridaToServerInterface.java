/*
 * Defines the cross-process contract between clients and the service, together with the binder
 * plumbing for both ends. A caller gets an object from Stub.asInterface: the object attached in
 * the Stub constructor when it lives in the same process, otherwise a Proxy. The Proxy writes the
 * interface token, the arguments in declared order and a callback binder into a parcel, then sends
 * it under the method's transaction code and waits. On the service side onTransact checks the
 * token, reads the arguments back in the same order, calls the implementation and writes a
 * no-exception marker plus any return value. Writer and reader must stay in step field by field.
 */
package com.brinotix.service.interfaces;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.brinotix.mediamanager.datalayer.api.sng.community.req.FileQueryDetail;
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
import com.brinotix.mediamanager.gui.description.dto.query.SNRestrictQuery;
import com.brinotix.mediamanager.gui.description.dto.query.SongGroupQuery;
import com.brinotix.mediamanager.gui.description.dto.query.UploadQuery;

/**
 * Interface a client binds to (action = this interface's name) to call the service across
 * processes; results of the long-running calls come back on the BridaToClientInterface callback
 * passed with each call, while the direct getters answer in the reply.
 */
public interface BridaToServerInterface extends IInterface
{
	/**
	 * Receiving side: the service implements the methods and gets them invoked from incoming binder
	 * transactions.
	 */
	public abstract static class Stub extends Binder implements com.brinotix.service.interfaces.BridaToServerInterface
	{
		/**
		 * Interface token. The Proxy writes it at the head of each request, onTransact checks it,
		 * and the Stub constructor registers it so that queryLocalInterface can find a
		 * same-process object. Changing it on one side only makes every call fail the token check.
		 */
		private static final java.lang.String DESCRIPTOR = "com.brinotix.service.interfaces.BridaToServerInterface";

		/**
		 * Transaction codes start at 1, the value of IBinder.FIRST_CALL_TRANSACTION, and run
		 * without gaps to 89. Caller and service must be built with the same numbering: inserting
		 * or reordering a code shifts the meaning of every code after it for a caller built
		 * against the old list.
		 */
		static final int TRANSACTION_isServiceInitialized = 1;

		/**
		 * Codes 2, 3, 4 and 6 carry only a callback binder after the token, and the reply holds
		 * nothing but the no-exception marker.
		 */
		static final int TRANSACTION_checkTotalSpaceRemotely = 2;

		static final int TRANSACTION_checkUsedSpaceRemotely = 3;

		static final int TRANSACTION_checkFreeSpaceRemotely = 4;

		/**
		 * Code 5 sends a presence flag, then a CheckAvailableSpaceRemotelyQuery when the flag is
		 * nonzero, then the callback binder.
		 */
		static final int TRANSACTION_checkAvailableSpaceRemotely = 5;

		static final int TRANSACTION_checkEmailAddressSet = 6;

		/**
		 * Codes 7 and 8 use the same flag, query, callback layout as code 5, each with its own
		 * query type.
		 */
		static final int TRANSACTION_checkExistence = 7;

		static final int TRANSACTION_delete = 8;

		/**
		 * Code 9 carries a DeletePlaylistQuery in that same layout.
		 */
		static final int TRANSACTION_deletePlaylist = 9;

		/**
		 * Codes 10 to 12 all carry a DownloadQuery and a callback, so the parcels are identical;
		 * only the number decides whether simpleDownload, download or cancelDownload runs.
		 */
		static final int TRANSACTION_simpleDownload = 10;

		static final int TRANSACTION_download = 11;

		static final int TRANSACTION_cancelDownload = 12;

		/**
		 * Codes 13 to 17, 20 and 35 all carry a CollectionQuery plus a callback.
		 */
		static final int TRANSACTION_getAllAlbums = 13;

		static final int TRANSACTION_getAllArtists = 14;

		static final int TRANSACTION_getAllGenres = 15;

		static final int TRANSACTION_getAllPictureAlbums = 16;

		static final int TRANSACTION_getAllPlaylists = 17;

		/**
		 * Code 18 sends just the callback; code 19 sends an SNRestrictQuery before it.
		 */
		static final int TRANSACTION_getAllSocialNetworks = 18;

		static final int TRANSACTION_getAllSocialRestrictions = 19;

		static final int TRANSACTION_getAllVideoCollections = 20;

		/**
		 * Code 21 carries an AllFilesListQuery and code 22 a DetailQuery, each followed by the
		 * callback.
		 */
		static final int TRANSACTION_getBrowseAllFiles = 21;

		static final int TRANSACTION_getDetailedInformation = 22;

		/**
		 * Codes 23, 34 and 39 carry a PlaylistElementsQuery.
		 */
		static final int TRANSACTION_getMoviesFromCollection = 23;

		/**
		 * Codes 24 to 27 carry a ListQuery.
		 */
		static final int TRANSACTION_getMyDocument = 24;

		static final int TRANSACTION_getMyMovies = 25;

		static final int TRANSACTION_getMyPictures = 26;

		static final int TRANSACTION_getMySongs = 27;

		/**
		 * Codes 28 to 33 take no arguments and are the only calls that return an int; the value
		 * comes back in the reply, not on a callback.
		 */
		static final int TRANSACTION_getPageBrowseAllFiles = 28;

		static final int TRANSACTION_getPageDocuments = 29;

		static final int TRANSACTION_getPageMusic = 30;

		static final int TRANSACTION_getPagePictures = 31;

		static final int TRANSACTION_getPageRecentlyUploaded = 32;

		static final int TRANSACTION_getPageVideo = 33;

		static final int TRANSACTION_getPicturesFromAlbum = 34;

		static final int TRANSACTION_getRecentlyUploaded = 35;

		/**
		 * Codes 36 to 38 carry a SongGroupQuery.
		 */
		static final int TRANSACTION_getSongsFromAlbum = 36;

		static final int TRANSACTION_getSongsFromArtist = 37;

		static final int TRANSACTION_getSongsFromGenre = 38;

		static final int TRANSACTION_getSongsFromPlaylist = 39;

		/**
		 * Code 40 sends three strings before the callback, in the order login, password, snsUid.
		 */
		static final int TRANSACTION_loginToSN = 40;

		/**
		 * Code 41 sends two strings, then the presence flag and a FileQueryDetail, then the
		 * callback.
		 */
		static final int TRANSACTION_loginAndSendFileToSN = 41;

		/**
		 * Codes 42 and 43 send one string and the callback. Code 43 returns nothing in the reply,
		 * so any answer reaches the caller only through the callback.
		 */
		static final int TRANSACTION_logoutFromSN = 42;

		static final int TRANSACTION_isAuthenticatedInSN = 43;

		/**
		 * Codes 44 and 45 carry no argument at all, not even a callback.
		 */
		static final int TRANSACTION_pauseCurrentUpload = 44;

		static final int TRANSACTION_pauseDownload = 45;

		/**
		 * Codes 46 and 47 send only the callback.
		 */
		static final int TRANSACTION_resumeCurrentUpload = 46;

		static final int TRANSACTION_resumeDownload = 47;

		/**
		 * Codes 48, 49 and 51 carry a FileQueryDetail and a callback.
		 */
		static final int TRANSACTION_sendFile = 48;

		static final int TRANSACTION_sendFileToSN = 49;

		/**
		 * Code 50 sends the address string, then the callback.
		 */
		static final int TRANSACTION_setUserEmailAddress = 50;

		static final int TRANSACTION_shareFile = 51;

		/**
		 * Codes 52 and 53 both carry an UploadQuery and differ only by number.
		 */
		static final int TRANSACTION_upload = 52;

		static final int TRANSACTION_cancelUpload = 53;

		/**
		 * Codes 54 to 58 take no arguments and return one string in the reply; a null string from
		 * the service reaches the caller as null.
		 */
		static final int TRANSACTION_getMovieThumbsDir = 54;

		static final int TRANSACTION_getPictThumbsDir = 55;

		static final int TRANSACTION_getAuthToken = 56;

		static final int TRANSACTION_getDataMin = 57;

		static final int TRANSACTION_getSpg = 58;

		/**
		 * Codes 59 to 72 use the same argument types as the calls without the Localy suffix: 59 to
		 * 62 a CollectionQuery, 63 to 65 a SongGroupQuery, 66 to 69 a ListQuery, 70 an
		 * AllFilesListQuery, 71 a PlaylistElementsQuery and 72 a DetailQuery.
		 */
		static final int TRANSACTION_getAllAlbumsLocaly = 59;

		static final int TRANSACTION_getAllArtistsLocaly = 60;

		static final int TRANSACTION_getAllGenresLocaly = 61;

		static final int TRANSACTION_getAllPlaylistsLocaly = 62;

		static final int TRANSACTION_getSongsFromAlbumLocaly = 63;

		static final int TRANSACTION_getSongsFromGenreLocaly = 64;

		static final int TRANSACTION_getSongsFromArtistLocaly = 65;

		static final int TRANSACTION_getMyMoviesLocaly = 66;

		static final int TRANSACTION_getMySongsLocaly = 67;

		static final int TRANSACTION_getMyPicturesLocaly = 68;

		static final int TRANSACTION_getMyDocumentLocaly = 69;

		static final int TRANSACTION_getBrowseAllFilesLocaly = 70;

		static final int TRANSACTION_getSongsFromPlaylistLocaly = 71;

		static final int TRANSACTION_getDetailedInformationLocaly = 72;

		/**
		 * Code 73 sends a single password string and the callback.
		 */
		static final int TRANSACTION_loginForWifi = 73;

		/**
		 * Code 74 sends msisdn, then password, then the callback.
		 */
		static final int TRANSACTION_loginForLink = 74;

		/**
		 * Code 75 sends just the callback.
		 */
		static final int TRANSACTION_loginForSso = 75;

		/**
		 * Code 76 sends a callback and also returns a boolean in the reply, coded as int 1 or 0.
		 */
		static final int TRANSACTION_checkServiceStateOnResume = 76;

		/**
		 * Codes 77 to 79 return a long. Code 77 takes nothing, while 78 and 79 first send a social
		 * network name.
		 */
		static final int TRANSACTION_getMaxUploadSize = 77;

		static final int TRANSACTION_getMaxUploadSizeImage = 78;

		static final int TRANSACTION_getMaxUploadSizeVideo = 79;

		/**
		 * Code 80 carries nothing and returns nothing besides the marker.
		 */
		static final int TRANSACTION_clearCache = 80;

		/**
		 * Code 81 carries a FileSizeQuery and code 82 sends file name then media type, each ending
		 * with the callback.
		 */
		static final int TRANSACTION_getActualFileSize = 81;

		static final int TRANSACTION_generateProgressiveUrl = 82;

		/**
		 * Codes 83 to 89 pass only strings and a callback. Code 83 sends four strings, 84 and 85
		 * two, 86 three, 87 one, 88 three and 89 none.
		 */
		static final int TRANSACTION_snapshotCreate = 83;

		static final int TRANSACTION_snapshotDelete = 84;

		static final int TRANSACTION_snapshotList = 85;

		static final int TRANSACTION_snapshotGet = 86;

		static final int TRANSACTION_repositoryGet = 87;

		static final int TRANSACTION_repositorySync = 88;

		/**
		 * Highest code in use; a new method appended at the end would take 90.
		 */
		static final int TRANSACTION_repositoryList = 89;

		public Stub()
		{
			// Registering this object under DESCRIPTOR is what lets asInterface hand back the
			// object itself, not a Proxy, to callers in the same process, and their calls then
			// skip parcels entirely.
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an com.brinotix.service.interfaces.BridaToServerInterface interface,
		 * generating a proxy if needed.
		 */
		public static com.brinotix.service.interfaces.BridaToServerInterface asInterface(android.os.IBinder obj)
		{
			// A null binder gives null, not a Proxy, so callers must check the result before using
			// it.
			if ((obj == null))
			{
				return null;
			}
			// queryLocalInterface returns the object attached under DESCRIPTOR only when the
			// binder lives in this process; across processes it returns null and the code falls
			// through to a Proxy.
			android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			// The instanceof test means a local object registered under this descriptor but of
			// another type is not cast; such a binder is also wrapped in a Proxy.
			if (((iin != null) && (iin instanceof com.brinotix.service.interfaces.BridaToServerInterface)))
			{
				return ((com.brinotix.service.interfaces.BridaToServerInterface) iin);
			}
			// A remote binder gets a new Proxy on every call; a caller that keeps the result
			// reuses one.
			return new com.brinotix.service.interfaces.BridaToServerInterface.Stub.Proxy(obj);
		}

		public android.os.IBinder asBinder()
		{
			// The Stub is its own binder, so passing it to another process sends this object's
			// binder.
			return this;
		}

		/**
		 * Runs once per incoming remote call, on a thread of the service process. The caller's
		 * thread stays blocked until this returns, because each Proxy call passes flags 0 rather
		 * than a one-way flag, so slow work here delays the client.
		 */
		public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
		{
			switch (code)
			{
			// Answers the framework's request for the interface name. This is the only case that
			// skips enforceInterface, since no token is sent with it.
			case INTERFACE_TRANSACTION:
			{
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_isServiceInitialized:
			{
				// enforceInterface reads the token the Proxy wrote first and throws a
				// SecurityException on a mismatch, before any argument is read, so a parcel meant
				// for another interface never reaches the implementation.
				data.enforceInterface(DESCRIPTOR);
				boolean _result = this.isServiceInitialized();
				reply.writeNoException();
				// Booleans travel as ints: true is written as 1 and false as 0, and the Proxy
				// reads any nonzero value back as true.
				reply.writeInt(((_result) ? (1) : (0)));
				return true;
			}
			case TRANSACTION_checkTotalSpaceRemotely:
			{
				data.enforceInterface(DESCRIPTOR);
				// readStrongBinder returns the callback binder the Proxy wrote, or null when the
				// Proxy was handed a null client; the result is wrapped so the service can call
				// back into the client.
				BridaToClientInterface _arg0 = BridaToClientInterface.Stub.asInterface(data.readStrongBinder());
				this.checkTotalSpaceRemotely(_arg0);
				// writeNoException is reached only when the method returned normally; it is the
				// marker the Proxy's readException consumes, and a void call writes nothing after
				// it.
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_checkUsedSpaceRemotely:
			{
				data.enforceInterface(DESCRIPTOR);
				BridaToClientInterface _arg0 = BridaToClientInterface.Stub.asInterface(data.readStrongBinder());
				this.checkUsedSpaceRemotely(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_checkFreeSpaceRemotely:
			{
				data.enforceInterface(DESCRIPTOR);
				BridaToClientInterface _arg0 = BridaToClientInterface.Stub.asInterface(data.readStrongBinder());
				this.checkFreeSpaceRemotely(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_checkAvailableSpaceRemotely:
			{
				data.enforceInterface(DESCRIPTOR);
				CheckAvailableSpaceRemotelyQuery _arg0;
				// The leading int is a presence flag. 0 means the Proxy had a null query and wrote
				// nothing more for it, so the argument stays null; any nonzero value means the
				// object's fields follow and CREATOR rebuilds them.
				if ((0 != data.readInt()))
				{
					// createFromParcel has to consume exactly what writeToParcel wrote, or the
					// callback binder read next starts at the wrong position.
					_arg0 = CheckAvailableSpaceRemotelyQuery.CREATOR.createFromParcel(data);
				}
				else
				{
					_arg0 = null;
				}
				// The callback is read after the query because the Proxy writes it after; swapping
				// the two reads would misparse the parcel.
				BridaToClientInterface _arg1 = BridaToClientInterface.Stub.asInterface(data.readStrongBinder());
				// The implementation can receive a null query when the caller passed none, and has
				// to handle that itself.
				this.checkAvailableSpaceRemotely(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_checkEmailAddressSet:
			{
				data.enforceInterface(DESCRIPTOR);
				BridaToClientInterface _arg0 = BridaToClientInterface.Stub.asInterface(data.readStrongBinder());
				this.checkEmailAddressSet(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_checkExistence:
			{
				data.enforceInterface(DESCRIPTOR);
				CheckExistenceQuery _arg0;
				if ((0 != data.readInt()))
				{
					// Same presence-flag scheme as the previous case, with CheckExistenceQuery's
					// own CREATOR.
					_arg0 = CheckExistenceQuery.CREATOR.createFromParcel(data);
				}
				else
				{
					_arg0 = null;
				}
				BridaToClientInterface _arg1 = BridaToClientInterface.Stub.asInterface(data.readStrongBinder());
				this.checkExistence(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_delete:
			{
				data.enforceInterface(DESCRIPTOR);
				DeleteQuery _arg0;
				if ((0 != data.readInt()))
				{
					_arg0 = DeleteQuery.CREATOR.createFromParcel(data);
				}
				else
				{
					_arg0 = null;
				}
				BridaToClientInterface _arg1 = BridaToClientInterface.Stub.asInterface(data.readStrongBinder());
				// Returns as soon as the implementation returns; any result of the deletion has to
				// reach the caller through _arg1.
				this.delete(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_deletePlaylist:
			{
				data.enforceInterface(DESCRIPTOR);
				DeletePlaylistQuery _arg0;
				if ((0 != data.readInt()))
				{
					_arg0 = DeletePlaylistQuery.CREATOR.createFromParcel(data);
				}
				else
				{
					_arg0 = null;
				}
				BridaToClientInterface _arg1 = BridaToClientInterface.Stub.asInterface(data.readStrongBinder());
				// The playlist variant reads its query through DeletePlaylistQuery.CREATOR, not
				// DeleteQuery's, since the field layouts belong to each type.
				this.deletePlaylist(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_simpleDownload:
			{
				data.enforceInterface(DESCRIPTOR);
				DownloadQuery _arg0;
				if ((0 != data.readInt()))
				{
					_arg0 = DownloadQuery.CREATOR.createFromParcel(data);
				}
				else
				{
					_arg0 = null;
				}
				BridaToClientInterface _arg1 = BridaToClientInterface.Stub.asInterface(data.readStrongBinder());
				// Parsed exactly like the download and cancelDownload cases; only the code brought
				// control here.
				this.simpleDownload(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_download:
			{
				data.enforceInterface(DESCRIPTOR);
				DownloadQuery _arg0;
				if ((0 != data.readInt()))
				{
					_arg0 = DownloadQuery.CREATOR.createFromParcel(data);
				}
				else
				{
					_arg0 = null;
				}
				BridaToClientInterface _arg1 = BridaToClientInterface.Stub.asInterface(data.readStrongBinder());
				// The query is a fresh object rebuilt from the parcel, not the caller's instance,
				// so later changes on the client side do not reach it.
				this.download(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_cancelDownload:
			{
				data.enforceInterface(DESCRIPTOR);
				DownloadQuery _arg0;
				if ((0 != data.readInt()))
				{
					_arg0 = DownloadQuery.CREATOR.createFromParcel(data);
				}
				else
				{
					_arg0 = null;
				}
				BridaToClientInterface _arg1 = BridaToClientInterface.Stub.asInterface(data.readStrongBinder());
				// cancelDownload receives a new DownloadQuery built from the parcel, never the
				// object used when the download began; any match between the two has to be made on
				// their contents.
				this.cancelDownload(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_getAllAlbums:
			{
				data.enforceInterface(DESCRIPTOR);
				CollectionQuery _arg0;
				if ((0 != data.readInt()))
				{
					_arg0 = CollectionQuery.CREATOR.createFromParcel(data);
				}
				else
				{
					_arg0 = null;
				}
				BridaToClientInterface _arg1 = BridaToClientInterface.Stub.asInterface(data.readStrongBinder());
				// Query and callback are new objects for this call; this method keeps nothing from
				// earlier calls.
				this.getAllAlbums(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_getAllArtists:
			{
				data.enforceInterface(DESCRIPTOR);
				CollectionQuery _arg0;
				if ((0 != data.readInt()))
				{
					_arg0 = CollectionQuery.CREATOR.createFromParcel(data);
				}
				else
				{
					_arg0 = null;
				}
				BridaToClientInterface _arg1 = BridaToClientInterface.Stub.asInterface(data.readStrongBinder());
				this.getAllArtists(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_getAllGenres:
			{
				data.enforceInterface(DESCRIPTOR);
				CollectionQuery _arg0;
				if ((0 != data.readInt()))
				{
					_arg0 = CollectionQuery.CREATOR.createFromParcel(data);
				}
				else
				{
					_arg0 = null;
				}
				BridaToClientInterface _arg1 = BridaToClientInterface.Stub.asInterface(data.readStrongBinder());
				// Same layout as the albums and artists cases; the three differ only in which
				// method is called.
				this.getAllGenres(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_getAllPictureAlbums:
			{
				data.enforceInterface(DESCRIPTOR);
				CollectionQuery _arg0;
				if ((0 != data.readInt()))
				{
					_arg0 = CollectionQuery.CREATOR.createFromParcel(data);
				}
				else
				{
					_arg0 = null;
				}
				BridaToClientInterface _arg1 = BridaToClientInterface.Stub.asInterface(data.readStrongBinder());
				this.getAllPictureAlbums(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_getAllPlaylists:
			{
				data.enforceInterface(DESCRIPTOR);
				CollectionQuery _arg0;
				if ((0 != data.readInt()))
				{
					_arg0 = CollectionQuery.CREATOR.createFromParcel(data);
				}
				else
				{
					_arg0 = null;
				}
				BridaToClientInterface _arg1 = BridaToClientInterface.Stub.asInterface(data.readStrongBinder());
				this.getAllPlaylists(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_getAllSocialNetworks:
			{
				data.enforceInterface(DESCRIPTOR);
				BridaToClientInterface _arg0 = BridaToClientInterface.Stub.asInterface(data.readStrongBinder());
				// After the token the parcel holds only the callback binder.
				this.getAllSocialNetworks(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_getAllSocialRestrictions:
			{
				data.enforceInterface(DESCRIPTOR);
				SNRestrictQuery _arg0;
				if ((0 != data.readInt()))
				{
					_arg0 = SNRestrictQuery.CREATOR.createFromParcel(data);
				}
				else
				{
					_arg0 = null;
				}
				BridaToClientInterface _arg1 = BridaToClientInterface.Stub.asInterface(data.readStrongBinder());
				// SNRestrictQuery uses the same presence flag as the other query types.
				this.getAllSocialRestrictions(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_getAllVideoCollections:
			{
				data.enforceInterface(DESCRIPTOR);
				CollectionQuery _arg0;
				if ((0 != data.readInt()))
				{
					_arg0 = CollectionQuery.CREATOR.createFromParcel(data);
				}
				else
				{
					_arg0 = null;
				}
				BridaToClientInterface _arg1 = BridaToClientInterface.Stub.asInterface(data.readStrongBinder());
				// Video collections share the CollectionQuery type with the music and picture
				// listings.
				this.getAllVideoCollections(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_getBrowseAllFiles:
			{
				data.enforceInterface(DESCRIPTOR);
				AllFilesListQuery _arg0;
				if ((0 != data.readInt()))
				{
					_arg0 = AllFilesListQuery.CREATOR.createFromParcel(data);
				}
				else
				{
					_arg0 = null;
				}
				BridaToClientInterface _arg1 = BridaToClientInterface.Stub.asInterface(data.readStrongBinder());
				// AllFilesListQuery goes through the same flag, object, callback order.
				this.getBrowseAllFiles(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_getDetailedInformation:
			{
				data.enforceInterface(DESCRIPTOR);
				DetailQuery _arg0;
				if ((0 != data.readInt()))
				{
					_arg0 = DetailQuery.CREATOR.createFromParcel(data);
				}
				else
				{
					_arg0 = null;
				}
				BridaToClientInterface _arg1 = BridaToClientInterface.Stub.asInterface(data.readStrongBinder());
				// DetailQuery arrives by value; nothing links it back to the caller's instance.
				this.getDetailedInformation(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_getMoviesFromCollection:
			{
				data.enforceInterface(DESCRIPTOR);
				PlaylistElementsQuery _arg0;
				if ((0 != data.readInt()))
				{
					_arg0 = PlaylistElementsQuery.CREATOR.createFromParcel(data);
				}
				else
				{
					_arg0 = null;
				}
				BridaToClientInterface _arg1 = BridaToClientInterface.Stub.asInterface(data.readStrongBinder());
				// Movies from a collection take a PlaylistElementsQuery, the same type as playlist
				// songs and album pictures.
				this.getMoviesFromCollection(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_getMyDocument:
			{
				data.enforceInterface(DESCRIPTOR);
				ListQuery _arg0;
				if ((0 != data.readInt()))
				{
					_arg0 = ListQuery.CREATOR.createFromParcel(data);
				}
				else
				{
					_arg0 = null;
				}
				BridaToClientInterface _arg1 = BridaToClientInterface.Stub.asInterface(data.readStrongBinder());
				// The four ListQuery cases up to getMySongs parse identically.
				this.getMyDocument(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_getMyMovies:
			{
				data.enforceInterface(DESCRIPTOR);
				ListQuery _arg0;
				if ((0 != data.readInt()))
				{
					_arg0 = ListQuery.CREATOR.createFromParcel(data);
				}
				else
				{
					_arg0 = null;
				}
				BridaToClientInterface _arg1 = BridaToClientInterface.Stub.asInterface(data.readStrongBinder());
				this.getMyMovies(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_getMyPictures:
			{
				data.enforceInterface(DESCRIPTOR);
				ListQuery _arg0;
				if ((0 != data.readInt()))
				{
					_arg0 = ListQuery.CREATOR.createFromParcel(data);
				}
				else
				{
					_arg0 = null;
				}
				BridaToClientInterface _arg1 = BridaToClientInterface.Stub.asInterface(data.readStrongBinder());
				this.getMyPictures(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_getMySongs:
			{
				data.enforceInterface(DESCRIPTOR);
				ListQuery _arg0;
				if ((0 != data.readInt()))
				{
					_arg0 = ListQuery.CREATOR.createFromParcel(data);
				}
				else
				{
					_arg0 = null;
				}
				BridaToClientInterface _arg1 = BridaToClientInterface.Stub.asInterface(data.readStrongBinder());
				this.getMySongs(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_getPageBrowseAllFiles:
			{
				data.enforceInterface(DESCRIPTOR);
				// No arguments follow the token. The int result is written after the no-exception
				// marker, which is the order the Proxy reads them in.
				int _result = this.getPageBrowseAllFiles();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_getPageDocuments:
			{
				data.enforceInterface(DESCRIPTOR);
				int _result = this.getPageDocuments();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_getPageMusic:
			{
				data.enforceInterface(DESCRIPTOR);
				// Same shape as the other page calls: one int back, nothing sent.
				int _result = this.getPageMusic();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_getPagePictures:
			{
				data.enforceInterface(DESCRIPTOR);
				int _result = this.getPagePictures();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_getPageRecentlyUploaded:
			{
				data.enforceInterface(DESCRIPTOR);
				int _result = this.getPageRecentlyUploaded();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_getPageVideo:
			{
				data.enforceInterface(DESCRIPTOR);
				// Last of the six page calls; the value is passed on as the implementation
				// returned it.
				int _result = this.getPageVideo();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_getPicturesFromAlbum:
			{
				data.enforceInterface(DESCRIPTOR);
				PlaylistElementsQuery _arg0;
				if ((0 != data.readInt()))
				{
					_arg0 = PlaylistElementsQuery.CREATOR.createFromParcel(data);
				}
				else
				{
					_arg0 = null;
				}
				BridaToClientInterface _arg1 = BridaToClientInterface.Stub.asInterface(data.readStrongBinder());
				// Album pictures use PlaylistElementsQuery just like code 23.
				this.getPicturesFromAlbum(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_getRecentlyUploaded:
			{
				data.enforceInterface(DESCRIPTOR);
				CollectionQuery _arg0;
				if ((0 != data.readInt()))
				{
					_arg0 = CollectionQuery.CREATOR.createFromParcel(data);
				}
				else
				{
					_arg0 = null;
				}
				BridaToClientInterface _arg1 = BridaToClientInterface.Stub.asInterface(data.readStrongBinder());
				// Recently uploaded items take a CollectionQuery, unlike the page call at code 32,
				// which takes nothing.
				this.getRecentlyUploaded(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_getSongsFromAlbum:
			{
				data.enforceInterface(DESCRIPTOR);
				SongGroupQuery _arg0;
				if ((0 != data.readInt()))
				{
					_arg0 = SongGroupQuery.CREATOR.createFromParcel(data);
				}
				else
				{
					_arg0 = null;
				}
				BridaToClientInterface _arg1 = BridaToClientInterface.Stub.asInterface(data.readStrongBinder());
				// The three SongGroupQuery cases differ only in the method called.
				this.getSongsFromAlbum(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_getSongsFromArtist:
			{
				data.enforceInterface(DESCRIPTOR);
				SongGroupQuery _arg0;
				if ((0 != data.readInt()))
				{
					_arg0 = SongGroupQuery.CREATOR.createFromParcel(data);
				}
				else
				{
					_arg0 = null;
				}
				BridaToClientInterface _arg1 = BridaToClientInterface.Stub.asInterface(data.readStrongBinder());
				this.getSongsFromArtist(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_getSongsFromGenre:
			{
				data.enforceInterface(DESCRIPTOR);
				SongGroupQuery _arg0;
				if ((0 != data.readInt()))
				{
					_arg0 = SongGroupQuery.CREATOR.createFromParcel(data);
				}
				else
				{
					_arg0 = null;
				}
				BridaToClientInterface _arg1 = BridaToClientInterface.Stub.asInterface(data.readStrongBinder());
				this.getSongsFromGenre(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_getSongsFromPlaylist:
			{
				data.enforceInterface(DESCRIPTOR);
				PlaylistElementsQuery _arg0;
				if ((0 != data.readInt()))
				{
					_arg0 = PlaylistElementsQuery.CREATOR.createFromParcel(data);
				}
				else
				{
					_arg0 = null;
				}
				BridaToClientInterface _arg1 = BridaToClientInterface.Stub.asInterface(data.readStrongBinder());
				this.getSongsFromPlaylist(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_loginToSN:
			{
				data.enforceInterface(DESCRIPTOR);
				// Strings are read in the order the Proxy wrote them: login, password, snsUid.
				// Parcel strings can be null, so an argument the caller left null arrives as null.
				java.lang.String _arg0 = data.readString();
				java.lang.String _arg1 = data.readString();
				java.lang.String _arg2 = data.readString();
				BridaToClientInterface _arg3 = BridaToClientInterface.Stub.asInterface(data.readStrongBinder());
				this.loginToSN(_arg0, _arg1, _arg2, _arg3);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_loginAndSendFileToSN:
			{
				data.enforceInterface(DESCRIPTOR);
				// Here two strings precede the presence flag, unlike the query calls, where the
				// flag comes right after the token.
				java.lang.String _arg0 = data.readString();
				java.lang.String _arg1 = data.readString();
				FileQueryDetail _arg2;
				if ((0 != data.readInt()))
				{
					_arg2 = FileQueryDetail.CREATOR.createFromParcel(data);
				}
				else
				{
					_arg2 = null;
				}
				BridaToClientInterface _arg3 = BridaToClientInterface.Stub.asInterface(data.readStrongBinder());
				// All four arguments are handed on together; a null file detail reaches the
				// implementation as null.
				this.loginAndSendFileToSN(_arg0, _arg1, _arg2, _arg3);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_logoutFromSN:
			{
				data.enforceInterface(DESCRIPTOR);
				java.lang.String _arg0 = data.readString();
				BridaToClientInterface _arg1 = BridaToClientInterface.Stub.asInterface(data.readStrongBinder());
				// snsUid is the only string; the callback follows it.
				this.logoutFromSN(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_isAuthenticatedInSN:
			{
				data.enforceInterface(DESCRIPTOR);
				java.lang.String _arg0 = data.readString();
				BridaToClientInterface _arg1 = BridaToClientInterface.Stub.asInterface(data.readStrongBinder());
				// Nothing besides the no-exception marker goes back, so the authentication state
				// can reach the client only through _arg1.
				this.isAuthenticatedInSN(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_pauseCurrentUpload:
			{
				data.enforceInterface(DESCRIPTOR);
				// With no callback and no result, the reply holds only the marker.
				this.pauseCurrentUpload();
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_pauseDownload:
			{
				data.enforceInterface(DESCRIPTOR);
				this.pauseDownload();
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_resumeCurrentUpload:
			{
				data.enforceInterface(DESCRIPTOR);
				BridaToClientInterface _arg0 = BridaToClientInterface.Stub.asInterface(data.readStrongBinder());
				// Resuming takes a callback although pausing at code 44 does not, so progress
				// after a resume can be reported to the caller.
				this.resumeCurrentUpload(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_resumeDownload:
			{
				data.enforceInterface(DESCRIPTOR);
				BridaToClientInterface _arg0 = BridaToClientInterface.Stub.asInterface(data.readStrongBinder());
				this.resumeDownload(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_sendFile:
			{
				data.enforceInterface(DESCRIPTOR);
				FileQueryDetail _arg0;
				if ((0 != data.readInt()))
				{
					_arg0 = FileQueryDetail.CREATOR.createFromParcel(data);
				}
				else
				{
					_arg0 = null;
				}
				BridaToClientInterface _arg1 = BridaToClientInterface.Stub.asInterface(data.readStrongBinder());
				// FileQueryDetail uses the same flag scheme as the query types.
				this.sendFile(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_sendFileToSN:
			{
				data.enforceInterface(DESCRIPTOR);
				FileQueryDetail _arg0;
				if ((0 != data.readInt()))
				{
					_arg0 = FileQueryDetail.CREATOR.createFromParcel(data);
				}
				else
				{
					_arg0 = null;
				}
				BridaToClientInterface _arg1 = BridaToClientInterface.Stub.asInterface(data.readStrongBinder());
				this.sendFileToSN(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_setUserEmailAddress:
			{
				data.enforceInterface(DESCRIPTOR);
				java.lang.String _arg0 = data.readString();
				BridaToClientInterface _arg1 = BridaToClientInterface.Stub.asInterface(data.readStrongBinder());
				// The address string is passed on as read, null included; no format check happens
				// here.
				this.setUserEmailAddress(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_shareFile:
			{
				data.enforceInterface(DESCRIPTOR);
				FileQueryDetail _arg0;
				if ((0 != data.readInt()))
				{
					_arg0 = FileQueryDetail.CREATOR.createFromParcel(data);
				}
				else
				{
					_arg0 = null;
				}
				BridaToClientInterface _arg1 = BridaToClientInterface.Stub.asInterface(data.readStrongBinder());
				// Same layout as sendFile; only the method differs.
				this.shareFile(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_upload:
			{
				data.enforceInterface(DESCRIPTOR);
				UploadQuery _arg0;
				if ((0 != data.readInt()))
				{
					_arg0 = UploadQuery.CREATOR.createFromParcel(data);
				}
				else
				{
					_arg0 = null;
				}
				BridaToClientInterface _arg1 = BridaToClientInterface.Stub.asInterface(data.readStrongBinder());
				// Upload parses like cancelUpload below; only the code tells them apart.
				this.upload(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_cancelUpload:
			{
				data.enforceInterface(DESCRIPTOR);
				UploadQuery _arg0;
				if ((0 != data.readInt()))
				{
					_arg0 = UploadQuery.CREATOR.createFromParcel(data);
				}
				else
				{
					_arg0 = null;
				}
				BridaToClientInterface _arg1 = BridaToClientInterface.Stub.asInterface(data.readStrongBinder());
				this.cancelUpload(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_getMovieThumbsDir:
			{
				data.enforceInterface(DESCRIPTOR);
				// A null string from the implementation is written as null and read back by the
				// Proxy as null.
				java.lang.String _result = this.getMovieThumbsDir();
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}
			case TRANSACTION_getPictThumbsDir:
			{
				data.enforceInterface(DESCRIPTOR);
				java.lang.String _result = this.getPictThumbsDir();
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}
			case TRANSACTION_getAuthToken:
			{
				data.enforceInterface(DESCRIPTOR);
				// The result goes straight into the reply, so the caller has it when its transact
				// returns, with no callback involved.
				java.lang.String _result = this.getAuthToken();
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}
			case TRANSACTION_getDataMin:
			{
				data.enforceInterface(DESCRIPTOR);
				java.lang.String _result = this.getDataMin();
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}
			case TRANSACTION_getSpg:
			{
				data.enforceInterface(DESCRIPTOR);
				// Same no-argument, string-result shape as the four cases before it.
				java.lang.String _result = this.getSpg();
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}
			case TRANSACTION_getAllAlbumsLocaly:
			{
				data.enforceInterface(DESCRIPTOR);
				CollectionQuery _arg0;
				if ((0 != data.readInt()))
				{
					_arg0 = CollectionQuery.CREATOR.createFromParcel(data);
				}
				else
				{
					_arg0 = null;
				}
				BridaToClientInterface _arg1 = BridaToClientInterface.Stub.asInterface(data.readStrongBinder());
				// The Localy cases from here through code 72 parse exactly like their counterparts
				// without the suffix.
				this.getAllAlbumsLocaly(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_getAllArtistsLocaly:
			{
				data.enforceInterface(DESCRIPTOR);
				CollectionQuery _arg0;
				if ((0 != data.readInt()))
				{
					_arg0 = CollectionQuery.CREATOR.createFromParcel(data);
				}
				else
				{
					_arg0 = null;
				}
				BridaToClientInterface _arg1 = BridaToClientInterface.Stub.asInterface(data.readStrongBinder());
				this.getAllArtistsLocaly(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_getAllGenresLocaly:
			{
				data.enforceInterface(DESCRIPTOR);
				CollectionQuery _arg0;
				if ((0 != data.readInt()))
				{
					_arg0 = CollectionQuery.CREATOR.createFromParcel(data);
				}
				else
				{
					_arg0 = null;
				}
				BridaToClientInterface _arg1 = BridaToClientInterface.Stub.asInterface(data.readStrongBinder());
				// Genres read a CollectionQuery, as code 15 does.
				this.getAllGenresLocaly(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_getAllPlaylistsLocaly:
			{
				data.enforceInterface(DESCRIPTOR);
				CollectionQuery _arg0;
				if ((0 != data.readInt()))
				{
					_arg0 = CollectionQuery.CREATOR.createFromParcel(data);
				}
				else
				{
					_arg0 = null;
				}
				BridaToClientInterface _arg1 = BridaToClientInterface.Stub.asInterface(data.readStrongBinder());
				this.getAllPlaylistsLocaly(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_getSongsFromAlbumLocaly:
			{
				data.enforceInterface(DESCRIPTOR);
				SongGroupQuery _arg0;
				if ((0 != data.readInt()))
				{
					_arg0 = SongGroupQuery.CREATOR.createFromParcel(data);
				}
				else
				{
					_arg0 = null;
				}
				BridaToClientInterface _arg1 = BridaToClientInterface.Stub.asInterface(data.readStrongBinder());
				// SongGroupQuery is read here as for code 36.
				this.getSongsFromAlbumLocaly(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_getSongsFromGenreLocaly:
			{
				data.enforceInterface(DESCRIPTOR);
				SongGroupQuery _arg0;
				if ((0 != data.readInt()))
				{
					_arg0 = SongGroupQuery.CREATOR.createFromParcel(data);
				}
				else
				{
					_arg0 = null;
				}
				BridaToClientInterface _arg1 = BridaToClientInterface.Stub.asInterface(data.readStrongBinder());
				this.getSongsFromGenreLocaly(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_getSongsFromArtistLocaly:
			{
				data.enforceInterface(DESCRIPTOR);
				SongGroupQuery _arg0;
				if ((0 != data.readInt()))
				{
					_arg0 = SongGroupQuery.CREATOR.createFromParcel(data);
				}
				else
				{
					_arg0 = null;
				}
				BridaToClientInterface _arg1 = BridaToClientInterface.Stub.asInterface(data.readStrongBinder());
				this.getSongsFromArtistLocaly(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_getMyMoviesLocaly:
			{
				data.enforceInterface(DESCRIPTOR);
				ListQuery _arg0;
				if ((0 != data.readInt()))
				{
					_arg0 = ListQuery.CREATOR.createFromParcel(data);
				}
				else
				{
					_arg0 = null;
				}
				BridaToClientInterface _arg1 = BridaToClientInterface.Stub.asInterface(data.readStrongBinder());
				// ListQuery is read here as for code 25.
				this.getMyMoviesLocaly(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_getMySongsLocaly:
			{
				data.enforceInterface(DESCRIPTOR);
				ListQuery _arg0;
				if ((0 != data.readInt()))
				{
					_arg0 = ListQuery.CREATOR.createFromParcel(data);
				}
				else
				{
					_arg0 = null;
				}
				BridaToClientInterface _arg1 = BridaToClientInterface.Stub.asInterface(data.readStrongBinder());
				this.getMySongsLocaly(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_getMyPicturesLocaly:
			{
				data.enforceInterface(DESCRIPTOR);
				ListQuery _arg0;
				if ((0 != data.readInt()))
				{
					_arg0 = ListQuery.CREATOR.createFromParcel(data);
				}
				else
				{
					_arg0 = null;
				}
				BridaToClientInterface _arg1 = BridaToClientInterface.Stub.asInterface(data.readStrongBinder());
				this.getMyPicturesLocaly(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_getMyDocumentLocaly:
			{
				data.enforceInterface(DESCRIPTOR);
				ListQuery _arg0;
				if ((0 != data.readInt()))
				{
					_arg0 = ListQuery.CREATOR.createFromParcel(data);
				}
				else
				{
					_arg0 = null;
				}
				BridaToClientInterface _arg1 = BridaToClientInterface.Stub.asInterface(data.readStrongBinder());
				this.getMyDocumentLocaly(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_getBrowseAllFilesLocaly:
			{
				data.enforceInterface(DESCRIPTOR);
				AllFilesListQuery _arg0;
				if ((0 != data.readInt()))
				{
					_arg0 = AllFilesListQuery.CREATOR.createFromParcel(data);
				}
				else
				{
					_arg0 = null;
				}
				BridaToClientInterface _arg1 = BridaToClientInterface.Stub.asInterface(data.readStrongBinder());
				// AllFilesListQuery is read here as for code 21.
				this.getBrowseAllFilesLocaly(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_getSongsFromPlaylistLocaly:
			{
				data.enforceInterface(DESCRIPTOR);
				PlaylistElementsQuery _arg0;
				if ((0 != data.readInt()))
				{
					_arg0 = PlaylistElementsQuery.CREATOR.createFromParcel(data);
				}
				else
				{
					_arg0 = null;
				}
				BridaToClientInterface _arg1 = BridaToClientInterface.Stub.asInterface(data.readStrongBinder());
				this.getSongsFromPlaylistLocaly(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_getDetailedInformationLocaly:
			{
				data.enforceInterface(DESCRIPTOR);
				DetailQuery _arg0;
				if ((0 != data.readInt()))
				{
					_arg0 = DetailQuery.CREATOR.createFromParcel(data);
				}
				else
				{
					_arg0 = null;
				}
				BridaToClientInterface _arg1 = BridaToClientInterface.Stub.asInterface(data.readStrongBinder());
				// Last of the Localy cases; DetailQuery is read as for code 22.
				this.getDetailedInformationLocaly(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_loginForWifi:
			{
				data.enforceInterface(DESCRIPTOR);
				java.lang.String _arg0 = data.readString();
				BridaToClientInterface _arg1 = BridaToClientInterface.Stub.asInterface(data.readStrongBinder());
				// _arg0 is the password, the only string the Proxy writes for this call.
				this.loginForWifi(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_loginForLink:
			{
				data.enforceInterface(DESCRIPTOR);
				java.lang.String _arg0 = data.readString();
				java.lang.String _arg1 = data.readString();
				BridaToClientInterface _arg2 = BridaToClientInterface.Stub.asInterface(data.readStrongBinder());
				// msisdn is read first and the password second, matching the Proxy.
				this.loginForLink(_arg0, _arg1, _arg2);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_loginForSso:
			{
				data.enforceInterface(DESCRIPTOR);
				BridaToClientInterface _arg0 = BridaToClientInterface.Stub.asInterface(data.readStrongBinder());
				this.loginForSso(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_checkServiceStateOnResume:
			{
				data.enforceInterface(DESCRIPTOR);
				BridaToClientInterface _arg0 = BridaToClientInterface.Stub.asInterface(data.readStrongBinder());
				// The only call that both takes a callback and returns a value in the reply; the
				// boolean is coded as 1 or 0.
				boolean _result = this.checkServiceStateOnResume(_arg0);
				reply.writeNoException();
				reply.writeInt(((_result) ? (1) : (0)));
				return true;
			}
			case TRANSACTION_getMaxUploadSize:
			{
				data.enforceInterface(DESCRIPTOR);
				// writeLong keeps all 64 bits: a limit of 5 GiB, 5368709120 bytes, is beyond the
				// int range and still comes back intact.
				long _result = this.getMaxUploadSize();
				reply.writeNoException();
				reply.writeLong(_result);
				return true;
			}
			case TRANSACTION_getMaxUploadSizeImage:
			{
				data.enforceInterface(DESCRIPTOR);
				java.lang.String _arg0 = data.readString();
				// The network name is read before the result is computed; a null name arrives as
				// null.
				long _result = this.getMaxUploadSizeImage(_arg0);
				reply.writeNoException();
				reply.writeLong(_result);
				return true;
			}
			case TRANSACTION_getMaxUploadSizeVideo:
			{
				data.enforceInterface(DESCRIPTOR);
				java.lang.String _arg0 = data.readString();
				// Same as the image variant; the name string alone is sent.
				long _result = this.getMaxUploadSizeVideo(_arg0);
				reply.writeNoException();
				reply.writeLong(_result);
				return true;
			}
			case TRANSACTION_clearCache:
			{
				data.enforceInterface(DESCRIPTOR);
				// No argument and no result; the caller is blocked until the implementation
				// returns.
				this.clearCache();
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_getActualFileSize:
			{
				data.enforceInterface(DESCRIPTOR);
				FileSizeQuery _arg0;
				if ((0 != data.readInt()))
				{
					_arg0 = FileSizeQuery.CREATOR.createFromParcel(data);
				}
				else
				{
					_arg0 = null;
				}
				BridaToClientInterface _arg1 = BridaToClientInterface.Stub.asInterface(data.readStrongBinder());
				// FileSizeQuery follows the usual flag, object, callback order.
				this.getActualFileSize(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_generateProgressiveUrl:
			{
				data.enforceInterface(DESCRIPTOR);
				java.lang.String _arg0 = data.readString();
				java.lang.String _arg1 = data.readString();
				BridaToClientInterface _arg2 = BridaToClientInterface.Stub.asInterface(data.readStrongBinder());
				// fileName is read before mediaType, matching the Proxy's order.
				this.generateProgressiveUrl(_arg0, _arg1, _arg2);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_snapshotCreate:
			{
				data.enforceInterface(DESCRIPTOR);
				java.lang.String _arg0 = data.readString();
				java.lang.String _arg1 = data.readString();
				java.lang.String _arg2 = data.readString();
				java.lang.String _arg3 = data.readString();
				BridaToClientInterface _arg4 = BridaToClientInterface.Stub.asInterface(data.readStrongBinder());
				// Four strings in fixed order: snapshotId, repositoryId, localPath, remotePath.
				// Nothing in the parcel marks which string is which, so reordering on one side
				// only would silently swap values.
				this.snapshotCreate(_arg0, _arg1, _arg2, _arg3, _arg4);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_snapshotDelete:
			{
				data.enforceInterface(DESCRIPTOR);
				java.lang.String _arg0 = data.readString();
				java.lang.String _arg1 = data.readString();
				BridaToClientInterface _arg2 = BridaToClientInterface.Stub.asInterface(data.readStrongBinder());
				// snapshotId first, repositoryId second, as in snapshotCreate.
				this.snapshotDelete(_arg0, _arg1, _arg2);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_snapshotList:
			{
				data.enforceInterface(DESCRIPTOR);
				java.lang.String _arg0 = data.readString();
				java.lang.String _arg1 = data.readString();
				BridaToClientInterface _arg2 = BridaToClientInterface.Stub.asInterface(data.readStrongBinder());
				// listId then urlPath, both as plain strings.
				this.snapshotList(_arg0, _arg1, _arg2);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_snapshotGet:
			{
				data.enforceInterface(DESCRIPTOR);
				java.lang.String _arg0 = data.readString();
				java.lang.String _arg1 = data.readString();
				java.lang.String _arg2 = data.readString();
				BridaToClientInterface _arg3 = BridaToClientInterface.Stub.asInterface(data.readStrongBinder());
				// snapshotGet reads repositoryId first and snapshotId second, the reverse of
				// snapshotCreate and snapshotDelete; its Proxy writes them in this same order.
				this.snapshotGet(_arg0, _arg1, _arg2, _arg3);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_repositoryGet:
			{
				data.enforceInterface(DESCRIPTOR);
				java.lang.String _arg0 = data.readString();
				BridaToClientInterface _arg1 = BridaToClientInterface.Stub.asInterface(data.readStrongBinder());
				this.repositoryGet(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_repositorySync:
			{
				data.enforceInterface(DESCRIPTOR);
				java.lang.String _arg0 = data.readString();
				java.lang.String _arg1 = data.readString();
				java.lang.String _arg2 = data.readString();
				BridaToClientInterface _arg3 = BridaToClientInterface.Stub.asInterface(data.readStrongBinder());
				// Three strings in the order repositoryId, receivedFromDate, receivedToSnapshotId;
				// the date travels as text and is not parsed here.
				this.repositorySync(_arg0, _arg1, _arg2, _arg3);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_repositoryList:
			{
				data.enforceInterface(DESCRIPTOR);
				BridaToClientInterface _arg0 = BridaToClientInterface.Stub.asInterface(data.readStrongBinder());
				// Only the callback is read, the last of the codes with no other argument.
				this.repositoryList(_arg0);
				reply.writeNoException();
				return true;
			}
			}
			// Any other code goes to Binder.onTransact, which serves the framework's own codes and
			// returns false for unknown ones.
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * Sending side: serializes each call into a parcel, sends it to the remote binder and waits
		 * for the reply, rethrowing an exception the service reported.
		 */
		private static class Proxy implements com.brinotix.service.interfaces.BridaToServerInterface
		{
			/**
			 * The remote service's binder; every call goes through its transact, and asBinder
			 * hands it out.
			 */
			private android.os.IBinder mRemote;

			Proxy(android.os.IBinder remote)
			{
				mRemote = remote;
			}

			public android.os.IBinder asBinder()
			{
				return mRemote;
			}

			public java.lang.String getInterfaceDescriptor()
			{
				// The same string each request carries as its interface token.
				return DESCRIPTOR;
			}

			public boolean isServiceInitialized() throws android.os.RemoteException
			{
				// Parcels come from a shared pool through obtain and go back through recycle in
				// the finally block, even when transact or readException throws; a parcel must not
				// be used after it is recycled.
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try
				{
					// The token goes first because enforceInterface on the service side expects it
					// at the very start of the parcel.
					_data.writeInterfaceToken(DESCRIPTOR);
					// Flags 0 make this a blocking two-way call: transact returns only after the
					// service's onTransact has finished and filled _reply.
					mRemote.transact(Stub.TRANSACTION_isServiceInitialized, _data, _reply, 0);
					// The no-exception marker sits in front of the result, so readException has to
					// come before readInt.
					_reply.readException();
					// Nonzero reads as true: the service's writeInt(1) comes back as true and
					// writeInt(0) as false.
					_result = (0 != _reply.readInt());
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				// The result was read before the finally block recycled _reply, so it is still
				// valid here.
				return _result;
			}

			public void checkTotalSpaceRemotely(BridaToClientInterface client) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// A null client is sent as a null binder; otherwise its binder is sent, so the
					// service can call back into this process.
					_data.writeStrongBinder((((client != null)) ? (client.asBinder()) : (null)));
					mRemote.transact(Stub.TRANSACTION_checkTotalSpaceRemotely, _data, _reply, 0);
					_reply.readException();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}

			public void checkUsedSpaceRemotely(BridaToClientInterface client) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeStrongBinder((((client != null)) ? (client.asBinder()) : (null)));
					mRemote.transact(Stub.TRANSACTION_checkUsedSpaceRemotely, _data, _reply, 0);
					_reply.readException();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}

			public void checkFreeSpaceRemotely(BridaToClientInterface client) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeStrongBinder((((client != null)) ? (client.asBinder()) : (null)));
					mRemote.transact(Stub.TRANSACTION_checkFreeSpaceRemotely, _data, _reply, 0);
					_reply.readException();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}

			public void checkAvailableSpaceRemotely(CheckAvailableSpaceRemotelyQuery query, BridaToClientInterface client) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// The presence flag lets a null query cross the process boundary: a lone 0 for
					// null, or 1 followed by the query's own fields.
					if ((query != null))
					{
						_data.writeInt(1);
						// Flags 0 asks for no special write behaviour; the object writes its
						// fields in its own order, which its CREATOR must read back.
						query.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					// Written after the query so that it lines up with the Stub reading the query
					// first and the callback second.
					_data.writeStrongBinder((((client != null)) ? (client.asBinder()) : (null)));
					mRemote.transact(Stub.TRANSACTION_checkAvailableSpaceRemotely, _data, _reply, 0);
					_reply.readException();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}

			public void checkEmailAddressSet(BridaToClientInterface client) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeStrongBinder((((client != null)) ? (client.asBinder()) : (null)));
					mRemote.transact(Stub.TRANSACTION_checkEmailAddressSet, _data, _reply, 0);
					_reply.readException();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}

			public void checkExistence(CheckExistenceQuery query, BridaToClientInterface client) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					if ((query != null))
					{
						_data.writeInt(1);
						query.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					_data.writeStrongBinder((((client != null)) ? (client.asBinder()) : (null)));
					// Existence checks send the query by value; the service cannot see or change
					// the caller's instance.
					mRemote.transact(Stub.TRANSACTION_checkExistence, _data, _reply, 0);
					_reply.readException();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}

			public void delete(DeleteQuery query, BridaToClientInterface client) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					if ((query != null))
					{
						_data.writeInt(1);
						query.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					_data.writeStrongBinder((((client != null)) ? (client.asBinder()) : (null)));
					// Returns once the service's delete method has returned; any further outcome
					// has to come through client.
					mRemote.transact(Stub.TRANSACTION_delete, _data, _reply, 0);
					_reply.readException();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}

			public void deletePlaylist(DeletePlaylistQuery query, BridaToClientInterface client) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					if ((query != null))
					{
						_data.writeInt(1);
						query.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					_data.writeStrongBinder((((client != null)) ? (client.asBinder()) : (null)));
					// Same order as delete, with a DeletePlaylistQuery.
					mRemote.transact(Stub.TRANSACTION_deletePlaylist, _data, _reply, 0);
					_reply.readException();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}

			public void simpleDownload(DownloadQuery query, BridaToClientInterface client) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					if ((query != null))
					{
						_data.writeInt(1);
						query.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					_data.writeStrongBinder((((client != null)) ? (client.asBinder()) : (null)));
					// simpleDownload, download and cancelDownload build identical parcels; only
					// the transaction code differs.
					mRemote.transact(Stub.TRANSACTION_simpleDownload, _data, _reply, 0);
					_reply.readException();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}

			public void download(DownloadQuery query, BridaToClientInterface client) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					if ((query != null))
					{
						_data.writeInt(1);
						query.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					_data.writeStrongBinder((((client != null)) ? (client.asBinder()) : (null)));
					// The caller's thread waits here for the service's download method to return,
					// not for the transfer itself.
					mRemote.transact(Stub.TRANSACTION_download, _data, _reply, 0);
					_reply.readException();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}

			public void cancelDownload(DownloadQuery query, BridaToClientInterface client) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					if ((query != null))
					{
						_data.writeInt(1);
						query.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					_data.writeStrongBinder((((client != null)) ? (client.asBinder()) : (null)));
					// The query is copied into the parcel, so the service side sees a new object
					// with the same fields.
					mRemote.transact(Stub.TRANSACTION_cancelDownload, _data, _reply, 0);
					_reply.readException();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}

			public void getAllAlbums(CollectionQuery query, BridaToClientInterface client) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					if ((query != null))
					{
						_data.writeInt(1);
						query.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					_data.writeStrongBinder((((client != null)) ? (client.asBinder()) : (null)));
					// The CollectionQuery calls share this body apart from their codes.
					mRemote.transact(Stub.TRANSACTION_getAllAlbums, _data, _reply, 0);
					_reply.readException();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}

			public void getAllArtists(CollectionQuery query, BridaToClientInterface client) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					if ((query != null))
					{
						_data.writeInt(1);
						query.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					_data.writeStrongBinder((((client != null)) ? (client.asBinder()) : (null)));
					mRemote.transact(Stub.TRANSACTION_getAllArtists, _data, _reply, 0);
					_reply.readException();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}

			public void getAllGenres(CollectionQuery query, BridaToClientInterface client) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					if ((query != null))
					{
						_data.writeInt(1);
						query.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					_data.writeStrongBinder((((client != null)) ? (client.asBinder()) : (null)));
					mRemote.transact(Stub.TRANSACTION_getAllGenres, _data, _reply, 0);
					_reply.readException();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}

			public void getAllPictureAlbums(CollectionQuery query, BridaToClientInterface client) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					if ((query != null))
					{
						_data.writeInt(1);
						query.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					_data.writeStrongBinder((((client != null)) ? (client.asBinder()) : (null)));
					mRemote.transact(Stub.TRANSACTION_getAllPictureAlbums, _data, _reply, 0);
					_reply.readException();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}

			public void getAllPlaylists(CollectionQuery query, BridaToClientInterface client) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					if ((query != null))
					{
						_data.writeInt(1);
						query.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					_data.writeStrongBinder((((client != null)) ? (client.asBinder()) : (null)));
					mRemote.transact(Stub.TRANSACTION_getAllPlaylists, _data, _reply, 0);
					_reply.readException();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}

			public void getAllSocialNetworks(BridaToClientInterface client) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Only the token and the callback binder go into the parcel.
					_data.writeStrongBinder((((client != null)) ? (client.asBinder()) : (null)));
					mRemote.transact(Stub.TRANSACTION_getAllSocialNetworks, _data, _reply, 0);
					_reply.readException();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}

			public void getAllSocialRestrictions(SNRestrictQuery query, BridaToClientInterface client) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					if ((query != null))
					{
						_data.writeInt(1);
						query.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					_data.writeStrongBinder((((client != null)) ? (client.asBinder()) : (null)));
					// SNRestrictQuery is written with the same presence flag as the other query
					// types.
					mRemote.transact(Stub.TRANSACTION_getAllSocialRestrictions, _data, _reply, 0);
					_reply.readException();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}

			public void getAllVideoCollections(CollectionQuery query, BridaToClientInterface client) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					if ((query != null))
					{
						_data.writeInt(1);
						query.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					_data.writeStrongBinder((((client != null)) ? (client.asBinder()) : (null)));
					// Video collections use CollectionQuery like the music and picture listings.
					mRemote.transact(Stub.TRANSACTION_getAllVideoCollections, _data, _reply, 0);
					_reply.readException();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}

			public void getBrowseAllFiles(AllFilesListQuery query, BridaToClientInterface client) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					if ((query != null))
					{
						_data.writeInt(1);
						query.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					_data.writeStrongBinder((((client != null)) ? (client.asBinder()) : (null)));
					// AllFilesListQuery goes in flag first, then its fields, then the callback.
					mRemote.transact(Stub.TRANSACTION_getBrowseAllFiles, _data, _reply, 0);
					_reply.readException();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}

			public void getDetailedInformation(DetailQuery query, BridaToClientInterface client) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					if ((query != null))
					{
						_data.writeInt(1);
						query.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					_data.writeStrongBinder((((client != null)) ? (client.asBinder()) : (null)));
					// The detail query is sent by value and the answer comes on client.
					mRemote.transact(Stub.TRANSACTION_getDetailedInformation, _data, _reply, 0);
					_reply.readException();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}

			public void getMoviesFromCollection(PlaylistElementsQuery query, BridaToClientInterface client) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					if ((query != null))
					{
						_data.writeInt(1);
						query.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					_data.writeStrongBinder((((client != null)) ? (client.asBinder()) : (null)));
					// PlaylistElementsQuery is written here as for songs in a playlist.
					mRemote.transact(Stub.TRANSACTION_getMoviesFromCollection, _data, _reply, 0);
					_reply.readException();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}

			public void getMyDocument(ListQuery query, BridaToClientInterface client) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					if ((query != null))
					{
						_data.writeInt(1);
						query.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					_data.writeStrongBinder((((client != null)) ? (client.asBinder()) : (null)));
					// The four ListQuery calls share this body apart from their codes.
					mRemote.transact(Stub.TRANSACTION_getMyDocument, _data, _reply, 0);
					_reply.readException();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}

			public void getMyMovies(ListQuery query, BridaToClientInterface client) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					if ((query != null))
					{
						_data.writeInt(1);
						query.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					_data.writeStrongBinder((((client != null)) ? (client.asBinder()) : (null)));
					mRemote.transact(Stub.TRANSACTION_getMyMovies, _data, _reply, 0);
					_reply.readException();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}

			public void getMyPictures(ListQuery query, BridaToClientInterface client) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					if ((query != null))
					{
						_data.writeInt(1);
						query.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					_data.writeStrongBinder((((client != null)) ? (client.asBinder()) : (null)));
					mRemote.transact(Stub.TRANSACTION_getMyPictures, _data, _reply, 0);
					_reply.readException();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}

			public void getMySongs(ListQuery query, BridaToClientInterface client) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					if ((query != null))
					{
						_data.writeInt(1);
						query.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					_data.writeStrongBinder((((client != null)) ? (client.asBinder()) : (null)));
					mRemote.transact(Stub.TRANSACTION_getMySongs, _data, _reply, 0);
					_reply.readException();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}

			public int getPageBrowseAllFiles() throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				int _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// No arguments follow the token; the page value comes back as the one int
					// after the marker.
					mRemote.transact(Stub.TRANSACTION_getPageBrowseAllFiles, _data, _reply, 0);
					_reply.readException();
					// Read as int to match writeInt on the service side.
					_result = _reply.readInt();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int getPageDocuments() throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				int _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getPageDocuments, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int getPageMusic() throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				int _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Same no-argument, int-result shape as the other page calls.
					mRemote.transact(Stub.TRANSACTION_getPageMusic, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int getPagePictures() throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				int _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getPagePictures, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int getPageRecentlyUploaded() throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				int _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getPageRecentlyUploaded, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int getPageVideo() throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				int _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getPageVideo, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public void getPicturesFromAlbum(PlaylistElementsQuery query, BridaToClientInterface client) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					if ((query != null))
					{
						_data.writeInt(1);
						query.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					_data.writeStrongBinder((((client != null)) ? (client.asBinder()) : (null)));
					// Album pictures reuse PlaylistElementsQuery.
					mRemote.transact(Stub.TRANSACTION_getPicturesFromAlbum, _data, _reply, 0);
					_reply.readException();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}

			public void getRecentlyUploaded(CollectionQuery query, BridaToClientInterface client) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					if ((query != null))
					{
						_data.writeInt(1);
						query.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					_data.writeStrongBinder((((client != null)) ? (client.asBinder()) : (null)));
					// getRecentlyUploaded takes a CollectionQuery, unlike getPageRecentlyUploaded,
					// which sends nothing.
					mRemote.transact(Stub.TRANSACTION_getRecentlyUploaded, _data, _reply, 0);
					_reply.readException();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}

			public void getSongsFromAlbum(SongGroupQuery query, BridaToClientInterface client) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					if ((query != null))
					{
						_data.writeInt(1);
						query.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					_data.writeStrongBinder((((client != null)) ? (client.asBinder()) : (null)));
					// The three SongGroupQuery calls share this body apart from their codes.
					mRemote.transact(Stub.TRANSACTION_getSongsFromAlbum, _data, _reply, 0);
					_reply.readException();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}

			public void getSongsFromArtist(SongGroupQuery query, BridaToClientInterface client) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					if ((query != null))
					{
						_data.writeInt(1);
						query.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					_data.writeStrongBinder((((client != null)) ? (client.asBinder()) : (null)));
					mRemote.transact(Stub.TRANSACTION_getSongsFromArtist, _data, _reply, 0);
					_reply.readException();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}

			public void getSongsFromGenre(SongGroupQuery query, BridaToClientInterface client) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					if ((query != null))
					{
						_data.writeInt(1);
						query.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					_data.writeStrongBinder((((client != null)) ? (client.asBinder()) : (null)));
					mRemote.transact(Stub.TRANSACTION_getSongsFromGenre, _data, _reply, 0);
					_reply.readException();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}

			public void getSongsFromPlaylist(PlaylistElementsQuery query, BridaToClientInterface client) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					if ((query != null))
					{
						_data.writeInt(1);
						query.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					_data.writeStrongBinder((((client != null)) ? (client.asBinder()) : (null)));
					mRemote.transact(Stub.TRANSACTION_getSongsFromPlaylist, _data, _reply, 0);
					_reply.readException();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}

			public void loginToSN(String login, String password, String snsUid, BridaToClientInterface client) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// login, password and snsUid are written as three plain strings in this order,
					// the order the Stub reads.
					_data.writeString(login);
					_data.writeString(password);
					_data.writeString(snsUid);
					_data.writeStrongBinder((((client != null)) ? (client.asBinder()) : (null)));
					mRemote.transact(Stub.TRANSACTION_loginToSN, _data, _reply, 0);
					_reply.readException();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}

			public void loginAndSendFileToSN(String login, String password, FileQueryDetail fileQueryDetail, BridaToClientInterface client) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(login);
					_data.writeString(password);
					// Here the presence flag comes third, after the two strings, and the Stub
					// reads it at the same point.
					if ((fileQueryDetail != null))
					{
						_data.writeInt(1);
						fileQueryDetail.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					_data.writeStrongBinder((((client != null)) ? (client.asBinder()) : (null)));
					mRemote.transact(Stub.TRANSACTION_loginAndSendFileToSN, _data, _reply, 0);
					_reply.readException();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}

			public void logoutFromSN(String snsUid, BridaToClientInterface client) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// One string, then the callback.
					_data.writeString(snsUid);
					_data.writeStrongBinder((((client != null)) ? (client.asBinder()) : (null)));
					mRemote.transact(Stub.TRANSACTION_logoutFromSN, _data, _reply, 0);
					_reply.readException();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}

			public void isAuthenticatedInSN(String snsUid, BridaToClientInterface client) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// The reply carries no answer; the authentication state can arrive only
					// through client.
					_data.writeString(snsUid);
					_data.writeStrongBinder((((client != null)) ? (client.asBinder()) : (null)));
					mRemote.transact(Stub.TRANSACTION_isAuthenticatedInSN, _data, _reply, 0);
					_reply.readException();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}

			public void pauseCurrentUpload() throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// The parcel holds only the token; no callback goes with a pause.
					mRemote.transact(Stub.TRANSACTION_pauseCurrentUpload, _data, _reply, 0);
					_reply.readException();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}

			public void pauseDownload() throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Same shape as pauseCurrentUpload, under its own code.
					mRemote.transact(Stub.TRANSACTION_pauseDownload, _data, _reply, 0);
					_reply.readException();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}

			public void resumeCurrentUpload(BridaToClientInterface client) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Resuming sends a callback binder, unlike pausing.
					_data.writeStrongBinder((((client != null)) ? (client.asBinder()) : (null)));
					mRemote.transact(Stub.TRANSACTION_resumeCurrentUpload, _data, _reply, 0);
					_reply.readException();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}

			public void resumeDownload(BridaToClientInterface client) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeStrongBinder((((client != null)) ? (client.asBinder()) : (null)));
					mRemote.transact(Stub.TRANSACTION_resumeDownload, _data, _reply, 0);
					_reply.readException();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}

			public void sendFile(FileQueryDetail query, BridaToClientInterface client) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					if ((query != null))
					{
						_data.writeInt(1);
						query.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					_data.writeStrongBinder((((client != null)) ? (client.asBinder()) : (null)));
					// FileQueryDetail is written with the same flag scheme as the query types.
					mRemote.transact(Stub.TRANSACTION_sendFile, _data, _reply, 0);
					_reply.readException();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}

			public void sendFileToSN(FileQueryDetail fileQueryDetail, BridaToClientInterface client) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					if ((fileQueryDetail != null))
					{
						_data.writeInt(1);
						fileQueryDetail.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					_data.writeStrongBinder((((client != null)) ? (client.asBinder()) : (null)));
					// Same layout as sendFile under another code.
					mRemote.transact(Stub.TRANSACTION_sendFileToSN, _data, _reply, 0);
					_reply.readException();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}

			public void setUserEmailAddress(String emailAddress, BridaToClientInterface client) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// The address is written as given, null included; nothing here checks its
					// format.
					_data.writeString(emailAddress);
					_data.writeStrongBinder((((client != null)) ? (client.asBinder()) : (null)));
					mRemote.transact(Stub.TRANSACTION_setUserEmailAddress, _data, _reply, 0);
					_reply.readException();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}

			public void shareFile(FileQueryDetail query, BridaToClientInterface client) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					if ((query != null))
					{
						_data.writeInt(1);
						query.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					_data.writeStrongBinder((((client != null)) ? (client.asBinder()) : (null)));
					// Shares the sendFile layout; only the code differs.
					mRemote.transact(Stub.TRANSACTION_shareFile, _data, _reply, 0);
					_reply.readException();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}

			public void upload(UploadQuery query, BridaToClientInterface client) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					if ((query != null))
					{
						_data.writeInt(1);
						query.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					_data.writeStrongBinder((((client != null)) ? (client.asBinder()) : (null)));
					// upload and cancelUpload build identical parcels; only the code tells the
					// service which method to run.
					mRemote.transact(Stub.TRANSACTION_upload, _data, _reply, 0);
					_reply.readException();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}

			public void cancelUpload(UploadQuery query, BridaToClientInterface client) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					if ((query != null))
					{
						_data.writeInt(1);
						query.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					_data.writeStrongBinder((((client != null)) ? (client.asBinder()) : (null)));
					mRemote.transact(Stub.TRANSACTION_cancelUpload, _data, _reply, 0);
					_reply.readException();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}

			public String getMovieThumbsDir() throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				java.lang.String _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getMovieThumbsDir, _data, _reply, 0);
					_reply.readException();
					// readString gives null when the service wrote a null string.
					_result = _reply.readString();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public String getPictThumbsDir() throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				java.lang.String _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getPictThumbsDir, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readString();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public String getAuthToken() throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				java.lang.String _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getAuthToken, _data, _reply, 0);
					_reply.readException();
					// The token string is returned in the reply, so the caller has it once
					// transact returns.
					_result = _reply.readString();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public String getDataMin() throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				java.lang.String _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getDataMin, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readString();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public String getSpg() throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				java.lang.String _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getSpg, _data, _reply, 0);
					_reply.readException();
					// Same no-argument, string-result shape as the other string getters.
					_result = _reply.readString();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public void getAllAlbumsLocaly(CollectionQuery query, BridaToClientInterface client) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					if ((query != null))
					{
						_data.writeInt(1);
						query.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					_data.writeStrongBinder((((client != null)) ? (client.asBinder()) : (null)));
					// The Localy calls from here through getDetailedInformationLocaly mirror the
					// calls without the suffix argument for argument.
					mRemote.transact(Stub.TRANSACTION_getAllAlbumsLocaly, _data, _reply, 0);
					_reply.readException();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}

			public void getAllArtistsLocaly(CollectionQuery query, BridaToClientInterface client) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					if ((query != null))
					{
						_data.writeInt(1);
						query.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					_data.writeStrongBinder((((client != null)) ? (client.asBinder()) : (null)));
					mRemote.transact(Stub.TRANSACTION_getAllArtistsLocaly, _data, _reply, 0);
					_reply.readException();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}

			public void getAllGenresLocaly(CollectionQuery query, BridaToClientInterface client) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					if ((query != null))
					{
						_data.writeInt(1);
						query.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					_data.writeStrongBinder((((client != null)) ? (client.asBinder()) : (null)));
					// CollectionQuery is written as in getAllGenres.
					mRemote.transact(Stub.TRANSACTION_getAllGenresLocaly, _data, _reply, 0);
					_reply.readException();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}

			public void getAllPlaylistsLocaly(CollectionQuery query, BridaToClientInterface client) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					if ((query != null))
					{
						_data.writeInt(1);
						query.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					_data.writeStrongBinder((((client != null)) ? (client.asBinder()) : (null)));
					mRemote.transact(Stub.TRANSACTION_getAllPlaylistsLocaly, _data, _reply, 0);
					_reply.readException();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}

			public void getSongsFromAlbumLocaly(SongGroupQuery query, BridaToClientInterface client) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					if ((query != null))
					{
						_data.writeInt(1);
						query.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					_data.writeStrongBinder((((client != null)) ? (client.asBinder()) : (null)));
					// SongGroupQuery is written as in getSongsFromAlbum.
					mRemote.transact(Stub.TRANSACTION_getSongsFromAlbumLocaly, _data, _reply, 0);
					_reply.readException();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}

			public void getSongsFromGenreLocaly(SongGroupQuery query, BridaToClientInterface client) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					if ((query != null))
					{
						_data.writeInt(1);
						query.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					_data.writeStrongBinder((((client != null)) ? (client.asBinder()) : (null)));
					mRemote.transact(Stub.TRANSACTION_getSongsFromGenreLocaly, _data, _reply, 0);
					_reply.readException();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}

			public void getSongsFromArtistLocaly(SongGroupQuery query, BridaToClientInterface client) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					if ((query != null))
					{
						_data.writeInt(1);
						query.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					_data.writeStrongBinder((((client != null)) ? (client.asBinder()) : (null)));
					mRemote.transact(Stub.TRANSACTION_getSongsFromArtistLocaly, _data, _reply, 0);
					_reply.readException();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}

			public void getMyMoviesLocaly(ListQuery query, BridaToClientInterface client) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					if ((query != null))
					{
						_data.writeInt(1);
						query.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					_data.writeStrongBinder((((client != null)) ? (client.asBinder()) : (null)));
					// ListQuery is written as in getMyMovies.
					mRemote.transact(Stub.TRANSACTION_getMyMoviesLocaly, _data, _reply, 0);
					_reply.readException();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}

			public void getMySongsLocaly(ListQuery query, BridaToClientInterface client) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					if ((query != null))
					{
						_data.writeInt(1);
						query.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					_data.writeStrongBinder((((client != null)) ? (client.asBinder()) : (null)));
					mRemote.transact(Stub.TRANSACTION_getMySongsLocaly, _data, _reply, 0);
					_reply.readException();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}

			public void getMyPicturesLocaly(ListQuery query, BridaToClientInterface client) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					if ((query != null))
					{
						_data.writeInt(1);
						query.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					_data.writeStrongBinder((((client != null)) ? (client.asBinder()) : (null)));
					mRemote.transact(Stub.TRANSACTION_getMyPicturesLocaly, _data, _reply, 0);
					_reply.readException();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}

			public void getMyDocumentLocaly(ListQuery query, BridaToClientInterface client) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					if ((query != null))
					{
						_data.writeInt(1);
						query.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					_data.writeStrongBinder((((client != null)) ? (client.asBinder()) : (null)));
					mRemote.transact(Stub.TRANSACTION_getMyDocumentLocaly, _data, _reply, 0);
					_reply.readException();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}

			public void getBrowseAllFilesLocaly(AllFilesListQuery query, BridaToClientInterface client) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					if ((query != null))
					{
						_data.writeInt(1);
						query.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					_data.writeStrongBinder((((client != null)) ? (client.asBinder()) : (null)));
					// AllFilesListQuery is written as in getBrowseAllFiles.
					mRemote.transact(Stub.TRANSACTION_getBrowseAllFilesLocaly, _data, _reply, 0);
					_reply.readException();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}

			public void getSongsFromPlaylistLocaly(PlaylistElementsQuery query, BridaToClientInterface client) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					if ((query != null))
					{
						_data.writeInt(1);
						query.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					_data.writeStrongBinder((((client != null)) ? (client.asBinder()) : (null)));
					mRemote.transact(Stub.TRANSACTION_getSongsFromPlaylistLocaly, _data, _reply, 0);
					_reply.readException();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}

			public void getDetailedInformationLocaly(DetailQuery query, BridaToClientInterface client) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					if ((query != null))
					{
						_data.writeInt(1);
						query.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					_data.writeStrongBinder((((client != null)) ? (client.asBinder()) : (null)));
					// Last of the Localy calls; DetailQuery is written as in
					// getDetailedInformation.
					mRemote.transact(Stub.TRANSACTION_getDetailedInformationLocaly, _data, _reply, 0);
					_reply.readException();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}

			public void loginForWifi(String password, BridaToClientInterface client) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Only the password is written; no phone number goes with this request.
					_data.writeString(password);
					_data.writeStrongBinder((((client != null)) ? (client.asBinder()) : (null)));
					mRemote.transact(Stub.TRANSACTION_loginForWifi, _data, _reply, 0);
					_reply.readException();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}

			public void loginForLink(String msisdn, String password, BridaToClientInterface client) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// msisdn first, then password, matching the Stub's read order.
					_data.writeString(msisdn);
					_data.writeString(password);
					_data.writeStrongBinder((((client != null)) ? (client.asBinder()) : (null)));
					mRemote.transact(Stub.TRANSACTION_loginForLink, _data, _reply, 0);
					_reply.readException();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}

			public void loginForSso(BridaToClientInterface client) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeStrongBinder((((client != null)) ? (client.asBinder()) : (null)));
					// Only the callback binder follows the token.
					mRemote.transact(Stub.TRANSACTION_loginForSso, _data, _reply, 0);
					_reply.readException();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}

			public boolean checkServiceStateOnResume(BridaToClientInterface client) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				boolean _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeStrongBinder((((client != null)) ? (client.asBinder()) : (null)));
					mRemote.transact(Stub.TRANSACTION_checkServiceStateOnResume, _data, _reply, 0);
					_reply.readException();
					// Nonzero reads as true, as in isServiceInitialized.
					_result = (0 != _reply.readInt());
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public long getMaxUploadSize() throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				long _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getMaxUploadSize, _data, _reply, 0);
					_reply.readException();
					// Read as long to match writeLong; reading an int would take only part of the
					// value.
					_result = _reply.readLong();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public long getMaxUploadSizeImage(String socialNetworkName) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				long _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// The network name goes before the call; a null name is sent as null.
					_data.writeString(socialNetworkName);
					mRemote.transact(Stub.TRANSACTION_getMaxUploadSizeImage, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readLong();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public long getMaxUploadSizeVideo(String socialNetworkName) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				long _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Same as the image variant, under its own code.
					_data.writeString(socialNetworkName);
					mRemote.transact(Stub.TRANSACTION_getMaxUploadSizeVideo, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readLong();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public void clearCache() throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Token only; the reply carries just the marker.
					mRemote.transact(Stub.TRANSACTION_clearCache, _data, _reply, 0);
					_reply.readException();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}

			public void getActualFileSize(FileSizeQuery query, BridaToClientInterface client) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					if ((query != null))
					{
						_data.writeInt(1);
						query.writeToParcel(_data, 0);
					}
					else
					{
						_data.writeInt(0);
					}
					_data.writeStrongBinder((((client != null)) ? (client.asBinder()) : (null)));
					// FileSizeQuery goes in flag first, then its fields.
					mRemote.transact(Stub.TRANSACTION_getActualFileSize, _data, _reply, 0);
					_reply.readException();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}

			public void generateProgressiveUrl(String fileName, String mediaType, BridaToClientInterface client) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// fileName first, then mediaType.
					_data.writeString(fileName);
					_data.writeString(mediaType);
					_data.writeStrongBinder((((client != null)) ? (client.asBinder()) : (null)));
					mRemote.transact(Stub.TRANSACTION_generateProgressiveUrl, _data, _reply, 0);
					_reply.readException();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}

			public void snapshotCreate(String snapshotId, String repositoryId, String localPath, String remotePath, BridaToClientInterface client) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// The four strings go in the declared order: snapshotId, repositoryId,
					// localPath, remotePath.
					_data.writeString(snapshotId);
					_data.writeString(repositoryId);
					_data.writeString(localPath);
					_data.writeString(remotePath);
					_data.writeStrongBinder((((client != null)) ? (client.asBinder()) : (null)));
					mRemote.transact(Stub.TRANSACTION_snapshotCreate, _data, _reply, 0);
					_reply.readException();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}

			public void snapshotDelete(String snapshotId, String repositoryId, BridaToClientInterface client) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// snapshotId first, repositoryId second, as in snapshotCreate.
					_data.writeString(snapshotId);
					_data.writeString(repositoryId);
					_data.writeStrongBinder((((client != null)) ? (client.asBinder()) : (null)));
					mRemote.transact(Stub.TRANSACTION_snapshotDelete, _data, _reply, 0);
					_reply.readException();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}

			public void snapshotList(String listId, String urlPath, BridaToClientInterface client) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// listId then urlPath.
					_data.writeString(listId);
					_data.writeString(urlPath);
					_data.writeStrongBinder((((client != null)) ? (client.asBinder()) : (null)));
					mRemote.transact(Stub.TRANSACTION_snapshotList, _data, _reply, 0);
					_reply.readException();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}

			public void snapshotGet(String repositoryId, String snapshotId, String urlPath, BridaToClientInterface client) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// repositoryId first here, then snapshotId, the reverse of snapshotCreate; the
					// Stub reads the same order.
					_data.writeString(repositoryId);
					_data.writeString(snapshotId);
					_data.writeString(urlPath);
					_data.writeStrongBinder((((client != null)) ? (client.asBinder()) : (null)));
					mRemote.transact(Stub.TRANSACTION_snapshotGet, _data, _reply, 0);
					_reply.readException();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}

			public void repositoryGet(String repositoryId, BridaToClientInterface client) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// A single repository id, then the callback.
					_data.writeString(repositoryId);
					_data.writeStrongBinder((((client != null)) ? (client.asBinder()) : (null)));
					mRemote.transact(Stub.TRANSACTION_repositoryGet, _data, _reply, 0);
					_reply.readException();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}

			public void repositorySync(String repositoryId, String receivedFromDate, String receivedToSnapshotId, BridaToClientInterface client) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// repositoryId, receivedFromDate and receivedToSnapshotId go as three strings;
					// the date is not checked or parsed here.
					_data.writeString(repositoryId);
					_data.writeString(receivedFromDate);
					_data.writeString(receivedToSnapshotId);
					_data.writeStrongBinder((((client != null)) ? (client.asBinder()) : (null)));
					mRemote.transact(Stub.TRANSACTION_repositorySync, _data, _reply, 0);
					_reply.readException();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}

			public void repositoryList(BridaToClientInterface client) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Only the callback binder follows the token.
					_data.writeStrongBinder((((client != null)) ? (client.asBinder()) : (null)));
					mRemote.transact(Stub.TRANSACTION_repositoryList, _data, _reply, 0);
					_reply.readException();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}
		}
	}

	/**
	 * Answers directly in the reply as a boolean; the only boolean call that takes no argument.
	 */
	public boolean isServiceInitialized() throws android.os.RemoteException;

	/**
	 * client may be null when the caller passed none; the Proxy then sends a null binder.
	 */
	public void checkTotalSpaceRemotely(BridaToClientInterface client) throws android.os.RemoteException;

	public void checkUsedSpaceRemotely(BridaToClientInterface client) throws android.os.RemoteException;

	public void checkFreeSpaceRemotely(BridaToClientInterface client) throws android.os.RemoteException;

	/**
	 * query and client can each arrive as null, since the Proxy sends a null marker or a null
	 * binder for them.
	 */
	public void checkAvailableSpaceRemotely(CheckAvailableSpaceRemotelyQuery query, BridaToClientInterface client) throws android.os.RemoteException;

	public void checkEmailAddressSet(BridaToClientInterface client) throws android.os.RemoteException;

	/**
	 * Same null rules for query and client as checkAvailableSpaceRemotely.
	 */
	public void checkExistence(CheckExistenceQuery query, BridaToClientInterface client) throws android.os.RemoteException;

	public void delete(DeleteQuery query, BridaToClientInterface client) throws android.os.RemoteException;

	public void deletePlaylist(DeletePlaylistQuery query, BridaToClientInterface client) throws android.os.RemoteException;

	/**
	 * Takes the same argument types as download and cancelDownload; only the method chosen tells
	 * them apart on the wire.
	 */
	public void simpleDownload(DownloadQuery query, BridaToClientInterface client) throws android.os.RemoteException;

	public void download(DownloadQuery query, BridaToClientInterface client) throws android.os.RemoteException;

	public void cancelDownload(DownloadQuery query, BridaToClientInterface client) throws android.os.RemoteException;

	public void getAllAlbums(CollectionQuery query, BridaToClientInterface client) throws android.os.RemoteException;

	public void getAllArtists(CollectionQuery query, BridaToClientInterface client) throws android.os.RemoteException;

	public void getAllGenres(CollectionQuery query, BridaToClientInterface client) throws android.os.RemoteException;

	public void getAllPictureAlbums(CollectionQuery query, BridaToClientInterface client) throws android.os.RemoteException;

	public void getAllPlaylists(CollectionQuery query, BridaToClientInterface client) throws android.os.RemoteException;

	/**
	 * No query at all, only the callback.
	 */
	public void getAllSocialNetworks(BridaToClientInterface client) throws android.os.RemoteException;

	public void getAllSocialRestrictions(SNRestrictQuery query, BridaToClientInterface client) throws android.os.RemoteException;

	public void getAllVideoCollections(CollectionQuery query, BridaToClientInterface client) throws android.os.RemoteException;

	public void getBrowseAllFiles(AllFilesListQuery query, BridaToClientInterface client) throws android.os.RemoteException;

	public void getDetailedInformation(DetailQuery query, BridaToClientInterface client) throws android.os.RemoteException;

	public void getMoviesFromCollection(PlaylistElementsQuery query, BridaToClientInterface client) throws android.os.RemoteException;

	public void getMyDocument(ListQuery query, BridaToClientInterface client) throws android.os.RemoteException;

	public void getMyMovies(ListQuery query, BridaToClientInterface client) throws android.os.RemoteException;

	public void getMyPictures(ListQuery query, BridaToClientInterface client) throws android.os.RemoteException;

	public void getMySongs(ListQuery query, BridaToClientInterface client) throws android.os.RemoteException;

	/**
	 * Returns an int straight in the reply, with no callback involved, as do the other five page
	 * getters.
	 */
	public int getPageBrowseAllFiles() throws android.os.RemoteException;

	public int getPageDocuments() throws android.os.RemoteException;

	public int getPageMusic() throws android.os.RemoteException;

	public int getPagePictures() throws android.os.RemoteException;

	public int getPageRecentlyUploaded() throws android.os.RemoteException;

	public int getPageVideo() throws android.os.RemoteException;

	public void getPicturesFromAlbum(PlaylistElementsQuery query, BridaToClientInterface client) throws android.os.RemoteException;

	public void getRecentlyUploaded(CollectionQuery query, BridaToClientInterface client) throws android.os.RemoteException;

	public void getSongsFromAlbum(SongGroupQuery query, BridaToClientInterface client) throws android.os.RemoteException;

	public void getSongsFromArtist(SongGroupQuery query, BridaToClientInterface client) throws android.os.RemoteException;

	public void getSongsFromGenre(SongGroupQuery query, BridaToClientInterface client) throws android.os.RemoteException;

	public void getSongsFromPlaylist(PlaylistElementsQuery query, BridaToClientInterface client) throws android.os.RemoteException;

	/**
	 * The argument order here fixes the parcel order in both the Proxy and the Stub.
	 */
	public void loginToSN(String login, String password, String snsUid, BridaToClientInterface client) throws android.os.RemoteException;

	/**
	 * The file detail is the third argument and is sent after the two strings.
	 */
	public void loginAndSendFileToSN(String login, String password, FileQueryDetail fileQueryDetail, BridaToClientInterface client) throws android.os.RemoteException;

	public void logoutFromSN(String snsUid, BridaToClientInterface client) throws android.os.RemoteException;

	/**
	 * Returns nothing in the reply, so any answer goes through client.
	 */
	public void isAuthenticatedInSN(String snsUid, BridaToClientInterface client) throws android.os.RemoteException;

	/**
	 * Takes no callback, so nothing can be reported back for this call.
	 */
	public void pauseCurrentUpload() throws android.os.RemoteException;

	public void pauseDownload() throws android.os.RemoteException;

	/**
	 * Takes a callback, unlike pauseCurrentUpload.
	 */
	public void resumeCurrentUpload(BridaToClientInterface client) throws android.os.RemoteException;

	public void resumeDownload(BridaToClientInterface client) throws android.os.RemoteException;

	public void sendFile(FileQueryDetail query, BridaToClientInterface client) throws android.os.RemoteException;

	public void sendFileToSN(FileQueryDetail fileQueryDetail, BridaToClientInterface client) throws android.os.RemoteException;

	public void setUserEmailAddress(String emailAddress, BridaToClientInterface client) throws android.os.RemoteException;

	public void shareFile(FileQueryDetail query, BridaToClientInterface client) throws android.os.RemoteException;

	public void upload(UploadQuery query, BridaToClientInterface client) throws android.os.RemoteException;

	public void cancelUpload(UploadQuery query, BridaToClientInterface client) throws android.os.RemoteException;

	/**
	 * Returns a string in the reply; null passes through unchanged.
	 */
	public String getMovieThumbsDir() throws android.os.RemoteException;

	public String getPictThumbsDir() throws android.os.RemoteException;

	/**
	 * Answered in the reply rather than on a callback, like the other string getters.
	 */
	public String getAuthToken() throws android.os.RemoteException;

	public String getDataMin() throws android.os.RemoteException;

	public String getSpg() throws android.os.RemoteException;

	/**
	 * Same argument types as getAllAlbums; the two differ only by transaction code.
	 */
	public void getAllAlbumsLocaly(CollectionQuery query, BridaToClientInterface client) throws android.os.RemoteException;

	public void getAllArtistsLocaly(CollectionQuery query, BridaToClientInterface client) throws android.os.RemoteException;

	public void getAllGenresLocaly(CollectionQuery query, BridaToClientInterface client) throws android.os.RemoteException;

	public void getAllPlaylistsLocaly(CollectionQuery query, BridaToClientInterface client) throws android.os.RemoteException;

	public void getSongsFromAlbumLocaly(SongGroupQuery query, BridaToClientInterface client) throws android.os.RemoteException;

	public void getSongsFromGenreLocaly(SongGroupQuery query, BridaToClientInterface client) throws android.os.RemoteException;

	public void getSongsFromArtistLocaly(SongGroupQuery query, BridaToClientInterface client) throws android.os.RemoteException;

	public void getMyMoviesLocaly(ListQuery query, BridaToClientInterface client) throws android.os.RemoteException;

	public void getMySongsLocaly(ListQuery query, BridaToClientInterface client) throws android.os.RemoteException;

	public void getMyPicturesLocaly(ListQuery query, BridaToClientInterface client) throws android.os.RemoteException;

	public void getMyDocumentLocaly(ListQuery query, BridaToClientInterface client) throws android.os.RemoteException;

	public void getBrowseAllFilesLocaly(AllFilesListQuery query, BridaToClientInterface client) throws android.os.RemoteException;

	public void getSongsFromPlaylistLocaly(PlaylistElementsQuery query, BridaToClientInterface client) throws android.os.RemoteException;

	public void getDetailedInformationLocaly(DetailQuery query, BridaToClientInterface client) throws android.os.RemoteException;

	/**
	 * Only the password is passed; the phone number is not an argument here.
	 */
	public void loginForWifi(String password, BridaToClientInterface client) throws android.os.RemoteException;

	/**
	 * msisdn and password travel in this order.
	 */
	public void loginForLink(String msisdn, String password, BridaToClientInterface client) throws android.os.RemoteException;

	public void loginForSso(BridaToClientInterface client) throws android.os.RemoteException;

	/**
	 * Takes a callback and also returns a boolean in the reply.
	 */
	public boolean checkServiceStateOnResume(BridaToClientInterface client) throws android.os.RemoteException;

	/**
	 * Returns a 64-bit value straight in the reply.
	 */
	public long getMaxUploadSize() throws android.os.RemoteException;

	/**
	 * The network name is the only argument; the limit comes back as a long.
	 */
	public long getMaxUploadSizeImage(String socialNetworkName) throws android.os.RemoteException;

	public long getMaxUploadSizeVideo(String socialNetworkName) throws android.os.RemoteException;

	public void clearCache() throws android.os.RemoteException;

	public void getActualFileSize(FileSizeQuery query, BridaToClientInterface client) throws android.os.RemoteException;

	/**
	 * fileName comes before mediaType on the wire.
	 */
	public void generateProgressiveUrl(String fileName, String mediaType, BridaToClientInterface client) throws android.os.RemoteException;

	/**
	 * Four strings in a fixed order that the Stub reads back positionally.
	 */
	public void snapshotCreate(String snapshotId, String repositoryId, String localPath, String remotePath, BridaToClientInterface client) throws android.os.RemoteException;

	public void snapshotDelete(String snapshotId, String repositoryId, BridaToClientInterface client) throws android.os.RemoteException;

	public void snapshotList(String listId, String urlPath, BridaToClientInterface client) throws android.os.RemoteException;

	/**
	 * repositoryId comes before snapshotId here, the reverse of snapshotCreate and snapshotDelete.
	 */
	public void snapshotGet(String repositoryId, String snapshotId, String urlPath, BridaToClientInterface client) throws android.os.RemoteException;

	public void repositoryGet(String repositoryId, BridaToClientInterface client) throws android.os.RemoteException;

	/**
	 * receivedFromDate is a plain string; no date type crosses the boundary.
	 */
	public void repositorySync(String repositoryId, String receivedFromDate, String receivedToSnapshotId, BridaToClientInterface client) throws android.os.RemoteException;

	/**
	 * Only the callback is passed.
	 */
	public void repositoryList(BridaToClientInterface client) throws android.os.RemoteException;
}
