/*
 * Declares a single share operation that takes a share request and reports failure as
 * GuiException.
 */
package com.brinotix.mediamanager.datalayer.api.dv.auth;

import com.brinotix.mediamanager.datalayer.api.dv.auth.req.ShareRequest;
import com.brinotix.mediamanager.datalayer.api.exceptions.GuiException;

public interface ShareManager {

	public void share(ShareRequest shareRequest) throws GuiException;

}// class
