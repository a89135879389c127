/*
 * Operations against social networks named by a string. File sends report a Boolean result through
 * a CommunityCallback. Login, logout and the authentication check return directly and may throw
 * GuiException. The loginAndSend pair combines both steps for a network and user id, and each send
 * comes in a plain and an Async form.
 */
package com.brinotix.mediamanager.datalayer.gui.endpoints;

import com.brinotix.mediamanager.datalayer.api.exceptions.GuiException;
import com.brinotix.mediamanager.datalayer.api.sng.community.req.FileQueryDetail;
import com.brinotix.mediamanager.datalayer.api.sng.community.req.SimpleUserSngAuthQueryParameters;
import com.brinotix.mediamanager.datalayer.gui.callback.CommunityCallback;

public interface CommunityEndPoint {
	
	public void sendFile(FileQueryDetail file,CommunityCallback<Boolean> callback);
	public void sendFileAsync( FileQueryDetail file,CommunityCallback<Boolean> callback);
	public boolean login(SimpleUserSngAuthQueryParameters auth) throws GuiException; 	
	public boolean logout(String snsName) throws GuiException;
	public boolean isAuthenticatedInSN(String snsName) throws GuiException;
	public void loginAndSendFileAsync(String snsName,String usrId, FileQueryDetail file,CommunityCallback<Boolean> callback);
	public void loginAndSendFile(String snsName,String usrId, FileQueryDetail file,CommunityCallback<Boolean> callback);
}
