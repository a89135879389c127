package com.brinotix.mediamanager.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.lang.reflect.Method;

/**
 * Singleton wrapper over the platform wifi and connectivity services, created eagerly when the
 * class is first loaded.
 */
public class WifiStatusProvider
{

	private static WifiStatusProvider			mInstance	= new WifiStatusProvider();
	private static WifiManager		mWifiManager;

	
	/**
	 * Reads the global application context only once, so mWifiManager stays null if the context
	 * was not set before this class loaded, and every wifi method then throws.
	 */
	private WifiStatusProvider()
	{
		try
		{
			Context cntx			= ApplicationContextHolder.getGlobalApplicationContext();
			if ( cntx != null )
			{
				mWifiManager	= (WifiManager)cntx.getSystemService( Context.WIFI_SERVICE );
			}
		}
		catch ( NullPointerException e )
		{
		}
	}

	public static WifiStatusProvider getInstance()
	{
		return mInstance;
	}

	/**
	 * ...let's assume is the phone is connected to any SSID != ""
	 * @return true if the phone is connected to any SSID != ""
	 */
	public boolean isWifiConnected()
	{
		// An empty SSID counts as not connected, so a radio that is enabled but not associated
		// yields false.
		WifiInfo wi = mWifiManager.getConnectionInfo();
		return mWifiManager.isWifiEnabled() && wi != null && wi.getSSID() != null && !wi.getSSID().equals("");
	}
	
	/**
	 * @return true if there is no mobile data connection present (wifi only)
	 */
	public boolean isWifiOnly()
	{
		// Wifi only means wifi is connected and mobile data is either switched off or not
		// available.
		return isWifiConnected() && !isMobileAvailable();
	}
	
	/**
	 * @return true if mobile data usage is enabled 
	 */
	public Boolean isMobileDataEnabled()
	{
		// Stays true whenever the reflective lookup fails, so callers lean towards treating mobile
		// data as on.
		Boolean mobileDataEnabled 	= true; // Assume enabled until prove otherwise
		Object connectivityService = null;
		
		Context cntx							= ApplicationContextHolder.getGlobalApplicationContext();
		if ( cntx != null )
		{
			connectivityService				= cntx.getSystemService( Context.CONNECTIVITY_SERVICE );
		}
		
		ConnectivityManager cm 	= (ConnectivityManager)connectivityService;
		try
		{
			// getMobileDataEnabled is not public API, so it is looked up by reflection on the
			// runtime class; a null cm or a missing method lands in the catch.
			Class<?> c 				= Class.forName( cm.getClass().getName() );
			Method m 					= c.getDeclaredMethod("getMobileDataEnabled");
			m.setAccessible(true);
			mobileDataEnabled 		= (Boolean)m.invoke(cm);

			Log.v("WifiStatusProvider", "getMobileDataEnabled="+mobileDataEnabled);
		}
		catch ( Exception e )
		{
			//java reflection exception here
		}
		return mobileDataEnabled;
	}
	
	/**
	 * @return true if mobile data usage is enabled and 
	 * the mobile data connection is available
	 */
	public boolean isMobileAvailable()
	{
		return isMobileDataEnabled() && isNetworkAvailable( ConnectivityManager.TYPE_MOBILE );
	}
	
	/**
	 * Check if a network of the given type is available
	 * @param connectionType
	 * @return true if a network of the type is available
	 */
	private boolean isNetworkAvailable( int connectionType )
	{
		Object connectivityService = null;
		
		Context cntx							= ApplicationContextHolder.getGlobalApplicationContext();
		if ( cntx != null )
		{
			connectivityService				= cntx.getSystemService( Context.CONNECTIVITY_SERVICE );
		}
		
		ConnectivityManager cm 	= (ConnectivityManager)connectivityService;
		NetworkInfo net1 			= null;
		if (cm != null)
		{
			net1 = cm.getNetworkInfo( connectionType );
		}
		
		// No network of this type on the device
		if ( net1 == null )
		{
			return false;
		}
		
		Log.v("WifiStatusProvider","isAvailable,isConnected "+net1.isAvailable()+","+net1.isConnected());
		// Reports availability, not an established connection; isConnected is only logged.
		return net1.isAvailable();
	}
	
	/**
	 * Toggle wi-fi state
	 * @return false if wifi failed to switch states
	 */
	public boolean enableDisableWifi()
	{
		// Toggles the radio and returns the platform's result for the requested change, not the
		// new state.
		return mWifiManager.isWifiEnabled() ? mWifiManager.setWifiEnabled( false ) : mWifiManager.setWifiEnabled( true );
	}
	
	/**
	 * Check if data connection established
	 * @param context
	 * @return true if data connection established otherwise false
	 */
	public static boolean checkDataConnectionEstablished( Context context )
	{
		Log.d( "WifiStatusProvider", "checkDataConnectionEstablished" );
		NetworkInfo result 	= null;
		ConnectivityManager connMgr 	= (ConnectivityManager) context.getSystemService( Context.CONNECTIVITY_SERVICE );
		NetworkInfo[] nets 		= connMgr.getAllNetworkInfo();
		NetworkInfo net;
		for ( int i=0 ; i<nets.length ; i++ )
		{
			net = nets[i];
			if ( net.getTypeName().equalsIgnoreCase( "WIFI" ) && net.isConnected() )
			{
				Log.d( "WifiStatusProvider", "Requesting WIFI" );
				result = net;
				break;
			}
			else
			{
				if ( net.getTypeName().equalsIgnoreCase( "MOBILE" ) && net.isConnected() )
				{
					Log.d( "WifiStatusProvider", "Requesting MOBILE" );
					result = net;
					break;
				}
			}
		}
		return result != null ? true : false;
	}

}
