/*
 * Reads the user's storage usage in the background through UsageManagerImpl and passes the Usage
 * to a GuiCallback. It catches any Exception, not only GuiException, and has no onPreExecute, so
 * the callback is never handed the task before it runs.
 */
package com.brinotix.mediamanager.datalayer.gui.endpoints.tasks;

import com.brinotix.mediamanager.datalayer.api.dv.user.impl.UsageManagerImpl;
import com.brinotix.mediamanager.datalayer.api.dv.user.resp.Usage;
import com.brinotix.mediamanager.datalayer.gui.callback.GuiCallback;
import com.brinotix.mediamanager.util.AsyncTask;

/**
 * The StorageMeterTask class is an AsyncTask responsible for getting the used storage space
 * 
 *
 */
public class StorageMeterTask extends AsyncTask<Void, Void, Usage>{
	
	
private GuiCallback<Usage> mCallback;
/**
 * Typed as Exception so that any failure from get can be stored and passed to onError.
 */
private Exception mBackgroundException = null;
	
	public StorageMeterTask(GuiCallback<Usage> callback){
		mCallback = callback;
	}
	
    
    @Override
    protected Usage doInBackground(Void... params) {
    	UsageManagerImpl impl = new UsageManagerImpl();
    	Usage usage;
		try {
			usage = impl.get();
            return usage;
		} catch (Exception e) {
			mBackgroundException = e;
			return null;
		}
    }


	@Override
	protected void onPostExecute(Usage result) {	
		if (result != null){
			mCallback.onSuccess(result);
		} else {
			// A null usage with no exception reaches onError with null.
			mCallback.onError(mBackgroundException);
		}
	}
   
    
}
