/*
 * Creates the authentication back end by reading the running app's own package version name: names
 * ending in "_silent" get the silent SSO implementation, and all others get the standard one. Each
 * call builds a new instance and records the choice in the static currentType.
 */
package com.brinotix.mediamanager.datalayer.api.sng.impl;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.brinotix.mediamanager.datalayer.api.sng.IAuthenticationManager;
import com.brinotix.mediamanager.util.ApplicationContextHolder;

import java.security.InvalidParameterException;

public class AuthenticationManagerFactory {
	public static enum AuthType {
		STANDARD_SSO,
		SILENT_SSO,
	};
	
	/**
	 * Holds the type picked by the latest getAuthManager call, and reads STANDARD_SSO until the
	 * first call.
	 */
	public static AuthType currentType = AuthType.STANDARD_SSO;
	
	public static IAuthenticationManager getAuthManager() {
		Context cntx = ApplicationContextHolder.getGlobalApplicationContext().getApplicationContext(); 
		IAuthenticationManager result = null;
		try {
			PackageInfo pInfo = cntx.getPackageManager().getPackageInfo(cntx.getApplicationInfo().packageName, 0);
			// Builds whose version name ends with "_silent" use the silent SSO back end
			if(pInfo.versionName.endsWith("_silent")) {
				currentType = AuthType.SILENT_SSO;
				result = new AuthenticationManagerSilentImpl();
				
			} else {
				currentType = AuthType.STANDARD_SSO; 
				result = new AuthenticationManagerImpl();
				
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			
			// A failed lookup of the app's own package is logged and rethrown as the unchecked
			// InvalidParameterException, so callers need no checked-exception handling.
			throw  new InvalidParameterException();
		}
		
		return result;
	}
}
