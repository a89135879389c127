package com.brinotix.service;

import android.app.Application;

import com.bridato.lcc.dv.DVOperationFactory;
import com.bridato.lcc.platform.Configuration;
import com.bridato.lcc.platform.android.AndroidPlatformFactory;
import com.brinotix.mediamanager.datalayer.api.dv.user.impl.DVConfiguration;
import com.brinotix.mediamanager.util.ApplicationContextHolder;

/**
 * Application subclass that publishes itself as the global context and lazily builds the DV
 * configuration and operation factory.
 */
public class HUXApplication extends Application
{
	private static final String			TAG	= "HUXApplication";
	private Configuration	_dvConfiguration;
	private Configuration	_dvextConfiguration;
	private DVOperationFactory _dv;

	// This assures that initialization is performed only once.
	private boolean						initialized;

	/**
	 * Returns the global application context if it is a HUXApplication,
	 * otherwise null.
	 */
	public static HUXApplication theApplication()
	{
		// Returns null when no context has been registered yet, or when the registered one is not
		// this class.
		return (HUXApplication) (ApplicationContextHolder
				.getGlobalApplicationContext() instanceof HUXApplication ? ApplicationContextHolder
				.getGlobalApplicationContext() : null);
	}

	/**
	 * This method should execute only once in the lifetime of a process.
	 */
	public synchronized void initializeIfNeeded()
	{
		if ( !initialized )
		{
			// update the new context into a static reference
			ApplicationContextHolder.setGlobalApplicationContext( this );
			initialized = true;
		}
	}

	@Override
	public void onCreate()
	{
		initializeIfNeeded();
	}

	 /** This method provides a means to return the dv configurations in such a manner that they are ready to make a DV API call. */
   public Configuration getDvConfiguration()
   {
      if ( _dvConfiguration == null )
      {
         _dvConfiguration = DVConfiguration.getConfiguration();
      }
      return _dvConfiguration;
   }

   /** This method provides a means to return the dvext configurations in such a manner that they are ready to make a DVEXT API call. */
   public Configuration getDvextConfiguration()
   {
      // Never assigned here, so this returns null unless something else sets the field.
      return _dvextConfiguration;
   }
   
   /**
    * return a ready to use DV operation factory
    * @return dv operation factory
    */
   public DVOperationFactory getDV(){
   	// Not synchronized; two threads racing here may each build a factory, and the last one
   	// assigned wins.
   	if (_dv == null){	
   		final HUXPlatform _dvPlatform = new HUXPlatform(AndroidPlatformFactory.newInstance(this,this.getDvConfiguration()));		
   		// The HTTP connection must be configured before the platform is handed to the factory.
   		_dvPlatform.ConfigureHttpConnection();
   		_dv = new DVOperationFactory(_dvPlatform, getDvConfiguration(), "", "");
   	}
   	return _dv;
   }

}
