package com.brinotix.mediamanager.datalayer.gui.callback;

import com.brinotix.mediamanager.util.AsyncTask;

/**
 * Interface containing abstract methods that dataImp should execute
 * after excuting dataEndPoint methods.<br>
 * This methods will be called in main Thread so application
 * could update UI (User Interface components).
 *
 */
public interface GuiCallback<T> {
    /**
     * This method is called after the GuiDataService method has been executed
     * to return some info to user
     */
    public void onSuccess(T inst);

    /**
     * This method is called after the GuiDataService method fails
     * @param error
     */
    public void onError(Exception error);

    /**
     * This method cancels the running GuiDataService method
     */
    public void cancel();

    /**
     * This method returns whether the GuiDataService method has been cancelled
     */
    public boolean isCancelled();

    /**
     * This method is called to store the {@link AsyncTask} instance
     */
    public void taskCancel(AsyncTask task);


}
