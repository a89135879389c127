/*
 * Base type for objects in a separate namespace. The constructor sets its own namespace after the
 * LCCObject constructor runs. getPropertyInfo reports fixed metadata for seven media-style
 * properties: width, height, bitrate, quality, imageFormat, mimeType and size, all with the same
 * flag value.
 */
package com.bridato.lcc.dv.model;

import com.bridato.lcc.LCCObject;
import com.bridato.serialization.PropertyInfo;

public class ALTObject extends LCCObject {
    public ALTObject() {
        super();
        this._namespace = "http://alternate.bridato.com/ns/1.0";
    }

    /**
     * Fills the caller's PropertyInfo in place. Unlike the dv model classes, it sets neither
     * parent nor namespace and has no super call, so an unmatched or null name leaves anInfo
     * exactly as it was passed in.
     */
    @Override
	public void getPropertyInfo(String pName, PropertyInfo anInfo) {
        if ("width".equals(pName)) {
            anInfo.name = "width";
            anInfo.type = "java.lang.Integer";
            anInfo.flags = 0x10;
        } else if ("height".equals(pName)) {
            anInfo.name = "height";
            anInfo.type = "java.lang.Integer";
            anInfo.flags = 0x10;
        } else if ("bitrate".equals(pName)) {
            anInfo.name = "bitrate";
            anInfo.type = "java.lang.Double";
            anInfo.flags = 0x10;
        } else if ("quality".equals(pName)) {
            anInfo.name = "quality";
            anInfo.type = "java.lang.Integer";
            anInfo.flags = 0x10;
        } else if ("imageFormat".equals(pName)) {
            anInfo.name = "imageFormat";
            anInfo.type = "java.lang.String";
            anInfo.flags = 0x10;
        } else if ("mimeType".equals(pName)) {
            anInfo.name = "mimeType";
            anInfo.type = "java.lang.String";
            anInfo.flags = 0x10;
        } else if ("size".equals(pName)) {
            anInfo.name = "size";
            anInfo.type = "java.lang.Long";
            anInfo.flags = 0x10;
        }

    }

}
