package com.brinotix.mediamanager.datalayer.gui.endpoints;

import com.brinotix.mediamanager.datalayer.api.sng.resp.SnsAuthToken;
import com.brinotix.mediamanager.datalayer.gui.callback.GuiCallback;

/**
 * Signs the user in to the server, asynchronously.
 */
public interface UserEndPoint {

    /**
     * Obtains an authentication token (through SSO when it is available) and reports it, or the
     * reason it could not be had, to the callback.
     */
    public void authUserToLifeServer(GuiCallback<SnsAuthToken> callback);
}
