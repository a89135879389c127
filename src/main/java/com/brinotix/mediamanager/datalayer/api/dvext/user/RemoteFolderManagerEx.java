package com.brinotix.mediamanager.datalayer.api.dvext.user;

import com.brinotix.mediamanager.datalayer.api.dv.user.req.ItemRepositoryQuery;
import com.brinotix.mediamanager.datalayer.api.dv.user.req.dto.query.FolderDetailQueryParameters;
import com.brinotix.mediamanager.datalayer.api.dv.user.resp.FolderNode;
import com.brinotix.mediamanager.datalayer.api.exceptions.GuiException;

/**
 * Read-only access to a single cloud folder's detail, addressed by a repository query plus extra
 * query parameters.
 */
public interface RemoteFolderManagerEx {

	/**
	 * Method to retrieve cloud folder detail<br>
	 * 
	 * @param query Query identifying the folder
	 * @param queryParameters Query parameters
	 * @return Object that holds cloud folder details.
	 * @throws GuiException standard communications exceptions during reading data from
	 * the Data Layer.
	 */
	FolderNode get(ItemRepositoryQuery query, FolderDetailQueryParameters queryParameters) throws  GuiException;
}
