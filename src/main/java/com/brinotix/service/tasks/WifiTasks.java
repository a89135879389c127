/*
 * Posts a RunnableLoginForWifiTask carrying the given mdn and password to the handler, and turns
 * the task's outcome into a ResponseResult for the client callback. On success it sends code 0 and
 * then clears the account-blocked flag in ApiConfigManager; on failure it sends the exception.
 */
package com.brinotix.service.tasks;

import android.os.Handler;
import android.os.RemoteException;

import com.brinotix.mediamanager.configuration.ApiConfigManager;
import com.brinotix.mediamanager.datalayer.gui.callback.GuiCallback;
import com.brinotix.mediamanager.datalayer.gui.endpoints.tasks.RunnableLoginForWifiTask;
import com.brinotix.mediamanager.gui.description.dto.query.ResponseResult;
import com.brinotix.mediamanager.util.AsyncTask;
import com.brinotix.service.interfaces.BridaToClientInterface;

public class WifiTasks {
    private static final String TAG = "WifiTasks";
    private Handler mHandler;

    public WifiTasks(Handler mHandler) {
        this.mHandler = mHandler;
    }

    public void loginForWifi(final String mdn, final String password, final BridaToClientInterface callback) throws RemoteException {
        GuiCallback<Boolean> callbackEx = new GuiCallback<Boolean>() {
            // Created once per login call and used by whichever outcome the task reports.
            ResponseResult respResult = new ResponseResult();
            
            @Override
            public boolean isCancelled() {
                return false;
            }
            
            @Override
            public void cancel() { }
            
            @Override
            public void taskCancel(AsyncTask task) { }
            
            @Override
            public void onSuccess(Boolean response) {
                // The Boolean response is not inspected; reaching onSuccess alone means code 0.
                respResult.setResponseResult(0);
                
                try {
                    callback.returnResponseResult(respResult);
                    // Runs only after the client call returns, so a RemoteException leaves the
                    // blocked flag unchanged.
                    ApiConfigManager.getInstance().setIsAccountBlocked(false);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            
            @Override
            public void onError(Exception exception) {
                try {
                    // No result code is set here; only the exception is attached before the
                    // callback is invoked.
                    respResult.setResponse(exception);
                    callback.returnResponseResult(respResult);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        };
        
        RunnableLoginForWifiTask runnableLoginForWifiTask = new RunnableLoginForWifiTask(callbackEx, mdn, password);
        // Returns as soon as the task is queued; the outcome arrives later on the handler's
        // thread.
        mHandler.post(runnableLoginForWifiTask);
    }
}
