/*
 * Declares two operations on a repository's files, each taking the caller's UserSngAuth and an
 * ItemRepositoryQuery. update turns a Files request into a Files result, and signature takes a
 * ContentCreateRequest and returns nothing. Either may throw GuiException.
 */
package com.brinotix.mediamanager.datalayer.api.dv.user;

import com.brinotix.mediamanager.datalayer.api.dv.auth.req.UserSngAuth;
import com.brinotix.mediamanager.datalayer.api.dv.user.req.ContentCreateRequest;
import com.brinotix.mediamanager.datalayer.api.dv.user.req.Files;
import com.brinotix.mediamanager.datalayer.api.dv.user.req.ItemRepositoryQuery;
import com.brinotix.mediamanager.datalayer.api.exceptions.GuiException;

public interface DeltaFileManager {

	/**
	 *  delta files
	 */
	public Files update(UserSngAuth userAuthenticationReq,ItemRepositoryQuery itemRepositoryQuery,Files filesReq) throws GuiException;

	/**
	 * signature information of file
	 */
	public void signature(UserSngAuth userAuthenticationReq,ItemRepositoryQuery itemRepositoryQuery,ContentCreateRequest userAuthenticationReq2) throws GuiException;

}
