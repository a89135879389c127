/*
 * Empty class that declares no fields or methods.
 */
package com.brinotix.mediamanager.datalayer.api.dv.user.repo;

public class Repository {
}
