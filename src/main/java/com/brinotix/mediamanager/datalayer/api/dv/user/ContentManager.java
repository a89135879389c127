package com.brinotix.mediamanager.datalayer.api.dv.user;

import com.brinotix.mediamanager.datalayer.api.dv.auth.req.UserSngAuth;
import com.brinotix.mediamanager.datalayer.api.dv.user.req.ContentCreateRequest;
import com.brinotix.mediamanager.datalayer.api.dv.user.req.ContentRequest;
import com.brinotix.mediamanager.datalayer.api.dv.user.resp.ContentChallengeResponses;
import com.brinotix.mediamanager.datalayer.api.dv.user.resp.ContentResponse;
import com.brinotix.mediamanager.datalayer.api.exceptions.GuiException;

/**
 * Contract for content transfer between devices; create starts a transfer, query checks it and
 * challengeResponse finalizes it.
 */
public interface ContentManager {
	/**
	 * create content (this method transfer content between devices)
	 * @param contentCreateRequest
	 * @return
	 * @throws GuiException
	 */
	public ContentResponse create(ContentCreateRequest contentCreateRequest) throws GuiException;

	/**
	 * notify server that the comnnection is resumed
	 */
	public void onResumed();

	/**
	 * notify server that the comnnection is paused
	 */
	public void onPaused();

	/**
	 * notify server that the comnnection is established
	 */
	public void onConnect();
	/**
	 * query content
	 * @param contentRequest
	 * @return
	 * @throws GuiException
  	 */
	public boolean query(ContentRequest contentRequest) throws GuiException;

	/**
	 * this method calls to server to challange some information that it should be match with the other device to finalize the content transferring.
	 * @param sngAuthenticationReq
	 * @return list of responses
	 */
	public ContentChallengeResponses challengeResponse(UserSngAuth sngAuthenticationReq);
}
