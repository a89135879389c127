/*
 * Performs snapshot delete, create, list and get requests against the DV service through LCC
 * operations and converts the results into the application's response types. Each public call
 * first runs getAndInitDV, which clears the shared error, obtains an auth token if needed, fetches
 * the DV factory, sets its token and user uid, and lists repositories so that a missing one is
 * created. Operation callbacks store either a converted result or a GuiException in instance
 * fields, which the caller reads right after run() returns. On a 401 or 403 code the token is
 * refreshed and the operation retried once; other errors are thrown.
 */
package com.brinotix.mediamanager.datalayer.api.dv.snapshot.impl;

import com.bridato.lcc.LCCCallback;
import com.bridato.lcc.LCCException;
import com.bridato.lcc.LCCOperation;
import com.bridato.lcc.LCCResponse;
import com.bridato.lcc.dv.DVOperationFactory;
import com.bridato.lcc.dv.model.Repositories;
import com.bridato.lcc.dv.model.Repository;
import com.bridato.lcc.dv.model.Snapshot;
import com.bridato.lcc.dv.model.SnapshotDescription;
import com.bridato.lcc.dv.model.Snapshots;
import com.brinotix.mediamanager.configuration.ApiConfigManager;
import com.brinotix.mediamanager.datalayer.api.dv.snapshot.SnapshotManager;
import com.brinotix.mediamanager.datalayer.api.exceptions.GuiException;
import com.brinotix.mediamanager.datalayer.api.sng.IAuthenticationManager;
import com.brinotix.mediamanager.datalayer.api.sng.impl.AuthenticationManagerFactory;
import com.brinotix.mediamanager.util.Log;
import com.brinotix.service.HUXApplication;

import java.io.IOException;

public class SnapshotManagerImpl implements SnapshotManager {

	private static final String LOGTAG = "SnapshotManager";

	/**
	 * DV operation factory, replaced on every call by createRepositoryIfNecessary and also used by
	 * RepoListCallback to create a repository.
	 */
	DVOperationFactory dv;

	IAuthenticationManager _authManager = AuthenticationManagerFactory.getAuthManager();

	ApiConfigManager _apiConfigManager = ApiConfigManager.getInstance();

	/**
	 * Error slot written by every failure callback through handleLCCError and checked after each
	 * run(); it is cleared only in getAndInitDV and before a retry.
	 */
	GuiException _ge = null;

	/**
	 * Result slots filled by the success callbacks; each public method resets its own slot to null
	 * first, so a previous call's result is not returned.
	 */
	private com.brinotix.mediamanager.datalayer.api.dv.user.resp.SnapshotDescription _snapshotDescription;

	private com.brinotix.mediamanager.datalayer.api.dv.user.resp.Snapshots _snapshots;

	private com.brinotix.mediamanager.datalayer.api.dv.user.resp.Snapshot _snapshot;

	/**
	 * Repository name shared with RepoListCallback, which has no parameter for it, so it must be
	 * set before getAndInitDV runs.
	 */
	String mRepositoryname = null;

	@Override
	public void delete(String snapshotUid, String repository) throws GuiException {

        mRepositoryname = repository;

		getAndInitDV();

		LCCOperation operation = dv.newSnapshotDeleteOperation(repository, snapshotUid, null, _deleteSnapshotCallback);
		operation.run();

		// Status 404 is renamed to err_filenotfound before the auth check, so a missing snapshot
		// is thrown under that code rather than retried.
		if (_ge != null) {
			if (_ge.getCode().equals("404"))
				_ge.setCode("err_filenotfound");

			// A 401 or 403 triggers one retry: the error is cleared, a fresh token is requested
			// and copied into dv, and a new operation is built with the same callback; a second
			// failure of any code is thrown.
			if (_ge.getCode().equals("401") || (_ge.getCode().equals("403"))) {
				_ge = null;
				_authManager.getAuthenticationToken();
				dv.setToken(_apiConfigManager.getShortLivedToken());
				operation = dv.newSnapshotDeleteOperation(repository, snapshotUid, null, _deleteSnapshotCallback);
				operation.run();
				if (_ge != null) {
					throw _ge;
				}

			} else {
				throw _ge;
			}
		}
	}

	@Override
	public com.brinotix.mediamanager.datalayer.api.dv.user.resp.SnapshotDescription create(String snapshotName, String repositoryName, String[] paths)
			throws GuiException {
		_snapshotDescription = null;

		// We will create the repository this snapshot will use
        mRepositoryname = repositoryName;

        getAndInitDV();

		LCCOperation operation = dv.newSnapshotCreateOperation(repositoryName, snapshotName, paths, null,
				_createSnapshotCallback);

		operation.run();
		// Unlike delete, list and get, create does not rename a 404, so that error is thrown with
		// the code produced by handleLCCError.
		if (_ge != null) {
			if (_ge.getCode().equals("401") || (_ge.getCode().equals("403"))) {
				_snapshotDescription = null;
				_ge = null;
				_authManager.getAuthenticationToken();
				dv.setToken(_apiConfigManager.getShortLivedToken());
				operation = dv.newSnapshotCreateOperation(repositoryName, snapshotName, paths, null,
						_createSnapshotCallback);

				operation.run();
				if (_ge != null) {
					throw _ge;
				}

			} else {
				throw _ge;
			}

		}
		return _snapshotDescription;
	}

	@Override
	public com.brinotix.mediamanager.datalayer.api.dv.user.resp.Snapshots list(String repositoryName) throws GuiException {
		_snapshots = null;

		// We will create the repository this snapshot will use
        mRepositoryname = repositoryName;

        // Get token, repository operation factory and (re)initialize creation
        // of repository
        getAndInitDV();

		LCCOperation operation = dv.newSnapshotListOperation(repositoryName, null, _listSnapshotsCallback);
		operation.run();
		if (_ge != null) {

			if (_ge.getCode().equals("404"))
				_ge.setCode("err_filenotfound");

			if (_ge.getCode().equals("401") || (_ge.getCode().equals("403"))) {
				_snapshots = null;
				_ge = null;
				_authManager.getAuthenticationToken();
				dv.setToken(_apiConfigManager.getShortLivedToken());
				operation = dv.newSnapshotListOperation(repositoryName, null, _listSnapshotsCallback);
				operation.run();
				if (_ge != null) {
					throw _ge;
				}

			} else {
				throw _ge;
			}
		}
		return _snapshots;
	}

	@Override
	public com.brinotix.mediamanager.datalayer.api.dv.user.resp.Snapshot get(String repositoryName, String snapshotUid) throws GuiException {
		_snapshot = null;

		// We will create the repository this snapshot will use
        mRepositoryname = repositoryName;

        getAndInitDV();

		LCCOperation operation = dv.newSnapshotGetOperation(repositoryName, snapshotUid, null, _getSnapshotCallback);
		operation.run();
		if (_ge != null) {
			if (_ge.getCode().equals("404"))
				_ge.setCode("err_filenotfound");

			if (_ge.getCode().equals("401") || (_ge.getCode().equals("403"))) {
				_snapshot = null;
				_ge = null;
				_authManager.getAuthenticationToken();
				dv.setToken(_apiConfigManager.getShortLivedToken());
				operation = dv.newSnapshotGetOperation(repositoryName, snapshotUid, null, _getSnapshotCallback);
				operation.run();
				if (_ge != null) {
					// Of the four operations, get alone logs the error before throwing it.
					Log.d(LOGTAG, _ge);
					throw _ge;
				}

			} else {
				Log.d(LOGTAG, _ge);
				throw _ge;
			}
		}
		return _snapshot;
	}

    private void getAndInitDV() throws GuiException {

        // Because _ge is cleared only here, a failure recorded by the repository list or create
        // step is still in _ge when the caller checks it after its own operation.
        _ge = null;

        _authManager.getAuthTokenIfNeeded();

        createRepositoryIfNecessary();
    }

	/**
	 * On each invocation of driver we will get auth token and then create the repository if needed
	 * 
	 * @throws GuiException
	 */
	private void createRepositoryIfNecessary() throws GuiException {

		Log.d(LOGTAG, "createRepositoryIfNecessary");

		// The factory comes from the application singleton; without it no operation can be built,
		// so the call fails with err_io.
		HUXApplication HUX = HUXApplication.theApplication();

		dv = HUX.getDV();

		if (dv == null) {
			Log.d(LOGTAG, "createRepositoryIfNecessary ERROR!!!!!!!!!!");
			throw new GuiException("err_io");
		}
		// Token and user uid are read from ApiConfigManager on every call, so a token refreshed by
		// the auth manager is picked up by the next call.
		dv.setToken(_apiConfigManager.getShortLivedToken());
		dv.setUserUid(_apiConfigManager.getDvUserUid());

		/*
		 * Create repository if it doesn't exist
		 */
		LCCOperation operation = dv.newRepositoryListOperation(null, new RepoListCallback());
		operation.run();
	}

	/**
	 * Delete has no result to store: success is only logged, and failure goes to _ge.
	 */
	LCCCallback _deleteSnapshotCallback = new LCCCallback() {
		@Override
		public void onFailure(Throwable t) {
			handleLCCError(t);
		}

		@Override
		public void onProgress(long bytesTransfered, long bytesTotal) {
		}

		@Override
		public void onSuccess(LCCResponse lccResponse) {
			Log.d(LOGTAG, "_deleteSnapshotCallback success");
		}
	};

	LCCCallback _createSnapshotCallback = new LCCCallback() {
		@Override
		public void onFailure(Throwable t) {
			handleLCCError(t);
		}

		@Override
		public void onProgress(long bytesTransfered, long bytesTotal) {
		}

		@Override
		public void onSuccess(LCCResponse lccResponse) {
			// The response object is cast to the LCC type this operation returns and converted
			// before it is stored in _snapshotDescription.
			SnapshotDescription snapshotDescription = (SnapshotDescription) lccResponse.getObject();
			_snapshotDescription = com.brinotix.mediamanager.datalayer.api.convertor.Convertor
					.convert(snapshotDescription);
		}
	};

	LCCCallback _listSnapshotsCallback = new LCCCallback() {
		@Override
		public void onFailure(Throwable t) {
			handleLCCError(t);
		}

		@Override
		public void onProgress(long bytesTransfered, long bytesTotal) {
		}

		@Override
		public void onSuccess(LCCResponse lccResponse) {
			Snapshots snapshots = (com.bridato.lcc.dv.model.Snapshots) lccResponse.getObject();
			_snapshots = com.brinotix.mediamanager.datalayer.api.convertor.Convertor.convert(snapshots);
		}
	};

	LCCCallback _getSnapshotCallback = new LCCCallback() {
		@Override
		public void onFailure(Throwable t) {
			Log.d(LOGTAG, "onFailure" + t.toString());
			handleLCCError(t);
		}

		@Override
		public void onProgress(long bytesTransfered, long bytesTotal) {
		}

		@Override
		public void onSuccess(LCCResponse lccResponse) {
			Snapshot snapshot = (Snapshot) lccResponse.getObject();
			_snapshot = com.brinotix.mediamanager.datalayer.api.convertor.Convertor.convert(snapshot);
		}
	};

	/**
	 * Maps a failure to a GuiException. An IOException becomes err_io with the cause kept, an
	 * LCCException passes its numeric status code, whose resulting code the callers compare
	 * against 404, 401 and 403, and anything else becomes err_clientprotocol.
	 */
	private void handleLCCError(Throwable t) {

		Log.e(LOGTAG, "Something bad happened", (Exception) t);
		int errorCode;

		if (t instanceof IOException) {
			_ge = new GuiException("err_io", t.getMessage(), (IOException)t);
		} else if (t instanceof LCCException) {
			errorCode = ((LCCException) t).getStatusCode();
			_ge = new GuiException(errorCode, t.getMessage());
		} else {
			_ge = new GuiException("err_clientprotocol", t.getMessage());
		}
	}

    /***************************************************
     * Repository callbacks, listen and create
     ***************************************************
     */
    private class RepoListCallback implements LCCCallback {

        public void onFailure(Throwable t) {
            handleLCCError(t);
        }

        public void onProgress(long bytesTransfered, long bytesTotal) {

        }

        public void onSuccess(LCCResponse lccResponse) {

            Repositories repositories = (Repositories) lccResponse.getObject();

            boolean repoExists = false;

            for (int i = 0; i < repositories.getRepositoryList().size(); i++) {
                Repository tempRepo = (Repository) repositories.getRepositoryList().get(i);

                // Names are compared ignoring case, so an existing repository named Photos
                // satisfies a request for photos, and no create is issued.
                if (tempRepo.getName().equalsIgnoreCase(mRepositoryname)) {
                    repoExists = true;
                    break;
                }
            }

            if (!repoExists) {
                // A missing repository is created under mRepositoryname; a creation failure goes
                // through handleLCCError into _ge like any other error.
                LCCOperation lccOperation = dv.newRepositoryCreateOperation(mRepositoryname, null,
                        new RepoCreateCallback());
                lccOperation.run();
            } else {
                Log.d(LOGTAG, "repository= " + mRepositoryname + " exists");
            }
        }
    }

    private class RepoCreateCallback implements LCCCallback {

        public void onFailure(Throwable t) {
            Log.e(LOGTAG, "Something bad creating Repro", (Exception) t);
            handleLCCError(t);
        }

        public void onProgress(long bytesTransfered, long bytesTotal) {

        }

        public void onSuccess(LCCResponse lccResponse) {

            // Success only logs the created repository's name; nothing else reads the response.
            Repository repository = (Repository) lccResponse.getObject();
            Log.d(LOGTAG, repository.getName() + " created");
        }
    }
}
