/*
 * Fetches the current user's profile from the DV user endpoint over https and parses the XML reply
 * into a User. get calls getAuthTokenIfNeeded, then sends up to two GET requests carrying the
 * short-lived token. A 401 or 403 reply makes it call getAuthenticationToken and try again. A 200
 * reply is parsed and given the configured DV user uid, and any other code becomes a GuiException.
 * The response stream is closed on each exit path.
 */
package com.brinotix.mediamanager.datalayer.api.dv.user.impl;

import com.brinotix.mediamanager.configuration.ApiConfigManager;
import com.brinotix.mediamanager.datalayer.api.dv.user.ProfileManager;
import com.brinotix.mediamanager.datalayer.api.dv.user.resp.User;
import com.brinotix.mediamanager.datalayer.api.exceptions.GuiException;
import com.brinotix.mediamanager.datalayer.api.sng.IAuthenticationManager;
import com.brinotix.mediamanager.datalayer.api.sng.impl.AuthenticationManagerFactory;
import com.brinotix.mediamanager.networking.httpconnection.HttpRequest;
import com.brinotix.mediamanager.networking.httpconnection.HttpRequestData;
import com.brinotix.mediamanager.networking.httpconnection.HttpResponseData;
import com.brinotix.mediamanager.networking.xml.XmlUserParser;
import com.brinotix.mediamanager.util.Converter;
import com.brinotix.mediamanager.util.Log;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * This class provides implementation of the interface ProfileManager.
 *
 */
public class ProfileManagerImpl implements ProfileManager {

    ApiConfigManager mApiConfig;
    IAuthenticationManager mAuthMan;

    public ProfileManagerImpl() {
        mApiConfig = ApiConfigManager.getInstance();
        mAuthMan = AuthenticationManagerFactory.getAuthManager();
    }

    @Override
    public User get() throws GuiException {

        User profile = new User();
        HttpResponseData httpData = null;

        mAuthMan.getAuthTokenIfNeeded();

        // There are at most two attempts. If both get 401 or 403, the loop ends with the second
        // response, whose stream is already closed, and the status check below turns its code into
        // a GuiException.
        for (int i = 0; i < 2; i++) {

            String urlRequest = mApiConfig.getDvAddr();
            // The URL is the DV address converted to https, followed by the user URI and then the
            // uid, joined with no separator added.
            urlRequest = Converter.http2https(urlRequest) + mApiConfig.getUriUser() + mApiConfig.getDvUserUid();
            HttpRequestData request = new HttpRequestData(urlRequest);
            request.addHttpHeader(mApiConfig.getHeaderAcceptName(), mApiConfig.getHeaderAcceptValueDv());
            // Here we need short lived token
            request.addHttpHeader(mApiConfig.getHeaderNwb(), mApiConfig.getShortLivedToken());
            try {
                HttpRequest.setRemoveHeader(true);

                httpData = HttpRequest.get(request);
                Log.d("ProfileManagerImpl", " " + httpData.getResponseCode());
                if ((httpData.getResponseCode() == 403) || (httpData.getResponseCode() == 401)) {
                    // The rejected response's stream is closed before re-authenticating so it is
                    // not left open when the next attempt replaces httpData.
                    HttpRequest.closeInputStream(httpData);
                    mAuthMan.getAuthenticationToken();
                } else {
                    break;
                }
            } catch (IOException e) {
                HttpRequest.closeInputStream(httpData);
                throw new GuiException("err_io", e.getMessage(), e);
            }
        }

        try {
            int ret = httpData.getResponseCode();
            if (ret == 200) {
                XmlUserParser parser = new XmlUserParser(httpData.getInputStream());
                // Only the first user in the parse result is used, and its uid is set from
                // configuration regardless of what the XML contained.
                profile = parser.parse().get(0);
                profile.setUserUid(mApiConfig.getDvUserUid());
            } else {
                throw new GuiException(ret);
            }
        } catch (IOException e) {
            throw new GuiException("err_io", e.getMessage(), e);
        } catch (XmlPullParserException e) {
            throw new GuiException("err_xml", e.getMessage(), e);
        } finally {
            // Runs after success, after a non-200 code and after IO or XML parse failures, so the
            // stream of the last response is always released.
            HttpRequest.closeInputStream(httpData);
        }
        return profile;
    }

}
