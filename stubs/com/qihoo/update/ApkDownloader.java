// Stand-in for the outside update library (com.qihoo.update). The update server is not here, so
// nothing is downloaded.
package com.qihoo.update;

import com.qihoo.update.model.UpdateInfo;

public class ApkDownloader {

    private static final ApkDownloader INSTANCE = new ApkDownloader();

    public static ApkDownloader getInstance() {
        return INSTANCE;
    }

    public void download(UpdateInfo info) {
    }
}
