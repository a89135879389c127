/*
 * Sends a user's profile-settings update as a POST to the userprofile settings endpoint. update
 * requires at least one non-empty field, adds only the non-empty fields as request variables, and
 * sends them with the short-lived token. On 401 or 403 it fetches a new token and tries once more.
 * After the loop, the status of the last response decides the outcome: 200 returns normally, 409
 * maps to err_email_already_in_use, and any other status maps to that code.
 */
package com.brinotix.mediamanager.datalayer.api.dvext.user.impl;

import com.brinotix.mediamanager.configuration.ApiConfigManager;
import com.brinotix.mediamanager.datalayer.api.dvext.user.SettingsManager;
import com.brinotix.mediamanager.datalayer.api.dvext.user.req.UpdateDefinition;
import com.brinotix.mediamanager.datalayer.api.exceptions.GuiException;
import com.brinotix.mediamanager.datalayer.api.sng.IAuthenticationManager;
import com.brinotix.mediamanager.datalayer.api.sng.impl.AuthenticationManagerFactory;
import com.brinotix.mediamanager.networking.httpconnection.HttpRequest;
import com.brinotix.mediamanager.networking.httpconnection.HttpRequestData;
import com.brinotix.mediamanager.networking.httpconnection.HttpResponseData;
import com.brinotix.mediamanager.util.Converter;
import com.brinotix.mediamanager.util.Log;

import java.io.IOException;

public class SettingsManagerImpl implements SettingsManager {

    ApiConfigManager mApiConfig = ApiConfigManager.getInstance();


    @Override
    public void update(UpdateDefinition updateDef) throws GuiException {

        // The auth manager is obtained on each call; a token is fetched up front only if needed,
        // and a new one is fetched after a 401 or 403.
        IAuthenticationManager authMan = AuthenticationManagerFactory.getAuthManager();
        authMan.getAuthTokenIfNeeded();

        // loop one more time if there is authentication problem will replace
        // auth token
        HttpResponseData response = null;
        // At most two attempts; the second runs only after a 401 or 403, and the fields are read
        // again on each pass.
        for (int loopCntr = 0; loopCntr < 2; loopCntr++) {

            String firstName = updateDef.getmFirstName();
            String lastName = updateDef.getLastName();
            String email = updateDef.getEmail();
            String confirmEmail = updateDef.getConfirmEmail();
            String preference = updateDef.getPreference();

            // When all five fields are null or empty, the call fails with err_illegalargument
            // before any request is made.
            if ((firstName == null || firstName.length() == 0)
                    && (lastName == null || lastName.length() == 0)
                    && (email == null || email.length() == 0)
                    && (confirmEmail == null || confirmEmail.length() == 0)
                    && (preference == null || preference.length() == 0)) {
                throw new GuiException("err_illegalargument");
            }

            {
                // handle the creation of the URL
                String url = mApiConfig.getDvextAddr();
                // The configured address goes through Converter.http2https, then "userprofile/",
                // the user uid and "/settings" are appended.
                url = Converter.http2https(url) + "userprofile/" + mApiConfig.getDvUserUid() + "/settings";

                HttpRequestData request = new HttpRequestData(url);

                // An email given without a confirmation is also sent as its own confirmation.
                if (email != null && email.length() > 0
                        && (confirmEmail == null || confirmEmail.length() == 0)) {
                    confirmEmail = email;
                }

                if (firstName != null && firstName.length() > 0) {
                    request.addVar("firstName", firstName);
                }

                if (lastName != null && lastName.length() > 0) {
                    request.addVar("lastName", lastName);
                }

                if (email != null && email.length() > 0) {
                    // The email parameter name comes from config; the other parameter names are
                    // literal.
                    request.addVar(mApiConfig.getSearchEmailAddr(), email);
                }

                if (confirmEmail != null && confirmEmail.length() > 0) {
                    request.addVar("confirmEmail", confirmEmail);
                }

                if (preference != null && preference.length() > 0) {
                    request.addVar("preference", preference);
                }


                request.addHttpHeader(mApiConfig.getHeaderAcceptName(), mApiConfig.getHeaderAcceptValueDv());
                request.addHttpHeader(mApiConfig.getHeaderAcceptName(), mApiConfig.getHeaderAcceptValueDv());
                request.addHttpHeader(mApiConfig.getHeaderNwb(), mApiConfig.getShortLivedToken());

                try {

                    HttpRequest.setRemoveHeader(true);

                    response = HttpRequest.post(request);
                    if (response.getResponseCode() == 403 || response.getResponseCode() == 401) {
                        // check if it status is unauthorized then we will ask
                        // for authentication code and initiate short lived
                        // token
                        HttpRequest.closeInputStream(response);
                        authMan.getAuthenticationToken();
                        continue;
                    }

                    // A 400 response logs its body, and a failure to read it only logs a note; the
                    // call then fails with err_bad_request_parameter.
                    if (response.getResponseCode() == 400) {
                        try {
                            Log.d("SettingsManagerImpl", "xml="
                                    + Log.readInputStreamAsString(response.getInputStream()));
                        } catch (IOException e) {
                            Log.d("SettingsManagerImpl", "io exception for logging xml");
                        }
                        throw new GuiException("err_bad_request_parameter");
                    }

                    // Any status other than 401, 403 or 400 leaves the loop, and its code is
                    // checked after the loop. The finally block closes the stream, but the status
                    // code is still read afterwards.
                    break;
                } catch (IOException e) {
                    HttpRequest.closeInputStream(response);
                    throw new GuiException("err_io", e.getMessage(), e);
                } finally
                // close the http connection
                {
                    HttpRequest.closeInputStream(response);
                }
            }
        }
        // If both attempts return 401 or 403, the second response stays in place, so the call
        // throws GuiException with that status, for example 401.
        if (!(response != null && response.getResponseCode() == 200)) {
            if (response == null) {
                throw new GuiException("err_conn");
            } else {
                if (response.getResponseCode() == 409) {
                    throw new GuiException("err_email_already_in_use");
                } else {
                    throw new GuiException(response.getResponseCode());
                }
            }
        }
    }// end update
}
