// Stand-in for the outside update library (com.qihoo.update): one update, a full APK or a patch.
package com.qihoo.update.model;

public class UpdateInfo {

    public String packageName;
    public String filePath;
    public String notice;
    public String md5;
    public boolean patchUpdate;

    public boolean isPatchUpdate() {
        return patchUpdate;
    }

    /** A failed patch falls back to downloading the whole APK. */
    public void resetToFullDownload() {
        patchUpdate = false;
    }
}
