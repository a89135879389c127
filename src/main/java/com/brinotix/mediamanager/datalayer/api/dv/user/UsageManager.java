/*
 * Declares a single parameterless read that returns a Usage or throws GuiException.
 */
package com.brinotix.mediamanager.datalayer.api.dv.user;

import com.brinotix.mediamanager.datalayer.api.dv.user.resp.Usage;
import com.brinotix.mediamanager.datalayer.api.exceptions.GuiException;

public interface UsageManager {
	
	public Usage get() throws GuiException;
	
}
