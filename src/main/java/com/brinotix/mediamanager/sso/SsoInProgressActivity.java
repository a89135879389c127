package com.brinotix.mediamanager.sso;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.brinotix.mediamanager.datalayer.api.exceptions.GuiException;
import com.brinotix.mediamanager.datalayer.api.sng.resp.SnsAuthToken;
import com.brinotix.mediamanager.datalayer.gui.callback.AbstractGuiCallback;
import com.brinotix.mediamanager.datalayer.gui.callback.GuiCallback;
import com.brinotix.mediamanager.datalayer.gui.endpoints.UserEndPoint;
import com.brinotix.mediamanager.datalayer.gui.endpoints.impl.UserEndPointImpl;
import com.brinotix.mediamanager.datalayer.store.preferences.PreferencesEndPointImpl;
import com.brinotix.mediamanager.util.Log;
import com.brinotix.service.R;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/** Activity launched by the normal login flow to perform new SSO token acquisition */
public class SsoInProgressActivity extends Activity {
	
	/** Delay before authenticating when there is no connected network */
	private static final int CONNECTION_TIMEOUT = 7000;

	private static final String LOG_TAG = "brinotix.mediamanager.sso.SsoInProgressActivity";

	/**
	 * Turns to true when the activity is started by the SSO observer
	 * (intent with the launched_from_sso_observer extra, not launched from history)
	 */
	private static boolean mLaunchedFromObserver = false;
	/** Turns to true when the activity is started from history */
	private static boolean mLaunchedFromHistory = false;
	
	/** While observing, this thread waits and, if still observing afterwards,
	 * stops observing and offers the user a retry/exit dialog
	 */
	private static Thread mRestartedWhileObservingThread = null;
	/** Sleep time for the mRestartedWhileObservingThread before checking the observing state */
	private static final long RESTARTED_WHILE_OBSERVING_TIMEOUT = 5000;

	
	/** This thread is useful for displaying an error message if the application is not in the 
	 * foreground
	 */
	private static Thread mSsoNotInForegroundThread = null;
	/** Sleep time for the mSsoNotInForegroundThread when the app was not in foreground */
	private static final long SSO_NOT_IN_FOREGROUND_TIMEOUT = 5000;
	
	private GuiCallback<SnsAuthToken> mCallback;
	private final BroadcastReceiver mReceiver = new TelephonyStateListener();
	private TelephonyManager mTelephonyManager;
	private boolean mIsRegistered = false;
	
	
	/** Reference to the Android application handler 
	 * it is used to start an embedded runnable after a specific delay
	 */
	private final Handler mHandler = new Handler();
	private final UserEndPoint mUserEndPoint = new UserEndPointImpl();

	/** If the activity gets destroyed before it had the chance to broadcast the status,
	 * the broadcast is sent from onDestroy with err_sso_log_in_process_not_completed
	 */
	private boolean mSsoNotCompleted = false;
	
	/** This dialog box gets displayed if the activity is still observing after
	 * the mRestartedWhileObservingThread timeout.
	 * It has two options for the user:
	 * 	1. retry - retries the SSO login
	 *  2. exit - broadcasts the not completed error and finishes the activity
	 */
	private AlertDialog mRequeryTokenDialog = null;
	
	/** True after the user has left the activity */
	private static boolean mIsInBackground = false;
	private static boolean mBroadcastSent = false;
	
	
	/** Signals onRestart that the mRestartedWhileObservingThread has started */
	private BlockingQueue<String> queue = new LinkedBlockingQueue<String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		extractLaunchFlags(getIntent());
		if (SingleSignOn.isObserving() && mRestartedWhileObservingThread == null)
		{
			startRestartedWhileObservingThread();
		}
		
		setContentView(R.layout.sso_login_in_progress_activity);
		
		mTelephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		PreferencesEndPointImpl.getInstance(this);
		mCallback = initCallback();
	}

	@Override
	protected void onDestroy() {
		Log.v(LOG_TAG, "onDestroy");
		
		// The thread fields are static and shared by every instance, so a new instance may
		// interrupt a thread started by an earlier one.
		if (mRestartedWhileObservingThread != null && !mRestartedWhileObservingThread.isInterrupted())
		{
			mRestartedWhileObservingThread.interrupt();
			mRestartedWhileObservingThread = null;
		}
		
		if (mSsoNotInForegroundThread != null && !mSsoNotInForegroundThread.isInterrupted())
		{
			mSsoNotInForegroundThread.interrupt();
			mSsoNotInForegroundThread = null;
		}
		
		mHandler.removeCallbacksAndMessages(null);
		if (mIsRegistered)
		{
			unregisterReceiver(mReceiver);
			mIsRegistered = false;
		}
		
		// Sends the not-completed error only if nothing has broadcast it yet; back, exit and
		// cancel set mBroadcastSent so the error goes out once.
		if (mSsoNotCompleted && !mBroadcastSent)
		{
			sendBroadcastWithException(55, "err_sso_log_in_process_not_completed");
		}
		
		super.onDestroy();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		Log.v(LOG_TAG, "onNewIntent()");
		super.onNewIntent(intent);
		extractLaunchFlags(intent);

		if (mLaunchedFromObserver) {
			// Clears the extra on the new intent so that later reads of the observer flag from it
			// see false.
			intent.putExtra("launched_from_sso_observer", false);
			loginToSso();
		}
	}

	/** Called when the activity comes back after being stopped */
	@Override
	protected void onRestart() {
		Log.v(LOG_TAG, "onRestart()");
		
		mIsInBackground = false;
		mBroadcastSent = false;
		
		super.onRestart();
		
		if (SingleSignOn.isObserving())
		{
			//start the thread only if it is not already running
			if (mRestartedWhileObservingThread == null)
			{
				startRestartedWhileObservingThread();
			
				try
				{
					// Blocks the main thread until the observing thread has queued its start signal,
					// so onRestart returns only after the timeout countdown has begun.
					queue.take();
					Log.v(LOG_TAG, "startRestartedWhileObservingThread thread started");
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}
		}
		
		// Runs after the wait above, so it sees the observing state as it stands once the timeout
		// thread is running.
		if (!SingleSignOn.isObserving() || SingleSignOn.isLoginAttempted())
		{
			authenticateUser();
		}
	}
	
	@Override
	protected void onResume() {
		Log.v(LOG_TAG, "onResume()");
		
		mIsInBackground = false;
		mBroadcastSent = false;
		
		super.onResume();
		
		// Clears the attempted flag on each resume, so TelephonyStateListener may authenticate
		// again after the user returns.
		if (SingleSignOn.isLoginAttempted())
		{
			//reset the login attempted flag
			SingleSignOn.setIsLoginAttempted(false);
		}
		
		//login to SSO service only when it's not in observing mode
		//and the retry dialog is not showing
		if (!SingleSignOn.isObserving() && 
				(mRequeryTokenDialog == null || (mRequeryTokenDialog != null && !mRequeryTokenDialog.isShowing())) )
		{
			loginToSso();
		}
	}
	
	//used by the mSsoNotInForegroundThread
	@Override
	protected void onUserLeaveHint() {
		mIsInBackground = true;
		
		super.onUserLeaveHint();
	}
	
	/** disables the search request */
	@Override
	public boolean onSearchRequested() {
	  return false;
	}	

	/** capture back key and set sso result not completed */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = true;
		
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			Log.v(LOG_TAG, "KeyEvent.KEYCODE_BACK");

			if (SingleSignOn.isObserving())
			{
				SingleSignOn.stopObserving();
			}

			// Only the first back press broadcasts; later presses just mark the login as not
			// completed.
			if (!mSsoNotCompleted)
			{
				sendBroadcastWithException(55, "err_sso_log_in_process_not_completed");
				mBroadcastSent = true;
			}
			mSsoNotCompleted = true;

		}
		else if (keyCode == KeyEvent.KEYCODE_SEARCH)
		{
			// Search is consumed here and never reaches the superclass.
			return consumed;
		}
		consumed = super.onKeyDown(keyCode, event);
		
		return consumed;
	}
	
	private synchronized void authenticateUser() {
		Log.v(LOG_TAG, "authenticateUser()");

		// Unregisters the network receiver before authenticating so a later data-state broadcast
		// cannot start a second authentication.
		if (mIsRegistered) {
			try {
				if (mReceiver != null) {
					unregisterReceiver(mReceiver);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			mIsRegistered = false;
		}

		Log.v(LOG_TAG, "SingleSignOn.isObserving()=" + SingleSignOn.isObserving());
		
		if (!SingleSignOn.isObserving())
		{
			setLaunchedFromObserverInSSO();
			SsoState ssoState = SingleSignOn.getSsoState();
			
			// Starts the foreground watchdog only when no cached token exists; a null state and an
			// empty token are treated the same.
			if (mSsoNotInForegroundThread == null)
			{
				if (ssoState == null)
				{
					startSsoNotInForegroundThread();
				}
				else if ((ssoState.getToken() == null) || (ssoState.getToken().length() == 0)) 
				{
					startSsoNotInForegroundThread();
				}
			}
			mUserEndPoint.authUserToLifeServer(mCallback);
		}
	}
	
	private void setLaunchedFromObserverInSSO() {
		
		Log.v("SSO", "setLaunchedFromObserverInSSO");
		
		Intent intent = getIntent();
		boolean isLaunchedFromObserver = intent.getBooleanExtra("launched_from_sso_observer", false); 
		
		SingleSignOn.setLaunchedFromObserver(isLaunchedFromObserver);
		
	}
	
	private void startSsoNotInForegroundThread()
	{
		mSsoNotInForegroundThread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				Log.v(LOG_TAG, "> mSsoNotInForegroundThread.run()");
				
				try
				{
					Thread.sleep(SSO_NOT_IN_FOREGROUND_TIMEOUT);
				}
				catch (InterruptedException e)
				{
					
				}
				Log.v(LOG_TAG, "after sleep");
				
				// Clears the field before the checks, so authenticateUser may start a fresh
				// watchdog while this one finishes.
				mSsoNotInForegroundThread = null;
				
				Log.v(LOG_TAG, "SingleSignOn.isLoginAttempted() = " + SingleSignOn.isLoginAttempted());
				Log.v(LOG_TAG, "mLaunchedFromNotification = " + mIsInBackground);
				Log.v(LOG_TAG, "SingleSignOn.isObserving() = " + SingleSignOn.isObserving());
				
				// Fails only if login was attempted, the user stayed in the foreground and the
				// token is still missing after the 5000 ms wait.
				if (SingleSignOn.isLoginAttempted() && !mIsInBackground && SingleSignOn.isObserving())
				{
					SsoState ssoState = SingleSignOn.getSsoState();
					//if the sso token is still not available and the app is in foreground, we have a problem
					if (ssoState == null || (ssoState != null && ssoState.getToken() == null))
					{
						Log.v(LOG_TAG, "displaying the error message");
						SingleSignOn.stopObserving();
						
						sendBroadcastWithException(300, "err_sso_not_in_foreground");
						finish();
					}
				}
				
				Log.v(LOG_TAG, "< mSsoNotInForegroundThread.run()");
			}
		});
		
		//check if the activity is in the foreground before starting the thread
		if (!mIsInBackground)
		{
			Log.v(LOG_TAG, "mSsoNotInForegroundThread.start()");
			mSsoNotInForegroundThread.start();
		}
		else
		{
			Log.v(LOG_TAG, "mSsoNotInForegroundThread not starting, assigning null");
			mSsoNotInForegroundThread = null;
		}
	}	

	private GuiCallback<SnsAuthToken> initCallback() {
		GuiCallback<SnsAuthToken> callback = new AbstractGuiCallback<SnsAuthToken>() {

			@Override
			public void onError(Exception e) {
				boolean callFinish = true;
				Log.w(LOG_TAG, "onError(), e=" + e);
				if (e instanceof GuiException)
				{
					GuiException guiEx = (GuiException) e;
					String msg = guiEx.getMessageRaw();
					String code = guiEx.getCode();
					try 
					{
						// Code 306 is reported but keeps the activity open; a code that is not a
						// number still gets broadcast, and then the activity finishes.
						if (306 ==  Integer.parseInt(code))
						{
							callFinish = false;
						}
						Log.w(LOG_TAG, "code=" + code + ", msg=" + msg);
					}
					catch (NumberFormatException ex)
					{
						Log.w(LOG_TAG, "onError(), no number error" + e.getMessage() + ex);
					} 
					catch (Exception e1)
					{
						Log.w(LOG_TAG, "onError(), exception not expected" + e1);
					}
					sendBroadcastWithException(code, msg);
				}
				// Non-GuiException errors are not broadcast, but they still finish the activity.
				if (callFinish)
				{
					finish();
				}
				
			}

			@Override
			public void onSuccess(SnsAuthToken response) {
				Log.v(LOG_TAG, "onSuccess()");
				
				sendBroadcastWithException(null);
				finish();
			}
		};
		
		return callback;
	}

	public void loginToSso() {
		Log.v(LOG_TAG, "loginToSso()");
		
		// Unregisters any earlier receiver before it may register again, so authenticateUser only
		// unregisters a receiver this call registered.
		if (mIsRegistered) {
			unregisterReceiver(mReceiver);
			mIsRegistered = false;
		}

		if (mTelephonyManager.getDataState() != TelephonyManager.DATA_CONNECTED) {
			registerReceiver(mReceiver, new IntentFilter(TelephonyStateListener.ACTION));
			mIsRegistered = true;
		}

		ConnectivityManager connectivityManager =
				((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE));
		NetworkInfo activeNetwork = null;
		if (connectivityManager != null) {
			activeNetwork = connectivityManager.getActiveNetworkInfo();
		}

		Runnable runLater = new Runnable() {
			@Override
			public void run() {
				authenticateUser();
			}
		};

		// Without an active connected network, authentication waits CONNECTION_TIMEOUT (7000 ms);
		// otherwise it is posted right away.
		if (activeNetwork != null) {
			if (activeNetwork.isConnected() == false) {
				// no connected network yet, delay the login
				mHandler.postDelayed(runLater, CONNECTION_TIMEOUT);
			} else {
				mHandler.post(runLater);
			}
		} else {
			mHandler.postDelayed(runLater, CONNECTION_TIMEOUT);
		}
	}	

	/** Waits while observing; if still observing afterwards, stops observing
	 * and shows a retry/exit dialog
	 */
	private void startRestartedWhileObservingThread()
	{
		Log.v(LOG_TAG, "startRestartedWhileObservingThread()");
		
		Activity activity = this;
		mRestartedWhileObservingThread = new Thread(new Runnable() {
			private static final String LOG_TAG = "sso.SsoInProgressActivity.mRestartedWhileObservingThread";

			@Override
			public void run() {
				Log.v(LOG_TAG, "> mRestartedWhileObservingThread.run()");
				try
				{
					// Queues the start signal that onRestart waits for; it must come before the
					// sleep or onRestart would stay blocked for the whole timeout.
					queue.add("done");
					Thread.sleep(RESTARTED_WHILE_OBSERVING_TIMEOUT);			
				}
				catch (InterruptedException e)
				{
					return;
				}
				Log.v(LOG_TAG, "after sleep");
				
				// Clears the shared field so onCreate and onRestart may start a new countdown
				// later.
				mRestartedWhileObservingThread = null;
				if (SingleSignOn.isObserving())
				{
					SingleSignOn.stopObserving();
					
					//if the activity has been destroyed we cannot display the dialog
					if (activity == null)
					{
						return;
					}
					
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							
							DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {

								@Override
								public boolean onKey(
										DialogInterface dialog, int keyCode,							
										KeyEvent event) {
									boolean result = false;
									if (keyCode == KeyEvent.KEYCODE_SEARCH)
									{
										result = true;
									}
									return result;
								}
							};
							
							DialogInterface.OnClickListener retryButtListener = new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Log.v(LOG_TAG, "Retry pressed");
									mRequeryTokenDialog.dismiss();
									loginToSso();
								}
							};
							
							DialogInterface.OnClickListener exitButtListener = new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Log.v(LOG_TAG, "Exit pressed");
									mRequeryTokenDialog.dismiss();
									mSsoNotCompleted = true;
									sendBroadcastWithException(55, "err_sso_log_in_process_not_completed");
									mBroadcastSent = true;
									activity.finish();
								}
							};
							
							DialogInterface.OnCancelListener dialogCanceledListener = new DialogInterface.OnCancelListener() {
								
								@Override
								public void onCancel(DialogInterface dialog) {
									Log.v(LOG_TAG, "Dialog canceled");
									mSsoNotCompleted = true;
									sendBroadcastWithException(55, "err_sso_log_in_process_not_completed");
									mBroadcastSent = true;
									activity.finish();
								}
							};
							
							//if the activity has been destroyed we cannot display the dialog
							if (activity == null)
							{
								Log.v(LOG_TAG, "Can't display dialog: the app has either exited or the parentActivity is null");
							}
							else
							{
								try 
								{
									//the dialog creation and display might throw exceptions for not having proper Context
									mRequeryTokenDialog = new AlertDialog.Builder(activity)
									.setTitle(getString(R.string.error_requery_token_title))
									.setMessage(getString(R.string.error_requery_token_body))
									.setIcon(android.R.drawable.stat_sys_warning)
									.setPositiveButton(getString(R.string.error_retry_butt), retryButtListener)
									.setNegativeButton(getString(R.string.error_cancel_butt), exitButtListener)
									.create();
									
									mRequeryTokenDialog.setOnCancelListener(dialogCanceledListener);
									mRequeryTokenDialog.setOnKeyListener(onKeyListener);
									
									Log.v(LOG_TAG, "displaying Exit/Retry dialog");									
									mRequeryTokenDialog.show();
								}
								catch (Exception e)
								{
									e.printStackTrace();
									Log.w(LOG_TAG, "Can't display dialog: no proper context available probably");
								}
								
							}						
						}
					});
					
				}
				Log.v(LOG_TAG, "< mRestartedWhileObservingThread.run()");
			}
		});
		Log.v(LOG_TAG, "mRestartedWhileObservingThread.start()");
		mRestartedWhileObservingThread.start();
	}
	
	private void extractLaunchFlags(Intent intent)
	{
		Log.v(LOG_TAG, "extractLaunchFlags()");
		mLaunchedFromHistory = (intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) > 0;
		// The observer extra is ignored when the intent comes from history, so relaunching from
		// recents is never treated as an observer launch.
		mLaunchedFromObserver = !mLaunchedFromHistory && intent.getBooleanExtra("launched_from_sso_observer", false);
	}
	
	private void sendBroadcastWithException(String code, String msg)
	{
		Log.v(LOG_TAG, "sendBroadcastWithException, code=" + code + ", msg=" + msg);
		GuiException guiEx = new GuiException(code, msg);
		sendBroadcastWithException(guiEx);
	}
	
	private void sendBroadcastWithException(int code, String msg)
	{
		sendBroadcastWithException(code+"", msg);
	}
	
	private void sendBroadcastWithException(Exception e)
	{
        Intent intent = new Intent("com.brinotix.mediamanager.sso.ACTION_SSO_STATUS");
        intent.putExtra("sso_status_as_exception_key", e);
        sendBroadcast(intent);
	}
	
	class TelephonyStateListener extends BroadcastReceiver {
		static final String ACTION = "android.intent.action.SERVICE_STATE";

		private static final String LOG_TAG = "mediamanager.sso.SsoUtils.TelephonyStateListener";

		@Override
		public void onReceive(Context context, Intent intent) {
			Log.v(LOG_TAG, "onReceive()");

			// data connection became available
			if (mTelephonyManager.getDataState() == TelephonyManager.DATA_CONNECTED
					&& !SingleSignOn.isLoginAttempted()) {
				authenticateUser();
			}
		}
	}

}
