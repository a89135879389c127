/*
 * Subclass of QueryParameters that adds no fields or behavior of its own.
 */
package com.brinotix.mediamanager.datalayer.api.dv.user.req.dto.query;

import com.brinotix.mediamanager.datalayer.api.dv.user.req.QueryParameters;

public class CreateQueryParameters extends QueryParameters {

}
