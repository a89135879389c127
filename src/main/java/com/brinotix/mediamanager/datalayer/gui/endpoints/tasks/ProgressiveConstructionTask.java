package com.brinotix.mediamanager.datalayer.gui.endpoints.tasks;

import com.brinotix.mediamanager.configuration.ApiConfigManager;
import com.brinotix.mediamanager.datalayer.api.exceptions.GuiException;
import com.brinotix.mediamanager.datalayer.api.sng.IAuthenticationManager;
import com.brinotix.mediamanager.datalayer.api.sng.impl.AuthenticationManagerFactory;
import com.brinotix.mediamanager.datalayer.api.sng.resp.SnsAuthToken;
import com.brinotix.mediamanager.datalayer.gui.callback.GuiCallback;
import com.brinotix.mediamanager.util.AsyncTask;

/**
 * 
 * Task used for the construction of the progressive Url from track information (content token and
 * type)
 * 
 * 
 */
public class ProgressiveConstructionTask extends AsyncTask<Void, Void, String> {

  /**
   * Holds the failure caught in doInBackground so onPostExecute can pass it to onError; stays null
   * when a URL is built.
   */
  private GuiException mBackgroundException = null;

  // Instance of ApiConfigManager class.
  ApiConfigManager mApiConfig = ApiConfigManager.getInstance();

  /**
   * Fetched once when the task is created, so every run of this instance uses the same
   * authentication manager.
   */
  IAuthenticationManager mAuthMan = AuthenticationManagerFactory.getAuthManager();

  // Callback.
  private GuiCallback<String> mCallback;

  // ContentToken and MediaType.
  private String mContentToken;

  /**
   * Only its content matters: a value containing "MOVIE" selects the video recipe, "SONG" selects
   * MP3, anything else fails.
   */
  private String mMediaType;

  /**
   * Constructor.
   * 
   * @param callback The callback should execute in the caller thread.
   * @param contentToken The ContentToken of the object.
   * @param mediaType The MediaType of the object.
   */
  public ProgressiveConstructionTask(GuiCallback<String> callback, String contentToken,
      String mediaType) {

    // Save the callback.
    mCallback = callback;

    // Save the ContentToken and MediaType.
    mContentToken = contentToken;
    // Nothing is checked here; null or empty values are rejected later in doInBackground with a
    // GuiException.
    mMediaType = mediaType;

  }

  /**
   * Runs off the UI thread. Every GuiException is caught, so a null return always means failure
   * and the reason is kept in mBackgroundException.
   */
  @Override
  protected String doInBackground(Void... params) {

    // Initialize
    String urlRequest = null;

    // Launch a try-catch block.
    try {

      // If the ContentToken is null or its length is zero.
      if (null == mContentToken || mContentToken.length() == 0) {

        // Launch a GuiException.
        throw new GuiException("err_filenotfound");
      }

      // A missing media type fails before any token request is made.
      if (null == mMediaType || mMediaType.length() == 0) {

        throw new GuiException("err_illegalargument");
      }

      // Clearing the cached short-lived token first means the check below only passes if the fresh
      // authentication call stores a new one.
      mApiConfig.setShortLivedToken("");

      // Get the new token.

      SnsAuthToken snsAuthToken = mAuthMan.getAuthenticationToken(true);

      if (null == snsAuthToken) {

        // A null token object means sign-in has not finished, which is reported apart from
        // connection errors.
        throw new GuiException("err_sso_log_in_process_not_completed");
      }

      // test if we dont get the authentication token from the sng.

      if (snsAuthToken.getToken() == null) {

        // The token object came back but carries no token, which is treated as a connection
        // failure.
        throw new GuiException("err_conn");
      }

      // If shortlived token is null or its length is zero.
      if (null == mApiConfig.getShortLivedToken() || mApiConfig.getShortLivedToken().length() == 0) {

        // Launch a GuiException.
        throw new GuiException("err_conn");
      }

      // Checks the correct mediaType.
      if (mMediaType.contains("MOVIE")) {

        // Get the appropriate url for video.
        urlRequest =
            mApiConfig.getMediaAddr() + "alternate/" + mContentToken + "/"
                + mApiConfig.getVideoTranscodeRecipe() + "?NWB=" + mApiConfig.getShortLivedToken();

      } else if (mMediaType.contains("SONG")) {

        // Get the appropriate url for song.
        urlRequest =
            mApiConfig.getMediaAddr() + "alternate/" + mContentToken + "/MP3?NWB="
                + mApiConfig.getShortLivedToken();

      } else {

        // Launch a Gui Exception.
        throw new GuiException("err_illegalargument");
      }

      // If UrlReqest length is zero.
      if (urlRequest.length() == 0) {

        // Launch a GUI exception.
        throw new GuiException("err_illegalargument");
      }

    } catch (GuiException e) {

      // Keep the exception for the error callback.
      mBackgroundException = e;
      // Forces the null result that onPostExecute reads as the error path.
      urlRequest = null;

    }

    // Return the urlRequest.
    return urlRequest;
  }

  /**
   * Runs on the caller thread. A null result sends the stored exception to onError; otherwise the
   * URL goes to onSuccess.
   */
  @Override
  protected void onPostExecute(String result) {

    // If result is null.
    if (null == result) {

      // Call the "On Error" callback one to inform the ui thread.
      mCallback.onError(mBackgroundException);
    } else {

      // Return the result to the callback.
      mCallback.onSuccess(result);
    }
  }

  /**
   * Hands this task to the callback before it runs, so the callback holds a reference to it.
   */
  @Override
  protected void onPreExecute() {
    // Called before doInBackground starts, so the callback has the task even if the task fails at
    // once.
    mCallback.taskCancel(this);

  }


}
