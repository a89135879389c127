/*
 * Runs three repository operations on RepositoryManager: get one repository, list all
 * repositories, and sync one. Each call starts a fresh Thread that calls the manager, builds a
 * ResponseResult or list, and reports to the client's BridaToClientInterface exactly once. The
 * threads of one instance share _repositoryManager and can run at the same time. RemoteExceptions
 * from the client are printed and otherwise ignored.
 */
package com.brinotix.service.tasks;

import android.os.Handler;
import android.os.RemoteException;

import com.brinotix.mediamanager.datalayer.api.dv.user.RepositoryManager;
import com.brinotix.mediamanager.datalayer.api.dv.user.impl.RepositoryManagerImpl;
import com.brinotix.mediamanager.datalayer.api.dv.user.resp.RepositoryItem;
import com.brinotix.mediamanager.datalayer.api.exceptions.GuiException;
import com.brinotix.mediamanager.gui.description.dto.query.ResponseResult;
import com.brinotix.mediamanager.util.Log;
import com.brinotix.service.interfaces.BridaToClientInterface;

import java.util.ArrayList;

public class RepositoryTasks{
	
	private static final String LOG_TAG = "RepositoryTasks";
	private Handler mHandler=null;
	/**
	 * One manager per RepositoryTasks, shared by every thread this instance starts.
	 */
	RepositoryManager _repositoryManager = new RepositoryManagerImpl();
	
	public RepositoryTasks(Handler mHandler){
		this.mHandler = mHandler;
	}
	
	 /**
	  * Returns at once; the client hears back later from the new thread.
	  */
	 public void repositoryGet(final String repo,final BridaToClientInterface callback){
		class ThreadGet extends Thread{
			String mRepo;
			BridaToClientInterface mCallback;
			
			public ThreadGet(final String repo,final BridaToClientInterface callback){
				mRepo = repo;
				mCallback = callback;
			}
			
			public void run(){
				Log.d(LOG_TAG, "> repository get");
				ResponseResult result = new ResponseResult();
				try {
					// On success the result carries the returned string as its message and code 0.
					// On GuiException the exception is set instead, and the client is still
					// called.
					String res = _repositoryManager.get(mRepo);
					result.setResponseMessage(res);
					result.setResponseResult(0);
				} catch (GuiException e) {
					result.setResponse(e);
					e.printStackTrace();
				}
				
				try{
					mCallback.returnResponseResult(result);
				}catch(RemoteException ex){
					ex.printStackTrace();
				}
				Log.d(LOG_TAG, "< repository get");
			}
		}
		
		ThreadGet thread = new ThreadGet(repo,callback);
		thread.start();
	 }
	 
	 public void repositoryList(final BridaToClientInterface callback){
		 class ThreadRepositoryList extends Thread{
			 BridaToClientInterface mCallback;
			 
			 public ThreadRepositoryList(final BridaToClientInterface callback){
				 mCallback = callback;
			 }
			 
			 public void run(){
				Log.d(LOG_TAG, "> repository list");
				ResponseResult result = new ResponseResult();
				// Starts empty, so if list() throws, the size check below sees 0 and the error
				// result is sent.
				ArrayList<RepositoryItem> resList = new ArrayList<RepositoryItem>();
				try {
					resList = _repositoryManager.list();
					result.setResponseResult(0);
				} catch (GuiException e) {
					result.setResponse(e);
					e.printStackTrace();
				}
				
				try{
					// Example: three items go to the client through returnListRepository. A
					// successful call returning zero items instead sends a ResponseResult with
					// code 0 and no list.
					if(resList.size()>0){
						Log.d(LOG_TAG,"Returning List");
						mCallback.returnListRepository(resList);
					}else{
						Log.d(LOG_TAG,"No List");
						mCallback.returnResponseResult(result);
					}
				}catch(RemoteException ex){
					ex.printStackTrace();
				}
				Log.d(LOG_TAG, "< repository repositoryList");
			 }
		 }

		 ThreadRepositoryList thread = new ThreadRepositoryList(callback);
		 thread.start();
	 }

	 /**
	  * The method takes ifModifiedSince before path, but the manager's sync takes them in the
	  * opposite order, as mapped on the sync call.
	  */
	 public void repositorySync(final String repo,final String ifModifiedSince,final String path,final BridaToClientInterface callback){
		class ThreadSync extends Thread{
			String mRepo;
			String mPath;
			String mIfModifiedSince;
			BridaToClientInterface mCallback;
			
			public ThreadSync(final String repo,final String ifModifiedSince,final String path,final BridaToClientInterface callback){
				mRepo= repo;
				mPath=path;
				mIfModifiedSince= ifModifiedSince;
				mCallback = callback;
			}
			
			public void run(){
				Log.d(LOG_TAG, "> repository sync");
				ResponseResult result = new ResponseResult();
				try {
					boolean goodRun = _repositoryManager.sync(mRepo,mPath,mIfModifiedSince);
					// A false return from sync maps to result code 0x1D, and true maps to 0.
					result.setResponseResult(goodRun ? 0 : 0x1D);
				} catch (GuiException e) {
					result.setResponse(e);
					e.printStackTrace();
				}
						
				try{
					mCallback.returnResponseResult(result);
				}catch(RemoteException ex){
					ex.printStackTrace();
				}
				Log.d(LOG_TAG, "< repository sync");
			}
		}
		
		ThreadSync thread = new ThreadSync(repo,ifModifiedSince,path,callback);
		thread.start();
	 }
	
}
