// Stand-in for the outside update library (com.qihoo.update): checks a downloaded APK against the
// MD5 its update names.
package com.qihoo.update;

import com.qihoo.update.model.UpdateInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class ApkChecker {

    private static final ApkChecker INSTANCE = new ApkChecker();

    public static ApkChecker getInstance() {
        return INSTANCE;
    }

    public boolean check(UpdateInfo info) {
        if (info == null || info.filePath == null || info.md5 == null || !new File(info.filePath).isFile()) {
            return false;
        }
        try (InputStream in = new FileInputStream(info.filePath)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                md.update(buf, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString().equalsIgnoreCase(info.md5);
        } catch (Exception e) {
            return false;
        }
    }
}
