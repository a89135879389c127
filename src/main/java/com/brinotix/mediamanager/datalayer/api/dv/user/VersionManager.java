package com.brinotix.mediamanager.datalayer.api.dv.user;

import com.brinotix.mediamanager.datalayer.api.exceptions.GuiException;

/**
 * Contract for node version handling; the methods take no arguments and return nothing.
 */
public interface VersionManager {

	/**
	 * returns a list of versions of a node
	 * @throws GuiException
	 */
	public void list() throws GuiException;

	/**
	 * restore a version of node in cloud
	 * @throws GuiException
	 */
	public void restore()  throws GuiException;
	

	/**
	 * delete a version of a node
	 * @throws GuiException
	 */
	public void delete() throws GuiException;
}
