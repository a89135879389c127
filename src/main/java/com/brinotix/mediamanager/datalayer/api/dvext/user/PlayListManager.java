package com.brinotix.mediamanager.datalayer.api.dvext.user;

import com.brinotix.mediamanager.datalayer.api.dvext.user.req.PlayListDefinitionParameters;
import com.brinotix.mediamanager.datalayer.api.dvext.user.req.PlaylistNode;
import com.brinotix.mediamanager.datalayer.api.exceptions.GuiException;

/**
 * Playlist manager permit to get a playlist given the id.<br>
 * It permit to retrieve informations for all the elements of the playlist. 
 *
 */
public interface PlayListManager {

	
	/**
	 * Method to get playlist.
	 * @param searchParameters parameters holding the identifier of the playlist.
	 * @return Object represent a playlist.
	 * @throws GuiException standard communications exceptions during reading data from
	 * the Data Layer.
	 */
	PlaylistNode get(PlayListDefinitionParameters searchParameters) throws GuiException;
}
