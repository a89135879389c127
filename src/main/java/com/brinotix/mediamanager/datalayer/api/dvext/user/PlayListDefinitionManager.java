package com.brinotix.mediamanager.datalayer.api.dvext.user;

import com.brinotix.mediamanager.datalayer.api.dvext.user.req.PlayListDefinition;
import com.brinotix.mediamanager.datalayer.api.dvext.user.req.PlayListDefinitionParameters;
import com.brinotix.mediamanager.datalayer.api.dvext.user.req.PlayListDefinitions;
import com.brinotix.mediamanager.datalayer.api.dvext.user.req.PlaylistDefinitionUpdate;
import com.brinotix.mediamanager.datalayer.api.exceptions.GuiException;

/**
 * Playlist definition manager enables 
 * to read, edit and delete on user playlists.
 */
public interface PlayListDefinitionManager {

	/**
	 * This method retrieve all the playlist in the cloud.
	 * @param searchParam search parameters
	 * @return the playlist definitions found
	 * @throws GuiException standard communications exceptions during reading data from
	 * the Data Layer.
	 */
	PlayListDefinitions list(PlayListDefinitionParameters searchParam)  throws GuiException;
	
	/**
	 * Method return a Playlist definition.
	 * @param searchParam parameters holding the uid of the playlist definition
	 * @return object return the specific playlist
	 * @throws GuiException standard communications exceptions during reading data from
	 * the Data Layer.
	 */
	PlayListDefinitions get(PlayListDefinitionParameters searchParam)  throws GuiException;
	
	
	/**
	 * Method to obtain a playlist definition for a new playlist.
	 * @return a playlist definition, may be null.
	 * @throws GuiException standard communications exceptions during reading data from
	 * the Data Layer.
	 */
	PlayListDefinition playlistDefinition() throws GuiException;
	
	
	/**
	 * Method to delete the playlist identified by the uid in <B>searchParam</B>.
	 * @param searchParam parameters holding the uid of the playlist to be deleted.
	 * @throws GuiException standard communications exceptions during reading data from
	 * the Data Layer.
	 */
	void delete(PlayListDefinitionParameters searchParam) throws GuiException;
	
	/**
	 * Method is used to update the playlist definition.
	 * @param playlistUpdate uid of the playlist and the files to remove from it
	 * @throws GuiException standard communications exceptions during reading data from
	 * the Data Layer.
	 */
	void update(PlaylistDefinitionUpdate playlistUpdate) throws GuiException;
	
}
