/*
 * Declares two read operations scoped by an ItemRepositoryQuery. search takes
 * FolderDetailQueryParameters, the same type RemoteFolderManager.get uses, and returns a
 * SearchResult. summary takes SearchQueryParameters and returns a SummaryResultHolder.
 */
package com.brinotix.mediamanager.datalayer.api.dv.user;

import com.brinotix.mediamanager.datalayer.api.dv.user.req.ItemRepositoryQuery;
import com.brinotix.mediamanager.datalayer.api.dv.user.req.dto.query.FolderDetailQueryParameters;
import com.brinotix.mediamanager.datalayer.api.dv.user.req.dto.query.SearchQueryParameters;
import com.brinotix.mediamanager.datalayer.api.dv.user.resp.SearchResult;
import com.brinotix.mediamanager.datalayer.api.dv.user.resp.SummaryResultHolder;
import com.brinotix.mediamanager.datalayer.api.exceptions.GuiException;

/**
 * Both methods report failures by throwing GuiException instead of returning a failure value.
 */
public interface SearchManager {

	/**
	 * query folder content
	 * 
	 * @param itemRepositoryQuery
	 * @param folderDetailQueryParameters
	 * @return SearchResult
	 * @throws GuiException
	 */
	public SearchResult search(ItemRepositoryQuery itemRepositoryQuery,
			FolderDetailQueryParameters folderDetailQueryParameters)
			throws GuiException;

	/**
	 * get summary of search query result
	 */
	public SummaryResultHolder summary(ItemRepositoryQuery itemRepositoryQuery,
			SearchQueryParameters searchQueryParameters) throws GuiException;

}
