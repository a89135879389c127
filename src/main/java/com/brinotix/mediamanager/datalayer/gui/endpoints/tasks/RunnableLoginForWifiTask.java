package com.brinotix.mediamanager.datalayer.gui.endpoints.tasks;

import com.brinotix.mediamanager.datalayer.gui.callback.GuiCallback;

/**
 * Runnable class who handles the login for wifi requests.
 * 
 * 
 */
public class RunnableLoginForWifiTask implements Runnable {

  /* The callback. */
  private GuiCallback<Boolean> mCallback = null;

  /* The password used for login. */
  private String mPassword = "";

  /* The mdn of the user uses for login. */
  private String mMdn;

  /**
   * Constructor.
   * 
   * @param callback The callback to be executed.
   * @param mdn the mdn of the user to use for login.
   * @param password The password used for login.
   */
  public RunnableLoginForWifiTask(GuiCallback<Boolean> callback, String mdn, String password) {

    // Initialize callback.
    mCallback = callback;

    // Stored as given; the empty default only remains until the constructor sets it.
    mPassword = password;
    mMdn = mdn;

  }

  /**
   * A new login task on each run; the Boolean result goes to the callback.
   */
  @Override
  public void run() {

    // Create a new asyntask.
    LoginForWifiTask task = new LoginForWifiTask(mCallback, mMdn, mPassword);
    task.execute();
  }
}
