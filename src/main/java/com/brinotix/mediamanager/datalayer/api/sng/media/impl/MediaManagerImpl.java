/*
 * Implements both media calls as HTTP POSTs to the SNG service, with URLs, header names and
 * parameter names all read from the shared ApiConfigManager singleton. Each method first asks the
 * authentication manager for a short-lived token, then builds and posts the request inside a loop
 * of at most two passes. A 401 or 403 reply triggers a token refresh and one rebuilt retry, while
 * any other failure throws GuiException. Upload also checks that the user is signed in to the
 * network and resolves the user's uid there, authenticating through CommunityManagerImpl with the
 * supplied login and password when no local uid is configured. Both return false when both passes
 * end in 401 or 403.
 */
package com.brinotix.mediamanager.datalayer.api.sng.media.impl;

import com.brinotix.mediamanager.configuration.ApiConfigManager;
import com.brinotix.mediamanager.datalayer.api.dv.user.repo.Path;
import com.brinotix.mediamanager.datalayer.api.exceptions.GuiException;
import com.brinotix.mediamanager.datalayer.api.sng.IAuthenticationManager;
import com.brinotix.mediamanager.datalayer.api.sng.community.CommunityManager;
import com.brinotix.mediamanager.datalayer.api.sng.community.impl.CommunityManagerImpl;
import com.brinotix.mediamanager.datalayer.api.sng.community.req.FileQueryDetail;
import com.brinotix.mediamanager.datalayer.api.sng.community.req.SimpleUserAuthQueryParameters;
import com.brinotix.mediamanager.datalayer.api.sng.community.req.SimpleUserSngAuthQueryParameters;
import com.brinotix.mediamanager.datalayer.api.sng.community.req.UploadDto;
import com.brinotix.mediamanager.datalayer.api.sng.impl.AuthenticationManagerFactory;
import com.brinotix.mediamanager.datalayer.api.sng.media.MediaManager;
import com.brinotix.mediamanager.datalayer.api.sng.resp.SnsAuthToken;
import com.brinotix.mediamanager.datalayer.gui.endpoints.impl.CommunityEndPointImpl;
import com.brinotix.mediamanager.gui.description.dto.query.SocialNetwork;
import com.brinotix.mediamanager.gui.sendview.DataToSend;
import com.brinotix.mediamanager.networking.httpconnection.HttpRequest;
import com.brinotix.mediamanager.networking.httpconnection.HttpRequestData;
import com.brinotix.mediamanager.networking.httpconnection.HttpResponseData;
import com.brinotix.mediamanager.util.Converter;
import com.brinotix.mediamanager.util.Log;

import java.io.IOException;
import java.util.List;

public class MediaManagerImpl implements MediaManager {

    /**
     * Tag for the Log.d calls; in this class only uploadDefaultFolder logs.
     */
    private final static String LOG_TAG = "datalayer.api.sng.impl.MediaManagerImpl";

    /**
     * Shared configuration singleton that supplies the service address, URI pieces, header and
     * parameter names, and the short-lived token read into each request.
     */
    ApiConfigManager mApiConfig = ApiConfigManager.getInstance();
    /**
     * Authentication manager from the factory. It is used before each call to get a short-lived
     * token and, on a 401 or 403 reply, to fetch a new authentication token before the retry.
     */
    IAuthenticationManager mAuthMan = AuthenticationManagerFactory.getAuthManager();

    /**
     * Sends media to the recipients in the send list.
     *
     * @param file the definition with all the sendDetail for this file attachment.
     * @return true if call is successful.
     * @throws GuiException
     */
    @Override
    public boolean send(FileQueryDetail file) throws GuiException {

        // Stays false unless a pass gets 202, so false is returned when both passes are rejected
        // with 401 or 403.
        boolean ret = false;
        // Done once before the loop; the retry path refreshes through getAuthenticationToken
        // instead.
        mAuthMan.getAuthTokenIfNeeded(); //get short lived token for services

        // At most two attempts. The second only happens when the first gets 401 or 403, so exactly
        // one token refresh is tried before giving up.
        for (int i = 0; i < 2; i++) {

            StringBuilder url = new StringBuilder();
            // URL order is service address, user URI, token, slash, SNS URI, slash, the file's SNS
            // uid, slash, user URI, SNG user uid, then the send suffix. It is rebuilt on each
            // pass, so config values are read afresh after a token refresh.
            url.append(mApiConfig.getSngAddr()).append(mApiConfig.getUriUser()).append(mApiConfig.getToken()).append("/");
            url.append(mApiConfig.getUriSns()).append("/").append(file.getSnsUid()).append("/");
            url.append(mApiConfig.getUriUser()).append(mApiConfig.getSngUserUid()).append(mApiConfig.getSearchSend());

            String urlRequest = Converter.http2https(url.toString());
            HttpRequestData request = new HttpRequestData(urlRequest);

            //add header tags
            request.addHttpHeader(mApiConfig.getHeaderAcceptName(), mApiConfig.getHeaderAcceptValue());
            // The short-lived token travels in a header whose name comes from config, and it is
            // read again on each pass.
            request.addHttpHeader(mApiConfig.getHeaderNwb(), mApiConfig.getShortLivedToken());
            request.addHttpHeader("Accept-encoding", "gzip, deflate");


            request.addVar(mApiConfig.getSearchSource(), file.getContentToken());
            request.addVar("sourceType", file.getSourceType());


            // Adds one recipient parameter per send-list entry, all under the same name, so the
            // server receives a repeated field; an empty send list adds none.
            for (DataToSend item : file.getSendList()) {
                request.addVar(mApiConfig.getSearchReceipient(), item.getData());
            }
            String tmp = file.getSubject();
            // A null or empty subject is sent as a single space so the parameter always carries a
            // value; the message below is handled the same way.
            if (tmp == null || tmp.length() == 0) {
                tmp = " ";
            }
            request.addVar(mApiConfig.getSearchSubject(), tmp);

            tmp = file.getMessage();
            if (tmp == null || tmp.length() == 0) {
                tmp = " ";
            }
            request.addVar(mApiConfig.getSearchMessage(), tmp);

            // Send passes path.getPath() as fileName, whereas uploadDefaultFolder takes
            // Path.getFileName for its title.
            Path path = file.getPath();
            String filename = path.getPath();

            request.addVar("fileName", filename);


            HttpResponseData httpData = null;
            try {
                httpData = HttpRequest.post(request);
                // A 401 or 403 means the token was refused, so a new authentication token is
                // fetched and the loop moves to the next pass. If this was already the second
                // pass, the loop ends and false is returned.
                if (httpData.getResponseCode() == 403 || httpData.getResponseCode() == 401) {
                    mAuthMan.getAuthenticationToken();
                    continue;
                }
                // Only 202 counts as success here; any other code, including 200, throws a
                // GuiException carrying that code.
                if (httpData.getResponseCode() != 202) {
                    throw new GuiException(httpData.getResponseCode());
                }
                ret = true;
                break;
            } catch (IOException ex) {
                // IO failures are not retried; they become a GuiException with the err_io key and
                // the IO message.
                throw new GuiException("err_io", ex.getMessage());
            } finally {
                // Runs on every exit from the try, including continue, break and thrown
                // exceptions, so the response stream is released before a retry or return.
                HttpRequest.closeInputStream(httpData);
            }
        }

        return ret;
    }

    /**
     * Posts a file to the default folder for a Social Network using the provided info
     *
     * @param upload information relating to the file to be posted
     * @return returns true if the file posted successfully
     * @throws GuiException if authentication fails or the upload is rejected
     */
    @Override
    public boolean uploadDefaultFolder(UploadDto upload) throws GuiException {


        Log.d(LOG_TAG, "> uploadDefaultFolder");
        boolean resUpload = false;
        // Starts empty and stays empty unless a configured network matches below; an empty value
        // makes the loop authenticate first.
        String userUid = "";
        mAuthMan.getAuthTokenIfNeeded(); //get short lived token for services

        // Fails before any request when the user is not signed in to the network. The network's
        // SNS uid is appended to the exception's message before it is rethrown.
        try {
            CommunityEndPointImpl.checkUserAuthenticatedInSN();
        } catch (GuiException guiExc) {
            guiExc.addToMessage(upload.getSnsUid());
            throw guiExc;
        }

        //look for the local SNS UID in order to do the upload
        List<SocialNetwork> snuids = mApiConfig.getSnUids();
        // Finds the uid already known for this network by matching each entry's SNS id
        // case-insensitively against upload.getSnsUid(). The first match wins, and a null or empty
        // list leaves userUid empty.
        if (snuids != null && snuids.size() > 0) {
            for (SocialNetwork sn : snuids) {
                if (sn.getSnsId().equalsIgnoreCase(upload.getSnsUid())) {
                    userUid = sn.getUid();
                    break;
                }
            }
        }

        // Same two-pass retry as send. Once the first pass has authenticated, userUid holds the
        // returned uid, so a retry authenticates again only if that uid came back empty.
        for (int i = 0; i < 2; i++) {

            //if sns uid doesn't exist
            if (null == userUid || userUid.length() == 0) {
                //get from registration for now
                userUid = mApiConfig.getSnsUserUid();
                //check if we have username/password
                //if not, return 403

                if (upload.getSNLogin().length() == 0 || upload.getSNPassword().length() == 0) {
                    // Without both a network login and a password the upload cannot authenticate,
                    // so it fails with a 403 GuiException naming the network.
                    throw new GuiException(403, upload.getSnsUid());
                }

                CommunityManager commManager = new CommunityManagerImpl();

                //sets params
                SimpleUserSngAuthQueryParameters user = new SimpleUserSngAuthQueryParameters();
                SimpleUserAuthQueryParameters userParams = new SimpleUserAuthQueryParameters();
                userParams.setUsername(upload.getSNLogin());
                userParams.setPassword(upload.getSNPassword());
                user.setSimpleParam(userParams);

                // Fetches an authentication token with the argument false; a null result is logged
                // and aborts with a 401 GuiException naming the network.
                SnsAuthToken snsAuthToken = mAuthMan.getAuthenticationToken(false);
                //if returns null, throw 401 GUI exception

                if (snsAuthToken == null) {
                    Log.d(LOG_TAG, "snsAuthToken == null");
                    Log.d(LOG_TAG, "< uploadDefaultFolder, throwing GuiException");
                    throw new GuiException(401, upload.getSnsUid());
                }

                String token = snsAuthToken.getToken();

                user.setSngUserId(token);
                //makes the call, in order to get userid
                user.setSnsUid(upload.getSnsUid());
                // The uid returned here replaces the getSnsUserUid fallback set above and becomes
                // the user segment of the upload URL.
                userUid = commManager.authenticate(user).getUid();

            }

            //creates url for request
            StringBuilder url = new StringBuilder();
            url.append(mApiConfig.getSngAddr()).append(mApiConfig.getUriUser()).append(mApiConfig.getToken()).append("/");
            url.append(mApiConfig.getUriSns()).append("/").append(upload.getSnsUid()).append("/");
            // URL order is service address, user URI, token, slash, SNS URI, slash, network SNS
            // uid, slash, user URI, the resolved userUid, media URI, then folder URI.
            url.append(mApiConfig.getUriUser()).append(userUid).append(mApiConfig.getUriMedia()).append(mApiConfig.getUriFolder());

            String urlRequest = Converter.http2https(url.toString());
            HttpRequestData request = new HttpRequestData(urlRequest);

            //creates headers
            request.addHttpHeader(mApiConfig.getHeaderAcceptName(), mApiConfig.getHeaderAcceptValue());
            request.addHttpHeader(mApiConfig.getHeaderNwb(), mApiConfig.getShortLivedToken());

            // The content token takes priority. Only when it is null or empty is the file uid sent
            // instead, so exactly one of the two identifies the file.
            if (upload.getContentToken() != null && upload.getContentToken().length() > 0) {
                request.addVar("contentToken", upload.getContentToken());
            } else {
                //creates var data - fileUid
                request.addVar(mApiConfig.getSearchFileUid(), upload.getFileUid());
            }

            //creates var data - title
            Path path = new Path(upload.getFileToSend());
            //is facebook, use the title
            if (upload.getSnsUid().equalsIgnoreCase("FB")) {
                // For FB (matched case-insensitively) the title parameter is the URL-decoded
                // upload title. For every other network it is the URL-decoded file name taken from
                // the path of the file to send.
                request.addVar(mApiConfig.getSearchTitle(), Converter.decodeUrl(upload.getTitle()));
            } else {
                //use the fileName
                request.addVar(mApiConfig.getSearchTitle(), Converter.decodeUrl(path.getFileName()));
            }

            //creates var data - description
            request.addVar(mApiConfig.getSearchDescription(), upload.getDescription());

            //creates the var data - sharing options
            request.addVar(mApiConfig.getSearchSharingOptions(), upload.getSharingOptions());

            //creates var data - tags
            for (String tag : upload.getTag()) {
                // Tag, FTags and PTags lists are each sent as a repeated parameter, one entry per
                // element; an empty list adds nothing.
                request.addVar(mApiConfig.getSearchTag(), tag);
            }

            //creates var data - FTags
            for (String tag : upload.getFTags()) {
                request.addVar(mApiConfig.getSearchFTags(), tag);
            }

            //creates var data - PTags
            for (String tag : upload.getPTags()) {
                request.addVar(mApiConfig.getSearchPTags(), tag);
            }

            //creates var data - location lat
            request.addVar(mApiConfig.getSearchLocationLat(), upload.getLocationLat());

            //creates var data - location long
            request.addVar(mApiConfig.getSearchLocationLon(), upload.getLocationLon());

            //adds header info for content type
            request.addHttpHeader(mApiConfig.getHeaderContentType(), mApiConfig.getHeaderContentTypeUrlEncoded());


            //execute post
            HttpResponseData httpData = null;
            // The body is posted form-encoded, as declared by the content-type header added just
            // above.
            try {
                httpData = HttpRequest.post(request);
                //on an auth failure refresh the token and retry
                if (httpData.getResponseCode() == 403 || httpData.getResponseCode() == 401) {
                    // Same auth retry as send: the token is refreshed and everything is rebuilt on
                    // the next pass. If both passes are refused, resUpload stays false.
                    mAuthMan.getAuthenticationToken();
                    continue;
                }
                int ret = httpData.getResponseCode();
                // Unlike send, 200, 201 and 202 all count as success; anything else throws
                // err_unable_send naming the network.
                if (ret != 202 && ret != 200 && ret != 201) {
                    throw new GuiException("err_unable_send", upload.getSnsUid());
                }
                resUpload = true;
                break;
            } catch (IOException ex) {
                // The network's SNS uid is appended directly after the IO message, with no
                // separator.
                throw new GuiException("err_io", ex.getMessage() + upload.getSnsUid());
            } finally {
                // Releases the response stream on every exit, including the continue into the
                // retry.
                HttpRequest.closeInputStream(httpData);
            }
        }

        // True only when a pass got 200, 201 or 202.
        return resUpload;
    }

}
