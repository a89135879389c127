/*
 * Synchronous repository operations, each taking an SnsAuth. One creates a repository from an item
 * query and the other searches with detail parameters. Both return their result directly or throw
 * GuiException.
 */
package com.brinotix.mediamanager.datalayer.gui.endpoints;

import com.brinotix.mediamanager.datalayer.api.dv.user.repo.Repository;
import com.brinotix.mediamanager.datalayer.api.dv.user.req.ItemRepositoryQuery;
import com.brinotix.mediamanager.datalayer.api.dv.user.req.dto.query.RepositoryDetailQueryParameters;
import com.brinotix.mediamanager.datalayer.api.dv.user.resp.SearchResult;
import com.brinotix.mediamanager.datalayer.api.exceptions.GuiException;
import com.brinotix.mediamanager.datalayer.api.sng.community.resp.SnsAuth;

public interface RepositoryEndPoint {

    public Repository createRepository(SnsAuth snsAuth, ItemRepositoryQuery itemRepositoryQuery) throws GuiException;
    public SearchResult searchRepository(SnsAuth snsAuth, RepositoryDetailQueryParameters itemRepositoryQuery)throws GuiException;
}
