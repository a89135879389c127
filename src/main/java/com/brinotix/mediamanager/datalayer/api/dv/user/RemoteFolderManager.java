/*
 * Declares folder operations scoped by an ItemRepositoryQuery: reading and creating a folder each
 * return a FolderNode, and deletion returns nothing. Every method may throw GuiException.
 */
package com.brinotix.mediamanager.datalayer.api.dv.user;

import com.brinotix.mediamanager.datalayer.api.dv.user.req.FolderItem;
import com.brinotix.mediamanager.datalayer.api.dv.user.req.ItemRepositoryQuery;
import com.brinotix.mediamanager.datalayer.api.dv.user.req.dto.query.DeleteQueryParameters;
import com.brinotix.mediamanager.datalayer.api.dv.user.req.dto.query.FolderDetailQueryParameters;
import com.brinotix.mediamanager.datalayer.api.dv.user.resp.FolderNode;
import com.brinotix.mediamanager.datalayer.api.exceptions.GuiException;

/**
 * This interface is used to ptovide USER API on DV platform.
 */
public interface RemoteFolderManager {

	/**
	 * FolderDetailQueryParameters narrows which folder is read within the selected repository.
	 */
	public FolderNode get(ItemRepositoryQuery itemRepositoryQuery,
			FolderDetailQueryParameters folderDetailQueryParameters)
			throws GuiException;

	public FolderNode create(ItemRepositoryQuery itemRepositoryQuery,
			FolderItem folderItem) throws GuiException;

	/**
	 * Uses the same DeleteQueryParameters type as RemoteFileManager.delete.
	 */
	public void delete(ItemRepositoryQuery itemRepositoryQuery,
			DeleteQueryParameters deleteQueryParameters) throws GuiException;
}
