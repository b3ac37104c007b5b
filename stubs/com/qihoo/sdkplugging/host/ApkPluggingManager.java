// Stand-in for the outside plug-in host (com.qihoo.sdkplugging): no plug-in is loaded here.
package com.qihoo.sdkplugging.host;

public class ApkPluggingManager {

    private static final ApkPluggingManager INSTANCE = new ApkPluggingManager();

    public static ApkPluggingManager getInstance() {
        return INSTANCE;
    }

    public boolean getWukongPluginIsLoadOk() {
        return false;
    }
}
