/*
 * Declares repository operations. list returns an ArrayList of RepositoryItem and create needs
 * only a query. update and delete also take the caller's UserSngAuth, and every method may throw
 * GuiException.
 */
package com.brinotix.mediamanager.datalayer.api.dv.user;

import com.brinotix.mediamanager.datalayer.api.dv.auth.req.UserSngAuth;
import com.brinotix.mediamanager.datalayer.api.dv.user.req.ItemRepositoryQuery;
import com.brinotix.mediamanager.datalayer.api.dv.user.resp.RepositoryItem;
import com.brinotix.mediamanager.datalayer.api.exceptions.GuiException;

import java.util.ArrayList;

/**
 * This interface is used to provide USER API on DV platform.
 */
public interface RepositoryManager {
	/**
	 * this method provides getting all categories from DV.
	 * @return
	 */
	public ArrayList<RepositoryItem> list() throws GuiException;

	public RepositoryItem create(ItemRepositoryQuery itemRepositoryQuery) throws GuiException;

	/**
	 * Looks up by a String id and returns a String, not a RepositoryItem.
	 */
	public String get(String id) throws GuiException;

	public RepositoryItem update(UserSngAuth userAuthenticationReq,
			ItemRepositoryQuery itemRepositoryQuery) throws GuiException;

	/**
	 * Takes source and destination URIs plus a checksum and reports the outcome only as a boolean.
	 */
	public boolean sync(String sourceUri, String destinationUri,
			String checksum) throws GuiException;

	public RepositoryItem delete(UserSngAuth userAuthenticationReq,
			ItemRepositoryQuery itemRepositoryQuery) throws GuiException;

}
