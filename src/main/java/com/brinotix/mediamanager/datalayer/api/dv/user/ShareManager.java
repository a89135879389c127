package com.brinotix.mediamanager.datalayer.api.dv.user;

import com.brinotix.mediamanager.datalayer.api.dv.user.req.dto.query.ShareDto;
import com.brinotix.mediamanager.datalayer.api.exceptions.GuiException;

/**
 * Contract for creating shares; both calls return an int result from the share operation.
 */
public interface ShareManager {
	
	/**
	 * Create Share
	 * @param shareDto
	 * @return
	 * @throws GuiException
	 */
	public int create(ShareDto shareDto) throws GuiException;
	/**
	 * Create PL Share
	 * @param shareDto
	 * @return
	 * @throws GuiException
	 */
	public int createPlayList(ShareDto shareDto)  throws GuiException;
}
