package com.brinotix.mediamanager.datalayer.api.dv.user;

import com.brinotix.mediamanager.datalayer.api.dv.user.resp.User;
import com.brinotix.mediamanager.datalayer.api.exceptions.GuiException;

/**
 * This interface is used to ptovide USER API on DV platform.
 */
public interface ProfileManager {
	/**
	 * Returns the profile of the current user; failures surface as GuiException.
	 */
	public User get() throws GuiException;

}
