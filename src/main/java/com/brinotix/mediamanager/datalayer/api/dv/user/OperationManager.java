package com.brinotix.mediamanager.datalayer.api.dv.user;

import com.brinotix.mediamanager.datalayer.api.dv.auth.req.UserSngAuth;
import com.brinotix.mediamanager.datalayer.api.dv.user.repo.FileNode;
import com.brinotix.mediamanager.datalayer.api.dv.user.repo.Path;
import com.brinotix.mediamanager.datalayer.api.dv.user.req.ItemRepositoryQuery;
import com.brinotix.mediamanager.datalayer.api.dv.user.req.OperationRequestInfo;
import com.brinotix.mediamanager.datalayer.api.exceptions.GuiException;

import java.util.List;

/**
 * Contract for server-side copy, move and zip; each call is scoped by the caller's auth and a
 * repository query.
 */
public interface OperationManager {
	/**
	 * copy a file to a folder
	 * @return FileNode
	 */
	public FileNode copy(UserSngAuth userAuthTokenDto, ItemRepositoryQuery itemRepositoryQuery,  OperationRequestInfo operationRequestInfo) throws GuiException ;
	/**
	 * Move a file to a folder
	 * @return FileNode
	 */
	public FileNode move(UserSngAuth userAuthTokenDto, ItemRepositoryQuery itemRepositoryQuery,  OperationRequestInfo operationRequestInfo) throws GuiException ;

	/**
	 * Zip the given paths
	 * @param userAuthTokenDto
	 * @param itemRepositoryQuery
	 * @param zipRequestInfo
	 */
	public void zip(UserSngAuth userAuthTokenDto, ItemRepositoryQuery itemRepositoryQuery,  List<Path> zipRequestInfo)  throws GuiException;
}
