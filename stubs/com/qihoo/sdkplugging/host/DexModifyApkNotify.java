// Stand-in for the outside plug-in host (com.qihoo.sdkplugging): it records where a downloaded
// plug-in lies; no plug-in is loaded from it here.
package com.qihoo.sdkplugging.host;

import android.content.Context;

public class DexModifyApkNotify {

    public static String lastPath;

    public static void modifyPath(Context context, String downloadPath, String zipPath, String url, int version) {
        lastPath = zipPath;
    }
}
