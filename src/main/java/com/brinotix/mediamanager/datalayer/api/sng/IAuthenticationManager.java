/*
 * Contract for obtaining an SnsAuthToken. It offers an overload that takes a forced-refresh flag,
 * a getter that declares no GuiException, and a conditional fetch that reports its outcome as a
 * boolean.
 */
package com.brinotix.mediamanager.datalayer.api.sng;

import com.brinotix.mediamanager.datalayer.api.exceptions.GuiException;
import com.brinotix.mediamanager.datalayer.api.sng.resp.SnsAuthToken;

public interface IAuthenticationManager {

    SnsAuthToken getAuthenticationToken() throws GuiException;

    SnsAuthToken getAuthenticationToken(boolean forcedRefresh) throws GuiException;

    SnsAuthToken getSnsAuthToken();

    boolean getAuthTokenIfNeeded() throws GuiException;
}
