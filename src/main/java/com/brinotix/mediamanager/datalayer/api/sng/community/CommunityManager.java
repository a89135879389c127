/*
 * Declares the community operations. They cover authenticating and deactivating with user/SNS
 * parameters, storing session info, listing communities filtered by an active flag, and listing
 * features for an identifier. They also cover reading authentication details and the user's
 * authenticated networks, and every operation reports failure as a GuiException.
 */
package com.brinotix.mediamanager.datalayer.api.sng.community;

import com.brinotix.mediamanager.datalayer.api.exceptions.GuiException;
import com.brinotix.mediamanager.datalayer.api.sng.community.req.SessionInfo;
import com.brinotix.mediamanager.datalayer.api.sng.community.req.SimpleUserSngAuthQueryParameters;
import com.brinotix.mediamanager.datalayer.api.sng.community.resp.FeatureNode;
import com.brinotix.mediamanager.datalayer.api.sng.community.resp.SnsAuth;
import com.brinotix.mediamanager.datalayer.api.sng.community.resp.UserSocialNetwork;

import java.util.ArrayList;

public interface CommunityManager {


	SnsAuth authenticate(SimpleUserSngAuthQueryParameters param) throws GuiException;
	
	boolean deactivate(SimpleUserSngAuthQueryParameters param) throws GuiException;
	
	void storeSession(SessionInfo param) throws GuiException;
	
	UserSocialNetwork viewCommunities(boolean active) throws GuiException;
	
	ArrayList<FeatureNode> viewFeatures(String uri) throws GuiException;
	
	SnsAuth viewAuthenticationDetails() throws GuiException;
	
	UserSocialNetwork viewUserAuthenticated() throws GuiException;
}
