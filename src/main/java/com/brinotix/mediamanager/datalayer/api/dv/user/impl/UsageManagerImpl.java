/*
 * Fetches the current user's space and device usage with an authenticated GET and turns the XML
 * reply into a Usage object. The config singleton and the auth manager are taken once in the
 * constructor and reused on every get call. The request is tried at most twice, with a token
 * refresh between passes when the server answers 401 or 403.
 */
package com.brinotix.mediamanager.datalayer.api.dv.user.impl;

import com.brinotix.mediamanager.configuration.ApiConfigManager;
import com.brinotix.mediamanager.datalayer.api.dv.user.UsageManager;
import com.brinotix.mediamanager.datalayer.api.dv.user.resp.Usage;
import com.brinotix.mediamanager.datalayer.api.exceptions.GuiException;
import com.brinotix.mediamanager.datalayer.api.sng.IAuthenticationManager;
import com.brinotix.mediamanager.datalayer.api.sng.impl.AuthenticationManagerFactory;
import com.brinotix.mediamanager.networking.httpconnection.HttpRequest;
import com.brinotix.mediamanager.networking.httpconnection.HttpRequestData;
import com.brinotix.mediamanager.networking.httpconnection.HttpResponseData;
import com.brinotix.mediamanager.networking.xml.XmlUserUsageParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Usage manager used to see space usage and device usage for current user
 * 
 */
public class UsageManagerImpl implements UsageManager {
    
    ApiConfigManager mApiConfig;
    IAuthenticationManager mAuthMan;
    
    public UsageManagerImpl(){
       mApiConfig = ApiConfigManager.getInstance();
       mAuthMan = AuthenticationManagerFactory.getAuthManager();
    }
	
	/**
	 * gets information about used space and maximum limit of occupied space for device
	 * 
	 * @return - parsed space and device usage
	 * @throws GuiException 
	 */
	@Override
	public Usage get() throws GuiException {
		mAuthMan.getAuthTokenIfNeeded();
		Usage usage = null;
		HttpRequestData hrd;

		// second attempt is made after refreshing the auth token
		for (int i = 0; i < 2; i++) {

			// The base address is used as configured, with no https conversion, followed by the
			// user segment, the user uid and the usage segment.
			String urlRequest = mApiConfig.getDvAddr() + mApiConfig.getUriUser()
					+ mApiConfig.getDvUserUid() + mApiConfig.getUriUsage();
			
			hrd = new HttpRequestData(urlRequest);
			hrd.addHttpHeader(mApiConfig.getHeaderAcceptName(),mApiConfig.getHeaderAcceptValueDv());
			hrd.addHttpHeader(mApiConfig.getHeaderNwb(), mApiConfig.getShortLivedToken());

			HttpResponseData httpData = null;
			try {
				
				httpData = HttpRequest.get(hrd);
				// An auth rejection closes the body, fetches a new token and retries; if both
				// passes are rejected the loop ends without parsing and get returns null.
				if (httpData.getResponseCode() == 403 || httpData.getResponseCode() == 401) {
					HttpRequest.closeInputStream(httpData);
					mAuthMan.getAuthenticationToken();
					continue;
				}

				int ret = httpData.getResponseCode();
				if (ret == 200) {
					XmlUserUsageParser xmlUserUsageParser = new XmlUserUsageParser(httpData.getInputStream());
					usage = xmlUserUsageParser.parse();
				} else {
					// A non-200, non-auth code is thrown with its number, and the GuiException
					// catch below passes it on unchanged instead of letting a later catch rewrap
					// it.
					throw new GuiException(ret);
				}

			} catch (GuiException ge){
			    throw ge;
			} catch (IOException e) {
				throw new GuiException("err_conn", e.getMessage());
			} catch (XmlPullParserException e) {
				throw new GuiException("err_xml", e.getMessage());
			} finally {
				// Runs on every pass, so the stream is closed after parsing, after an error and
				// before a retry.
				HttpRequest.closeInputStream(httpData);
			}
			
			break;
		}

		return usage;
	}
}
