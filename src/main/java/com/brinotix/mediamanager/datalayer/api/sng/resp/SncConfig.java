/*
 * Serializable holder for three string settings: version, roaming and handset configuration.
 * Version and roaming accept any value, while the handset configuration setter ignores null or
 * empty input and keeps what was stored before.
 */
package com.brinotix.mediamanager.datalayer.api.sng.resp;

import java.io.Serializable;

public class SncConfig implements Serializable {


    private String mVersion;
    private String mRoaming;
    private String mHandsetConfig;

    public String getRoaming() {
        return mRoaming;
    }

    public void setVersion(String version) {
        this.mVersion = version;
    }

    public String getVersion() {
        return mVersion;
    }

    public void setRoaming(String roaming) {
        this.mRoaming = roaming;
    }

    public String getHandsetConfig() {
        return mHandsetConfig;
    }

    /**
     * A null or empty argument is ignored, so the handset configuration keeps its earlier value.
     */
    public void setHandsetConfig(String handsetConfig) {
        if (handsetConfig != null && handsetConfig.length() > 0) {
            mHandsetConfig = handsetConfig;
        }
    }


}
