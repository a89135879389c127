/*
 * Drives single sign-on against an external login-client content provider and, when no token is
 * ready yet, waits for one in a background service. login checks which SSO package is installed
 * and its major version (which also sets the wait timeout), queries the provider's token URI on
 * LTE devices whose account is not linked, and records the outcome in an SsoState kept in
 * mSsoState. A null token starts SsoObserverService, which waits for a change on that URI or for
 * the timeout and then, on its handler, either reruns login with the saved context and callback or
 * reports a timeout error. The context, callback and observer objects are static and shared
 * between callers and the service.
 */
package com.brinotix.mediamanager.sso;

import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.brinotix.mediamanager.configuration.ApiConfigManager;
import com.brinotix.mediamanager.datalayer.api.exceptions.GuiException;
import com.brinotix.mediamanager.datalayer.api.sng.resp.SnsAuthToken;
import com.brinotix.mediamanager.datalayer.gui.callback.GuiCallback;
import com.brinotix.mediamanager.util.ApplicationContextHolder;
import com.brinotix.mediamanager.util.Log;
import com.brinotix.mediamanager.util.WifiStatusProvider;

import org.apache.commons.codec.binary.Base64;

public class SingleSignOn {
	private static final String COM_MOTRICITY_VERIZON_SSODOWNLOADABLE = "com.motricity.verizon.ssodownloadable";
	private static final String COM_MOTRICITY_VERIZON_SSOENGINE = "com.motricity.verizon.ssoengine";
	public static final int SSO_VERSION_NOT_FOUND = 0;
	public static final int SSO_VERSION_1 = 1;
	public static final int SSO_VERSION_2 = 2;
	public static final String LAUNCHED_FROM_SSO_OBSERVER = "launched_from_sso_observer";

	private static final String LOG_TAG = "SingleSignOn";
    
    /**
     * Milliseconds the observer thread waits for a token change; getSsoVersion sets 60 s for major
     * version 3 and above, and 60 min for 1 and 2.
     */
    private static int OBSERVE_TIMEOUT = 60 * 1000;
    
    private static SsoState mSsoState = null;
    private static boolean mLaunchedFromObserver = false;
    private static boolean mIsLoginAttempted = false;
    private static int mSsoVersion = SSO_VERSION_NOT_FOUND;
	private static Context mContext;
	/**
	 * Kept across calls: login only overwrites it with a non-null callback, and the observer's
	 * handler reads it when the service reacts.
	 */
	private static GuiCallback<SnsAuthToken> mLoginCallback;


    /**
     * Takes the major number from the versionName of the downloadable package, or of the engine
     * package if the first has none. Example: "3.2.1" gives 3, SSO_VERSION_2 and a 60 s timeout;
     * "2.5" gives SSO_VERSION_1 and 60 minutes. With neither package the name stays "", parsing ""
     * fails and SSO_VERSION_NOT_FOUND is returned without touching the timeout; a major of 0 or
     * below gives the same.
     */
    public static int getSsoVersion() 
    {
		if (mSsoVersion > SSO_VERSION_NOT_FOUND) 
		{
			return mSsoVersion;
		}		

		int ssoVersion = SSO_VERSION_NOT_FOUND;
		Context ctx;
		ctx = ApplicationContextHolder.getGlobalApplicationContext();
		PackageManager pm = ctx.getPackageManager();

		String versionName = "";
		try {
			Log.e(LOG_TAG, "SSO Version:" + 
							pm.getPackageInfo(COM_MOTRICITY_VERIZON_SSODOWNLOADABLE, 0).versionName);
			versionName = pm.getPackageInfo(COM_MOTRICITY_VERIZON_SSODOWNLOADABLE, 0).versionName;

		} catch (PackageManager.NameNotFoundException e) {
			
		}

		if (versionName == null || versionName.length() == 0)
		{
			try {
				Log.e(LOG_TAG, "SSO Version:" + 
								pm.getPackageInfo(COM_MOTRICITY_VERIZON_SSOENGINE, 0).versionName);
				versionName = pm.getPackageInfo(COM_MOTRICITY_VERIZON_SSOENGINE, 0).versionName;

			} catch (PackageManager.NameNotFoundException e) {	}
		}

		String[] versionArray = versionName.split("\\.");
		int version = 0;
		if (versionArray.length > 0)
		{
			 try {
				version = Integer.parseInt(versionArray[0]);
			} catch (NumberFormatException e) {
				return ssoVersion;
			}
		}

		if (version >= 3)
		{
			setOBSERVE_TIMEOUT(60 * 1000);  // 60 seconds
			ssoVersion = SSO_VERSION_2;
		} else if (version < 3 && version > 0)
		{
			setOBSERVE_TIMEOUT(60 * 1000 * 60);  // 60 minutes
			ssoVersion = SSO_VERSION_1;					
		}

		return ssoVersion;
	}

    
    public static boolean isSSOV2EngineInstalled()
    {
    	// True only when the provider belongs to a known SSO package and its major version is 3 or
    	// higher.
    	return isSSOEngineInstalled() && SingleSignOn.getSsoVersion() == SSO_VERSION_2;
    }

	/**
	 * Looks up which package owns the login-client provider authority; any other owner counts as
	 * not installed.
	 */
	public static boolean isSSOEngineInstalled() {
		PackageManager pm = ApplicationContextHolder.getGlobalApplicationContext().getPackageManager();

		ProviderInfo pi = pm.resolveContentProvider("com.verizon.loginclient", 0);
		if (pi == null) {
			return false;
		}
		
		// check the package names
		String packName = pi.packageName;
		return packName.equals(COM_MOTRICITY_VERIZON_SSODOWNLOADABLE) || packName.equals(COM_MOTRICITY_VERIZON_SSOENGINE);
	}

	/**
	 * Passing null keeps any callback saved by an earlier login call.
	 */
	public static SsoState login(Context context) {
		Log.d(LOG_TAG, "login(Context)" );
		return SingleSignOn.login(context, null);
	}

	/**
	 * Only LTE devices whose account is not linked query the provider; others get the new
	 * SsoState, marked MISSING_SSO when no engine is installed. Outcomes: a query exception gives
	 * SECURITY_ERROR, a null cursor gives MISSING_SSO, a null token gives OBSERVING or MISSING_SSO
	 * via startObserver, a non-empty token gives TOKEN_AVAILABLE; an empty result set, a missing
	 * token column or an empty token leave the earlier result. Every path stores the result in
	 * mSsoState.
	 */
	public static SsoState login(Context context, GuiCallback<SnsAuthToken> loginCallback) 
	{
		mContext = context;
		Log.d(LOG_TAG, "> login");

		// save the callback, that we can call it later on
		if (loginCallback != null)
		{
			mLoginCallback = loginCallback;
		}
		

		SsoState result = new SsoState();

		// step 1
		boolean isLteDevice = ApiConfigManager.isLteDevice();
		boolean isAccountLinked = ApiConfigManager.getInstance().isAccountLinked();
		
		Log.d(LOG_TAG, "isLteDevice="+ isLteDevice + ", isAccountLinked=" + isAccountLinked);
		
		// Called for its side effect of setting OBSERVE_TIMEOUT before an observer may be started.
		getSsoVersion();
		
		// Not final: a result from the query below can overwrite it.
		if (!isSSOEngineInstalled()) {
			result.setResult(SsoState.SsoResult.MISSING_SSO);
		}
		
		if (isLteDevice && !isAccountLinked) {	
			// step 2
			ContentResolver contentResolver = context.getContentResolver();			
			if (contentResolver != null) {
				Uri uri = Uri.parse("content://com.verizon.loginclient/token");
				
				Cursor cursor = null;
				try {
					// Set before the query, so an attempt is recorded even if the query throws.
					mIsLoginAttempted = true;
					// step 3
					Log.d(LOG_TAG, "attempting to log in for SSO");
					cursor = contentResolver.query(uri, null, null, null, null);
				} catch (Exception e) {
					Log.w(LOG_TAG, "Exception caught, e=" + e);
					e.printStackTrace();
					result.setResult(SsoState.SsoResult.SECURITY_ERROR);
					mSsoState = result;
					Log.d(LOG_TAG, "< login, reuslt.getResult()=" + result.getResult());
					// Returns before the cursor handling; no cursor was obtained on this path.
					return result;
				}
            
				if (cursor == null) {
					// step 4
					Log.d(LOG_TAG, "no SSO");
					result.setResult(SsoState.SsoResult.MISSING_SSO);
				} else {
					// step 5
					Log.d(LOG_TAG, "SSO found");

					/*
					 *    To get the token:
					 *    returns null: - in case of a problem during authentication or subscription error or token revocation
					 *                     Observer should be started
					 *                  - in case this method is called during authentication (initial or daily)
					 *    returns a token, if the user has successfully authenticated. 
					 */
					if(cursor.moveToFirst()) {// token available or token null
						Log.d(LOG_TAG, "there is a record in the resultset");
						int tokenColumnIndex = cursor.getColumnIndex("token");
						if (tokenColumnIndex > -1) {
							String token = cursor.getString(tokenColumnIndex);
							// fillResult with a null token only sets the MSISDN and an empty
							// token; the stored token and SNG uid are then blanked and
							// startObserver decides the result.
							if (token == null) {
								// token null or fetching from remote, so observe
								fillResult(context, result, token);
								ApiConfigManager apiConf = ApiConfigManager.getInstance();
								apiConf.setToken("");
								apiConf.setSngUserUid("");
								
								startObserver(context, result);
								Log.w(LOG_TAG, "token null, ObserverService started");
							}						
							else {
								Log.d(LOG_TAG, "Token received");
								// step 7
								fillResult(context, result, token);
							}
						}
						else {
							Log.d(LOG_TAG, "no token field in the resultset");
						}
					}
					else {
						// step 6
						Log.d(LOG_TAG, "empty resultset");
					}
				}
              
				// Only reached when the query returned normally, so every cursor obtained is
				// closed here.
				if (cursor != null) {
					cursor.close();
				}
			}
		}
        
		mSsoState = result;
		Log.d(LOG_TAG, "< login, reuslt.getResult()=" + result.getResult());
		return result;
	}

	public static boolean isLoginAttempted() 
	{
		return mIsLoginAttempted;
	}

	public static void setIsLoginAttempted(boolean mIsLoginAttempted) {
		SingleSignOn.mIsLoginAttempted = mIsLoginAttempted;
	}


	/**
	 * Clears the short-lived token before asking the provider to delete its token; returns false
	 * only when the delete throws, and the local token stays cleared either way.
	 */
	public static boolean invalidateToken(Context context) {
		Log.d(LOG_TAG, "invalidateToken");
		boolean result = false;
		Uri uri = Uri.parse("content://com.verizon.loginclient/token");
		ContentResolver contentResolver = context.getContentResolver();
		ApiConfigManager apiConfig = ApiConfigManager.getInstance();
		apiConfig.setShortLivedToken(null);
		
		try {
			//Invalidate Token
			contentResolver.delete(uri, null, null);			
			result = true;
		} catch (Exception e) {
			result = false;
		}
		
		return result;
	}

	/**
	 * Sets the MSISDN (the test number if configured) and stores the token Base64-encoded with the
	 * platform default charset; a null or empty token stores "" and leaves the result code
	 * untouched. Example: token "abc" is stored as "YWJj".
	 */
	private static void fillResult(Context context, SsoState result, String token) {
		String encodedToken = "";
		ApiConfigManager apiConf = ApiConfigManager.getInstance();
		String mdn = apiConf.getPhoneNumber();
		Log.d(LOG_TAG, "phoneNumber = " + mdn);
		
		if (apiConf.getTestMDN() != null && apiConf.getTestMDN().length() != 0) {
			mdn = apiConf.getTestMDN();
			Log.d(LOG_TAG, "testMDN = " + mdn);
		}
		Log.d(LOG_TAG, "phoneNumber/testMDN = " + mdn);
		
		result.setMsisdn(mdn);
		
		if (token != null && !"".equals(token)) {
			Log.d(LOG_TAG, "TOKEN received");
			encodedToken = new String(Base64.encodeBase64(token.getBytes()));
			Log.d(LOG_TAG, "TOKEN encoded");
			result.setResult(SsoState.SsoResult.TOKEN_AVAILABLE);
		}
		result.setToken(encodedToken);
	}

	/**
	 * Without mobile data the result becomes MISSING_SSO and no service starts; otherwise the
	 * service is started only if it is not already observing, and the result is OBSERVING in both
	 * cases.
	 */
	private static void startObserver(Context context, SsoState result) {
		// observing only makes sense with a mobile connection
		if (!WifiStatusProvider.getInstance().isMobileAvailable()) {
			result.setResult(SsoState.SsoResult.MISSING_SSO);
		} else {
			if (!SsoObserverService.isObserving()) {
				context.startService(new Intent(context, SsoObserverService.class));
			}
			result.setResult(SsoState.SsoResult.OBSERVING);
		}
	}
//-------------------------------------------- OBSERVER
	
	public static class SsoObserverService extends Service {
		/**
		 * Message code for a timeout; change messages from the observer carry what 0, which is how
		 * the handler tells them apart.
		 */
		protected static final int SSO_TIMEOUT = 100;
		private static boolean mObserving = false;
		private static TokenObserver mContentObserver = null;
		private static TokenHandler mHandler = null;
		
		/**
		 * A second start while observing is ignored. Otherwise the observer is registered on this
		 * main thread, then a worker thread waits on the observer's monitor for up to
		 * OBSERVE_TIMEOUT and afterwards unregisters and stops the service.
		 */
		@Override
		public void onStart(Intent intent, int startId) {
			Log.d(LOG_TAG, "observer service onStart");
			if (mObserving) {
				Log.d(LOG_TAG, "observer service is already observing (return)");
				return;
			}
			
			startObserving();
			
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						if (mContentObserver != null) {
							synchronized(mContentObserver) {
								if (mContentObserver != null) { // may happen if notification has already arrived
									mContentObserver.wait(SingleSignOn.getOBSERVE_TIMEOUT());
									// now the wait() can stop because the observer has finished its work, or waiting
									// has timed out. In the first case notifyHappened is true, in the second it's false
									if (SsoObserverService.mHandler != null && SsoObserverService.mContentObserver != null && !mContentObserver.isNotifyHappened()) {
											// A wake-up without notifyHappened, from the timeout
											// or from shutdown(), is reported as SSO_TIMEOUT, so
											// the callback's onError also fires after shutdown
											// while the observer is still registered.
											mHandler.sendEmptyMessage(SSO_TIMEOUT);
									}
								}
							}
						}
					} catch (InterruptedException e) {
					}
					
					Log.d(LOG_TAG, "observer service observer timeout|notify|shutdown");
					// if we get here there was either an interruption during execution of thread
					// or there was a timeout or there was a shutdown command from client
					stopObserving();
					stopSelf();
				}}).start();				
			
			Log.d(LOG_TAG, "observer service onStart - end");
		}
		
		/**
		 * Only wakes the waiting worker thread; the worker then finds notifyHappened false, posts
		 * SSO_TIMEOUT and stops the service.
		 */
		public static void shutdown() {
			Log.d(LOG_TAG, "observer service shutdown");			
			if (mContentObserver != null)
			{
				synchronized(mContentObserver) {
					mContentObserver.notifyAll(); // let observer quit from wait() method
				}
			}
		}
		
		@Override
		public void onDestroy() {
			Log.d(LOG_TAG, "observer service onDestroy");
			// Unregisters the observer if the service is destroyed before the worker thread has
			// done so.
			stopObserving();
			super.onDestroy();
		}
	
		@Override
		public IBinder onBind(Intent intent) {
			return null;
		}
		
		public static boolean isObserving() {
			return mObserving;
		}
	
		/**
		 * Registering with notifyForDescendants true also catches changes to URIs below the token
		 * path. The handler is created here, on the thread running onStart, and both change and
		 * timeout messages are delivered on its looper.
		 */
		private void startObserving() {
			mObserving = true;
			if (mContentObserver == null) {
				mHandler = new TokenHandler();
				mContentObserver = new TokenObserver(mHandler);
				ContentResolver contentResolver = getContentResolver();
				Uri uri = Uri.parse("content://com.verizon.loginclient/token");	            
				contentResolver.registerContentObserver(uri, true, mContentObserver);
			}
		}

		/**
		 * Called from the worker thread, the handler and onDestroy; later calls find the observer
		 * already null and only reset the flags.
		 */
		private void stopObserving() {
			if (mContentObserver != null) {
				getContentResolver().unregisterContentObserver(mContentObserver);
				mContentObserver = null;
			}			
			mHandler = null;
			mObserving = false;
		}
		
		
		/**
		 * Inner, not static, so it can stop the owning service instance. On timeout it reports
		 * err_sso_log_in_process_not_completed; on a change it reruns login with the saved context
		 * and callback, which may start a new observer if the token is still null, then calls
		 * onSuccess(null).
		 */
		private class TokenHandler extends Handler {
			@Override
			public void handleMessage(Message msg) {
				Log.d(LOG_TAG, "observer service handleMessage");
				SsoObserverService.this.stopObserving();
				SsoObserverService.this.stopSelf();

				if (msg.what == SSO_TIMEOUT)
				{
					Log.d(LOG_TAG, "SSO_TIMEOUT");
					// call callback if not null to notify about the timeout
					if (mLoginCallback != null) 
					{
						mLoginCallback.onError(new GuiException("err_sso_log_in_process_not_completed"));
					}					
				} else {

					// check if the token is there yet, after login
					SingleSignOn.login(mContext, mLoginCallback);

					// onSuccess only tells the client that the token content has changed; whether a token
					// is actually available has to be checked by the client in its onSuccess implementation
					if (mLoginCallback != null) 
					{
						 mLoginCallback.onSuccess(null);
					} else 
					{
						Log.e(LOG_TAG, "loginCallback is null, can't notify client about the arrival of token");
					}
				}
			}
		}
		
		private static class TokenObserver extends ContentObserver { // monitors changes on content://com.verizon.loginclient/token
			private TokenHandler mHandler = null;
			private boolean notifyHappened = false;
			
			/**
			 * The handler must be a TokenHandler or the cast throws; passing it to super makes
			 * onChange run on that handler's looper.
			 */
			public TokenObserver(Handler handler) {
				super(handler);
				mHandler = (TokenHandler) handler;
			}
			
			public boolean isNotifyHappened() {
				return notifyHappened;
			}
			
			@Override
			public void onChange(boolean selfChange) {
				Log.d(LOG_TAG, "observer service observer onChange");
				// The flag is set under the monitor, so the worker sees it once wait() reacquires
				// the lock.
				synchronized (this) {
					this.notifyAll(); // let waiting thread quit from wait() method
					notifyHappened = true;
				}
			    // The obtained message has what 0, which the handler treats as a token change
			    // rather than a timeout.
			    Message msg = mHandler.obtainMessage();
			    mHandler.sendMessage(msg);
			}
			
			@Override
			public boolean deliverSelfNotifications() {
				return true;
			}
		}
	}

	/**
	 * Creates the state from persisted values on first use, and on every call overwrites its
	 * MSISDN with the configured phone number, ignoring any test number.
	 */
	public static SsoState getSsoState() {
		if (mSsoState == null) {
			mSsoState = new SsoState();
			mSsoState.loadState();
		}
		
		// defining MSISDN from preferences
		ApiConfigManager apiConf = ApiConfigManager.getInstance();
		String msisdn = apiConf.getPhoneNumber();
		mSsoState.setMsisdn(msisdn);
		Log.d(LOG_TAG, "loadState_getmsisdn=" + mSsoState.getMsisdn());
		
		return mSsoState;
	}

	public static boolean isObserving() {
		return SsoObserverService.isObserving();
	}
	
	/**
	 * Asks a running observer to finish; shutdown leads to the timeout callback described there.
	 */
	public static void stopObserving() 
	{
		SsoObserverService.shutdown();
	}

	public static void setLaunchedFromObserver(boolean launchedFromObserver) {
		SingleSignOn.mLaunchedFromObserver = launchedFromObserver;
	}

	public static boolean isLaunchedFromObserver() {
		return mLaunchedFromObserver;
	}

	public static int getOBSERVE_TIMEOUT() {
		return OBSERVE_TIMEOUT;
	}

	private static void setOBSERVE_TIMEOUT(int oBSERVE_TIMEOUT) {
		OBSERVE_TIMEOUT = oBSERVE_TIMEOUT;
	}



}
