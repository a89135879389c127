/*
 * Base type for a separate internal namespace whose getPropertyInfo describes only views and view,
 * as object-typed properties with flag 0x8; any other name leaves the PropertyInfo untouched, with
 * neither parent nor namespace set.
 */
package com.bridato.lcc.dv.model;

import com.bridato.lcc.LCCObject;
import com.bridato.serialization.PropertyInfo;

public class DVIObject extends LCCObject {
    public DVIObject() {
        super();
        this._namespace = "http://internal.dv.bridato.com/ns/1.0";
    }

    @Override
	public void getPropertyInfo(String pName, PropertyInfo anInfo) {
        if ("views".equals(pName)) {
            anInfo.name = "views";
            anInfo.type = "com.bridato.lcc.dv.model.Views";
            anInfo.flags = 0x8;
        } else if ("view".equals(pName)) {
            anInfo.name = "view";
            anInfo.type = "com.bridato.lcc.dv.model.View";
            anInfo.flags = 0x8;
        }

    }

}
