/*
 * Holds only the ENABLED constant. The constructor ignores its argument and keeps no state.
 */
package com.brinotix.mediamanager.datalayer.api.dv.user.resp;

public class SummaryTypes {
    public static final String ENABLED           = "Enabled";

    public SummaryTypes(String summary) {

    }
}
