// Stand-in for the outside plug-in host (com.qihoo.sdkplugging): no plug-in is loaded here, so
// no plug-in serves the SDK's functions that plug-ins serve (real-name check, SMS pay, customer
// service).
package com.qihoo.sdkplugging.host;

import android.app.Activity;
import android.content.Intent;

public class ApkPluggingManager {

    private static final ApkPluggingManager INSTANCE = new ApkPluggingManager();

    public static ApkPluggingManager getInstance() {
        return INSTANCE;
    }

    public boolean getWukongPluginIsLoadOk() {
        return false;
    }

    /** Starts the plug-in page that serves intent's function_code; false when none serves it. */
    public boolean startPlugin(Activity activity, Intent intent) {
        return false;
    }
}
