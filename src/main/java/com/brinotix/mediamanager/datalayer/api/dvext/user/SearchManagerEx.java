package com.brinotix.mediamanager.datalayer.api.dvext.user;

import com.brinotix.mediamanager.datalayer.api.dv.user.req.ItemRepositoryQuery;
import com.brinotix.mediamanager.datalayer.api.dv.user.req.dto.query.FolderDetailQueryParameters;
import com.brinotix.mediamanager.datalayer.api.dv.user.resp.SearchResult;
import com.brinotix.mediamanager.datalayer.api.dvext.user.req.SearchResultExt;
import com.brinotix.mediamanager.datalayer.api.dvext.user.req.ThumbnailParameters;
import com.brinotix.mediamanager.datalayer.api.exceptions.GuiException;

/**
 * Search over the cloud repository; search also returns thumbnails, while documentSearch returns a
 * plain result without them.
 */
public interface SearchManagerEx {

	/**
	 * Specific search method that return thumbnails with returned data.
	 * @param query Search query
	 * @param queryParameters Query parameters
	 * @param searchParameters Thumbnail parameters
	 * @return Object containing the result of the search
	 * @throws GuiException standard communications exceptions during reading data from
	 * the Data Layer.
	 */
	SearchResultExt search(ItemRepositoryQuery query, FolderDetailQueryParameters queryParameters, ThumbnailParameters searchParameters) throws GuiException; 
	/**
	 * Same query inputs as search, but takes no thumbnail parameters and returns the base
	 * SearchResult type.
	 */
	SearchResult documentSearch(ItemRepositoryQuery query, FolderDetailQueryParameters queryParameters) throws GuiException; 
	
}
