/*
 * Marks a crash by saving a true boolean preference under APPLICATION_CRASHED when an uncaught
 * exception arrives while the application state is anything but STARTING. It then forwards the
 * thread and throwable to the handler it wraps, whatever the state.
 */
package com.brinotix.mediamanager.datalayer.api.exceptions;

import com.brinotix.mediamanager.configuration.ApiConfigManager;
import com.brinotix.mediamanager.configuration.ApplicationState;
import com.brinotix.mediamanager.datalayer.store.preferences.PreferencesEndPointImpl;

import java.lang.Thread.UncaughtExceptionHandler;

public class ApplicationUncaughtExceptionHandler implements UncaughtExceptionHandler {

  public final static String APPLICATION_CRASHED = "applicationCrashed";
  private UncaughtExceptionHandler 				mDefaultExceptionHandler;

  public ApplicationUncaughtExceptionHandler(UncaughtExceptionHandler pDefaultExceptionHandler) {
    mDefaultExceptionHandler = pDefaultExceptionHandler;
  }

  @Override
  public void uncaughtException(Thread thread, Throwable throwable) {
    if(ApiConfigManager.getApplicationState() != ApplicationState.STARTING){
      PreferencesEndPointImpl.getInstance().saveBooleanPreference(APPLICATION_CRASHED, true);
    }
    // The wrapped handler is called unconditionally, so the constructor argument must be non-null.
    // The flag is saved before this call, so it is already written when control passes to the
    // wrapped handler.
    mDefaultExceptionHandler.uncaughtException(thread, throwable);
  }

}
