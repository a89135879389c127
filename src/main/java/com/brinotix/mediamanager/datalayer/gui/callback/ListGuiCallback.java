package com.brinotix.mediamanager.datalayer.gui.callback;

import com.brinotix.mediamanager.util.AsyncTask;

/**
 * Interface containing abstract methods that dataImp should execute
 * after excuting dataEndPoint methods.<br>
 * This methods will be called in main Thread so application
 * could update UI (User Interface components).
 *
 */
public interface ListGuiCallback<T> {
    /**
     * This method is called after the GuiDataService method has been executed
     */
    public void onSuccess(T inst);

    /**
     * This method is called after the GuiDataService method fails
     */
    public void onError(Exception error);

    /**
     * This method is called after the GuiDataService method stop downloading or uploading
     */
    public void cancel();

    /**
     * This method is called after the GuiDataService method stop downloading or uploading
     */
    public boolean isCanelled();

    /**
     * This method is called to store the first {@link AsyncTask} instance
     */
    public void taskCancelFirst(AsyncTask task);

    /**
     * This method is called to store the second {@link AsyncTask} instance
     */
    public void taskCancelSecond(AsyncTask task);
    
}
