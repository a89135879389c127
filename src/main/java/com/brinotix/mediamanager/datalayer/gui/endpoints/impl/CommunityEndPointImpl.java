/*
 * Connects GUI requests to the community and media managers, with results passed back through
 * return values or a CommunityCallback. Static helpers fetch the social network list (cached in a
 * static field after the first successful fetch), fetch restrictions for one network filtered by
 * feature code, and record the networks the user is signed in to in ApiConfigManager. Each upload
 * method copies a FileQueryDetail into an UploadDto and calls uploadDefaultFolder, either on an
 * AsyncTask or on the calling thread. login and logout first need a token from the authentication
 * manager and throw GuiException with HTTP 401 when it has none.
 */
package com.brinotix.mediamanager.datalayer.gui.endpoints.impl;

import android.os.AsyncTask;

import com.brinotix.mediamanager.configuration.ApiConfigManager;
import com.brinotix.mediamanager.datalayer.api.exceptions.GuiException;
import com.brinotix.mediamanager.datalayer.api.sng.IAuthenticationManager;
import com.brinotix.mediamanager.datalayer.api.sng.community.CommunityManager;
import com.brinotix.mediamanager.datalayer.api.sng.community.impl.CommunityManagerImpl;
import com.brinotix.mediamanager.datalayer.api.sng.community.req.FileQueryDetail;
import com.brinotix.mediamanager.datalayer.api.sng.community.req.Restriction;
import com.brinotix.mediamanager.datalayer.api.sng.community.req.SimpleUserSngAuthQueryParameters;
import com.brinotix.mediamanager.datalayer.api.sng.community.req.UploadDto;
import com.brinotix.mediamanager.datalayer.api.sng.community.resp.Entry;
import com.brinotix.mediamanager.datalayer.api.sng.community.resp.FeatureNode;
import com.brinotix.mediamanager.datalayer.api.sng.community.resp.UserSocialNetwork;
import com.brinotix.mediamanager.datalayer.api.sng.impl.AuthenticationManagerFactory;
import com.brinotix.mediamanager.datalayer.api.sng.media.MediaManager;
import com.brinotix.mediamanager.datalayer.api.sng.media.impl.MediaManagerImpl;
import com.brinotix.mediamanager.datalayer.api.sng.resp.SnsAuthToken;
import com.brinotix.mediamanager.datalayer.gui.callback.CommunityCallback;
import com.brinotix.mediamanager.datalayer.gui.endpoints.CommunityEndPoint;
import com.brinotix.mediamanager.gui.description.dto.query.SNRestrictQuery;
import com.brinotix.mediamanager.gui.description.dto.query.SocialNetwork;
import com.brinotix.mediamanager.util.Log;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public class CommunityEndPointImpl implements CommunityEndPoint {

    private final static String LOG_TAG =
            "datalayer.gui.sng.endpoints.impl.CommunityEndPointImpl";

    /**
     * Static, so it is shared by every instance and caller; null until getAllSocialNetworks
     * succeeds once, and nothing shown clears it afterwards.
     */
    private static List<SocialNetwork> mSocialNetworks = null;
    /**
     * Overwritten by each getAllRestrictions call before it is iterated, so concurrent calls share
     * this one slot.
     */
    private static List<FeatureNode> mFeatures = null;
    /**
     * One manager instance serves every static and instance method in this class.
     */
    private static final CommunityManager COMMUNITY_MANAGER = new CommunityManagerImpl();

    private static final MediaManager MEDIA_MANAGER
            = new MediaManagerImpl();

    /**
     * Returns the cached list when there is one; a GuiException returns null and leaves the cache
     * unset, so the next call tries again.
     */
    public static List<SocialNetwork> getAllSocialNetworks() {
        List<SocialNetwork> list;

        if (mSocialNetworks == null) {

            UserSocialNetwork userSocialNetwork = null;
            try {
                // When the configuration holds no token, an authentication token is requested
                // before the community query.
                if (ApiConfigManager.getInstance().getToken()==null) {
                    IAuthenticationManager authMan = AuthenticationManagerFactory.getAuthManager();
                    authMan.getAuthenticationToken();
                }

                userSocialNetwork = COMMUNITY_MANAGER.viewCommunities(true);
            } catch (GuiException e) {
                list = null;
                return list;
            }
            List<SocialNetwork> tempSocialNetworks = new ArrayList<>();
            // A null response is not an error: the empty list built above is cached and returned.
            if (userSocialNetwork != null) {

                for (Entry entry : userSocialNetwork.getListEntries()) {
                    SocialNetwork tempSocialNetwork = new SocialNetwork();
                    tempSocialNetwork.setName(entry.getTitle());
                    String snsid = entry.getId();
                    // Keeps only the text after the last slash, e.g. "a/b/XY": lastIndexOf gives
                    // 3, pos 4, result "XY". With no slash pos is 0, and with a trailing slash pos
                    // equals the length; both give "".
                    int pos = snsid.lastIndexOf("/") + 1;
                    if ((pos > 0) && (pos < snsid.length())) {
                        snsid = snsid.substring(pos);
                    } else {
                        snsid = "";
                    }
                    // Entries whose trailing id is "PV", in any case, are left out of the list.
                    if (!(snsid.equalsIgnoreCase("PV"))) {
                        tempSocialNetwork.setSnsId(snsid);

                        tempSocialNetworks.add(tempSocialNetwork);
                    }
                }
            }
            // Cached even when empty, so an empty list is never fetched again.
            mSocialNetworks = tempSocialNetworks;
        }
        list = mSocialNetworks;
        return list;
    }

    /**
     * Returns null on GuiException; otherwise returns the restrictions of the matching features,
     * which may be an empty list.
     */
    public static List<Restriction> getAllRestrictions(SNRestrictQuery snRestrictQuery) {

        List<Restriction> list = null;
        try {

            if (ApiConfigManager.getInstance().getToken() == null) {
                IAuthenticationManager authMan = AuthenticationManagerFactory.getAuthManager();
                authMan.getAuthenticationToken();
            }
            // The GuiException catch also covers the token request, so a failed authentication
            // returns null as well.
            mFeatures = COMMUNITY_MANAGER.viewFeatures(snRestrictQuery.getSnsId());
        } catch (GuiException e) {
            return list;
        }

        list = new ArrayList<>();
        for (FeatureNode feature : mFeatures) {

            // A MIME-type query keeps only the upload-folder features: the two default ones when
            // isDefaultFolder is set, and the two non-default ones otherwise. E.g. codes
            // "image.upload.folder" and "x" with isDefaultFolder false: only the first
            // contributes.
            if (snRestrictQuery.isMimeType()) {
                if (snRestrictQuery.isDefaultFolder() && (feature.getFeatureCode().equals("image.upload.folder.default")
                        || feature.getFeatureCode().equals("video.upload.folder.default"))) {
                    list.addAll(feature.getRestrictionList());
                } else if (!snRestrictQuery.isDefaultFolder() && (feature.getFeatureCode().equals("image.upload.folder")
                        || feature.getFeatureCode().equals("video.upload.folder"))) {
                    list.addAll(feature.getRestrictionList());
                }
            } else if (!(feature.getFeatureCode().equals("image.upload.folder.default")
                    || feature.getFeatureCode().equals("video.upload.folder.default")
                    || feature.getFeatureCode().equals("image.upload.folder")
                    || feature.getFeatureCode().equals("video.upload.folder"))) {
                list.addAll(feature.getRestrictionList());
            }
        }

        return list;

    }

    /**
     * Stores the networks the user is signed in to, with their uids, in the configuration.
     */
    public static void checkUserAuthenticatedInSN() throws GuiException {
        ApiConfigManager apiConfig = ApiConfigManager.getInstance();
        List<SocialNetwork> tempSocialNetworks = new ArrayList<>();
        // A GuiException here propagates and the configuration is left unchanged.
        UserSocialNetwork userSocialNetwork = COMMUNITY_MANAGER.viewUserAuthenticated();
        if (userSocialNetwork != null){
            for (Entry entry : userSocialNetwork.getListEntries()){
                SocialNetwork tempSocialNetwork = new SocialNetwork();
                tempSocialNetwork.setName(entry.getTitle());
                String snsid = entry.getId();
                // Parses the id the same way as getAllSocialNetworks, but no entry is skipped and
                // the uid from getWdUid is kept.
                int pos = snsid.lastIndexOf("/") + 1;
                if ((pos > 0) && (pos < snsid.length())){
                    snsid = snsid.substring(pos);
                } else {
                    snsid="";
                }
                tempSocialNetwork.setSnsId(snsid);
                tempSocialNetwork.setUid(entry.getWdUid());


                tempSocialNetworks.add(tempSocialNetwork);


            }
        }


        // The list is never null here, so the configuration is always replaced; a null response
        // stores an empty list.
        if (tempSocialNetworks != null) {
            apiConfig.setSnUids(tempSocialNetworks);
        }
    }

    /**
     * Builds the DTO inside doInBackground, so the upload runs on the task's worker thread;
     * callback is called without a null check, so it must be non-null.
     */
    @Override
    public void loginAndSendFileAsync(final String login, final String password, final FileQueryDetail fileQueryDetail, final CommunityCallback<Boolean> callback) {

        AsyncTask<Void, Void, Boolean> async = new AsyncTask<Void, Void, Boolean>() {

            // Only the Boolean result passes from doInBackground to onPostExecute, so the caught
            // exception is kept in this task field.
            GuiException mBackgroundException = null;

            @Override
            protected Boolean doInBackground(Void... params) {
                UploadDto uploadDto = new UploadDto();
                uploadDto.setSnsUid(fileQueryDetail.getSnsUid());
                uploadDto.setContentToken(fileQueryDetail.getContentToken());
                uploadDto.setFileToSend(fileQueryDetail.getPath().getPath());
                uploadDto.setSNLogin(login);
                uploadDto.setSNPassword(password);
                uploadDto.setTitle(fileQueryDetail.getTitle());
                // Stays null only when the upload threw, which is how onPostExecute tells failure
                // from success.
                Boolean result = null;
                try
                {
                    result = MEDIA_MANAGER.uploadDefaultFolder(uploadDto);
                } catch (GuiException e) {
                    mBackgroundException = e;
                }
                return result;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                // A non-null result goes to onSuccess even when it is false; onPostExecute runs on
                // the main thread.
                if (result!=null) {
                    callback.onSuccess(result);
                }else {
                    callback.onError(mBackgroundException);
                }
            }
        };
        async.execute();
    }

    /**
     * Same as loginAndSendFileAsync but without network credentials, and a failure with code 403
     * is reported differently.
     */
    @Override
    public void sendFileAsync(final FileQueryDetail fileQueryDetail, final CommunityCallback<Boolean> callback) {

        AsyncTask<Void, Void, Boolean> async = new AsyncTask<Void, Void, Boolean>() {

            GuiException mBackgroundException;

            @Override
            protected Boolean doInBackground(Void... params) {
                UploadDto uploadDto = new UploadDto();
                uploadDto.setSnsUid(fileQueryDetail.getSnsUid());
                uploadDto.setContentToken(fileQueryDetail.getContentToken());
                uploadDto.setFileToSend(fileQueryDetail.getPath().getPath());
                uploadDto.setTitle(fileQueryDetail.getTitle());
                Boolean result = null;
                try
                {

                    result = MEDIA_MANAGER.uploadDefaultFolder(uploadDto);
                } catch (GuiException e) {
                    mBackgroundException = e;
                }
                return result;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                if (result!=null) {
                    callback.onSuccess(result);
                }
                else {
                    // The exception code is compared as a string against "403"; a match calls
                    // onNeadAuthorization instead of onError.
                    if (mBackgroundException.getCode().equals(String.valueOf(HttpURLConnection.HTTP_FORBIDDEN))) {
                        callback.onNeadAuthorization();
                    } else {
                        callback.onError(mBackgroundException);
                    }
                }
            }
        };
        async.execute();
    }

    /**
     * Uploads on the calling thread; a null callback is allowed and just skipped. Only
     * GuiException is caught.
     */
    @Override
    public void loginAndSendFile(String login, String password, FileQueryDetail fileQueryDetail, final CommunityCallback<Boolean> callback) {
        UploadDto uploadDto = new UploadDto();
        uploadDto.setSnsUid(fileQueryDetail.getSnsUid());
        uploadDto.setContentToken(fileQueryDetail.getContentToken());
        uploadDto.setFileToSend(fileQueryDetail.getPath().getPath());
        uploadDto.setSNLogin(login);
        uploadDto.setSNPassword(password);
        uploadDto.setTitle(fileQueryDetail.getTitle());
        try {
            boolean result = MEDIA_MANAGER.uploadDefaultFolder(uploadDto);
            if (callback!=null) {
                callback.onSuccess(result);
            }
        } catch (GuiException e) {
            if (callback!=null) {
                callback.onError(e);
            }
        }
    }

    /**
     * Synchronous counterpart of sendFileAsync; a GuiException with code "403" goes to
     * onNeadAuthorization, and other codes go to onError.
     */
    @Override
    public void sendFile(FileQueryDetail fileQueryDetail, final CommunityCallback<Boolean> callback) {
        UploadDto uploadDto = new UploadDto();
        uploadDto.setSnsUid(fileQueryDetail.getSnsUid());
        uploadDto.setContentToken(fileQueryDetail.getContentToken());
        uploadDto.setFileToSend(fileQueryDetail.getPath().getPath());
        uploadDto.setTitle(fileQueryDetail.getTitle());
        try {
            boolean result = MEDIA_MANAGER.uploadDefaultFolder(uploadDto);
            if (callback!=null) {
                callback.onSuccess(result);
            }
        }  catch (GuiException e) {
            if (callback!=null) {
                if (e.getCode().equals(String.valueOf(HttpURLConnection.HTTP_FORBIDDEN))) {
                    callback.onNeadAuthorization();
                } else {
                    callback.onError(e);
                }
            }
        }
    }

    @Override
    public boolean logout(String sns) throws GuiException {
        Log.d(LOG_TAG, "> logout");
        IAuthenticationManager authMan = AuthenticationManagerFactory.getAuthManager();
        // A null token stops here with HTTP 401, before any community request is made.
        SnsAuthToken snsAuthToken = authMan.getAuthenticationToken(false);
        if (snsAuthToken==null) {
            Log.d(LOG_TAG, "snsAuthToken == null");
            Log.d(LOG_TAG, "< logout, throwing GuiException");
            throw new GuiException(HttpURLConnection.HTTP_UNAUTHORIZED);
        }
        String token = snsAuthToken.getToken();
        SimpleUserSngAuthQueryParameters simpleUserSngAuthQueryParameters
                = new SimpleUserSngAuthQueryParameters();
        // The authentication token string is sent as the SNG user id, and sns is sent as the
        // network uid.
        simpleUserSngAuthQueryParameters.setSngUserId(token);
        simpleUserSngAuthQueryParameters.setSnsUid(sns);
        boolean bRet =  COMMUNITY_MANAGER.deactivate(simpleUserSngAuthQueryParameters);
        // Returns the deactivate result as is; a GuiException from deactivate propagates to the
        // caller.
        Log.e(LOG_TAG, "< logout, deactivate = " + bRet);
        return bRet;
    }

    /**
     * True when any authenticated entry's trailing id equals snsUid, ignoring case, e.g. ".../AB"
     * matches "ab". The loop does not stop at the first match.
     */
    @Override
    public boolean isAuthenticatedInSN(String snsUid) throws GuiException {
        boolean bRet = false;
        // A GuiException from this request propagates; a null response gives false.
        UserSocialNetwork userSocialNetwork = COMMUNITY_MANAGER.viewUserAuthenticated();
        if (userSocialNetwork != null){
            for (Entry entry : userSocialNetwork.getListEntries()){
                SocialNetwork tempSocialNetwork = new SocialNetwork();
                tempSocialNetwork.setName(entry.getTitle());
                String snsid = entry.getId();
                int pos = snsid.lastIndexOf("/") + 1;
                if ((pos > 0) && (pos < snsid.length())){
                    snsid = snsid.substring(pos);
                } else {
                    snsid="";
                }
                tempSocialNetwork.setSnsId(snsid);
                tempSocialNetwork.setUid(entry.getWdUid());


                if (snsid.equalsIgnoreCase(snsUid)) {
                    bRet = true;
                }

            }
        }
        return bRet;
    }


    @Override
    public boolean login(SimpleUserSngAuthQueryParameters snsparams) throws GuiException {
	
		Log.d(LOG_TAG, "> login");
        IAuthenticationManager authMan = AuthenticationManagerFactory.getAuthManager();
        // Same token rule as logout: no token means GuiException 401.
        SnsAuthToken snsAuthToken = authMan.getAuthenticationToken(false);
        if (snsAuthToken==null) {
            Log.d(LOG_TAG, "snsAuthToken == null");
            Log.d(LOG_TAG, "< login, throwing GuiException");
            throw new GuiException(HttpURLConnection.HTTP_UNAUTHORIZED);

        }
        String token = snsAuthToken.getToken();
        // Writes the token into the caller's snsparams object, so the caller sees the change.
        snsparams.setSngUserId(token);
        boolean bRet = false;
                // Any non-null response from authenticate counts as a successful login.
                if (COMMUNITY_MANAGER.authenticate(snsparams)!=null) {
                    bRet = true;
                }
        Log.d(LOG_TAG, "< login, bRet = " + bRet);



        return bRet;

    }
}
