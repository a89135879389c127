/*
 * Uploads one file to a social network's default folder in the background and reports through a
 * CommunityCallback. doInBackground copies the network id, content token, file path and title from
 * the FileQueryDetail into an UploadDto and passes it to MediaManagerImpl.uploadDefaultFolder.
 * onPostExecute sends true to onSuccess and a 403 exception to onNeadAuthorization. Every other
 * case goes to onError, including a false result with no exception.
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
 * The SNSendFileTask class is an AsyncTask in Android at upload asynchronous file to SN
 * 
 *
 */
public class SNSendFileTask extends AsyncTask<Void,Void,Boolean> {
		
	GuiException mBackgroundException = null;
	FileQueryDetail mFileQuery = null;
	CommunityCallback<Boolean> mCallback = null;
	
	public SNSendFileTask(FileQueryDetail fq, CommunityCallback<Boolean> cb){
		mFileQuery = fq;
		mCallback = cb;
	}
	
	@Override
	protected Boolean doInBackground(Void... params) {
		UploadDto uploadDto = new UploadDto();
		uploadDto.setSnsUid(mFileQuery.getSnsUid());
		uploadDto.setContentToken(mFileQuery.getContentToken());
		// getPath() returns an object whose own getPath() string is the file location that gets
		// sent.
		uploadDto.setFileToSend(mFileQuery.getPath().getPath());
		uploadDto.setTitle(mFileQuery.getTitle());

		try {
			MediaManager mediaManager = new MediaManagerImpl();
			boolean sendFileToDefaultSn;
			sendFileToDefaultSn = mediaManager.uploadDefaultFolder(uploadDto);
			return sendFileToDefaultSn;
		} catch (GuiException e) {
			mBackgroundException = e;
			// Null signals an exception; a false result from the upload is passed on as false.
			return null;
		}
	}
	
	@Override
	protected void onPreExecute() {
		mCallback.taskCancel(this);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		if (result != null && result)
			mCallback.onSuccess(result);
		else {
			// The code is compared with the string "403"; when the upload returned false without
			// throwing, mBackgroundException is null and onError receives null.
			if (mBackgroundException != null && mBackgroundException.getCode().equals(String.valueOf(403)))
				mCallback.onNeadAuthorization();
			else			
			mCallback.onError(mBackgroundException);			
		}		
	}

}
