/*
 * Base for the playlist model classes: it sets the shared namespace and answers property info for
 * three nested types that each subclass reaches by delegating to super for names it does not match
 * itself.
 */
package com.bridato.lcc.dv.ext.model;

import com.bridato.lcc.LCCObject;
import com.bridato.serialization.PropertyInfo;

public class DVPObject extends LCCObject {

    public DVPObject() {
        super();
        _namespace = "http://playlist.dv.bridato.com/ns/1.0";
    }

    /**
     * Unlike the subclasses, it sets neither parent nor namespace and does not call super; any
     * other name leaves anInfo exactly as the caller left it.
     */
    public void getPropertyInfo(String pName, PropertyInfo anInfo) {
        if ("playlist".equals(pName)) {
            anInfo.name = "playlist";
            anInfo.type="com.bridato.lcc.dv.ext.model.Playlist";
            anInfo.flags=8;
        }
        else if ("playlistDefinitions".equals(pName)) {
            anInfo.name = "playlistDefinitions";
            anInfo.type="com.bridato.lcc.dv.ext.model.PlaylistDefinitions";
            anInfo.flags=8;
        }
        else if ("playlistDefinition".equals(pName)) {
            anInfo.name = "playlistDefinition";
            anInfo.type="com.bridato.lcc.dv.ext.model.PlaylistDefinition";
            anInfo.flags=8;
        }
    }


}
