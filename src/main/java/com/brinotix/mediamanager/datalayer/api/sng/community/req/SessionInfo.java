/*
 * Declares a class with no fields or methods, so its instances carry no data.
 */
package com.brinotix.mediamanager.datalayer.api.sng.community.req;

public class SessionInfo {
}
