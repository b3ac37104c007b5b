// Stand-in for the outside installer (com.qihoo.install): hands the APK to the system installer.
package com.qihoo.install;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.qihoo.update.model.UpdateInfo;

import java.io.File;

public class ApkInstaller {

    public static void install(Context context, UpdateInfo info) {
        if (context == null || info == null || info.filePath == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(info.filePath)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
