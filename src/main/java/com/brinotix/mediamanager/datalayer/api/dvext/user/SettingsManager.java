package com.brinotix.mediamanager.datalayer.api.dvext.user;

import com.brinotix.mediamanager.datalayer.api.dvext.user.req.UpdateDefinition;
import com.brinotix.mediamanager.datalayer.api.exceptions.GuiException;

/**
 * Writes one setting back to the data layer; the definition says which property changes.
 */
public interface SettingsManager {

	/**
	 * Update of the data layer relative to the property specified on  updatedefinition.
	 * @param updateDefinition Parameter that specify what is going to be update
	 * @throws GuiException standard communications exceptions during reading data from
	 * the Data Layer.
	 */
	void update(UpdateDefinition updateDefinition) throws GuiException;
}
