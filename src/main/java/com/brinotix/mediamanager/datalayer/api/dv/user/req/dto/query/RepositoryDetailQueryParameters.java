/*
 * Empty class that declares no fields or methods and extends only Object.
 */
package com.brinotix.mediamanager.datalayer.api.dv.user.req.dto.query;

public class RepositoryDetailQueryParameters {
}
