/*
 * Logs into a social network and uploads one file in a single request through
 * MediaManagerImpl.uploadDefaultFolder. doInBackground copies the file query and credentials into
 * an UploadDto and returns the upload result. If a GuiException is thrown, it returns null and
 * keeps the exception in mBackgroundException. onPostExecute reads that shared field to choose
 * among onSuccess, onNeadAuthorization and onError.
 */
package com.brinotix.mediamanager.datalayer.gui.endpoints.tasks;

import com.brinotix.mediamanager.datalayer.api.exceptions.GuiException;
import com.brinotix.mediamanager.datalayer.api.sng.community.req.FileQueryDetail;
import com.brinotix.mediamanager.datalayer.api.sng.community.req.UploadDto;
import com.brinotix.mediamanager.datalayer.api.sng.media.MediaManager;
import com.brinotix.mediamanager.datalayer.api.sng.media.impl.MediaManagerImpl;
import com.brinotix.mediamanager.datalayer.gui.callback.CommunityCallback;
import com.brinotix.mediamanager.util.AsyncTask;

/**
 * SNLoginAndSendFileTask Class
 *
 */
public class SNLoginAndSendFileTask extends AsyncTask<Void, Void, Boolean> {
	/**
	 * Set only when the upload throws. It stays null when the upload simply returns false.
	 */
	GuiException mBackgroundException = null;
	FileQueryDetail mFileQuery = null;
	CommunityCallback<Boolean> mCallback = null;
	String mLogin = "";
	String mPassword = "";
	
	public SNLoginAndSendFileTask(String login, String password, FileQueryDetail fileQueryDetail,
			CommunityCallback<Boolean> callback) {
		mFileQuery = fileQueryDetail;
		mCallback = callback;
		mLogin = login;
		mPassword = password;
	}
	
	@Override
	protected Boolean doInBackground(Void... params) {
		Boolean outcome;
		UploadDto upload = new UploadDto();
		upload.setSnsUid(mFileQuery.getSnsUid());
		upload.setContentToken(mFileQuery.getContentToken());
		// mFileQuery and its Path must be non-null here, otherwise this line throws. The DTO
		// receives the path string, not the Path object.
		upload.setFileToSend(mFileQuery.getPath().getPath());
		upload.setSNLogin(mLogin);
		upload.setSNPassword(mPassword);
		upload.setTitle(mFileQuery.getTitle());
		try {
			MediaManager mediaManager = new MediaManagerImpl();
			boolean result = mediaManager.uploadDefaultFolder(upload);
			outcome = result;
			
		} catch (GuiException e) {
			mBackgroundException = e;
			outcome = null;
		}

		return outcome;
	}

	/**
	 * Need to be called on the UI thread.
	 */
	@Override
    protected void onPreExecute() {
    	// The task hands itself to the callback's taskCancel before any work starts.
    	mCallback.taskCancel(this);
    }

	@Override
	protected void onPostExecute(Boolean result) {
		if (result != null && result == true)
			mCallback.onSuccess(result);
		else {
			// A false result leaves the exception null, so that case reaches onError with a null
			// argument.
			if (mBackgroundException != null && mBackgroundException.getCode().equals(String.valueOf(403)))
				mCallback.onNeadAuthorization();
			else	
				mCallback.onError(mBackgroundException);
		}
	}
}
