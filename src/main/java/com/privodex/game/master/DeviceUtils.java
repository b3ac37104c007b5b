package com.privodex.game.master;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;

import java.security.MessageDigest;
import java.util.List;

/**
 * What the launcher asks of the device: installed packages, the store page, a saved value, the
 * channel and the version.
 */
public class DeviceUtils {

    static final String PREFS = "device";

    static final String SAVED_DATA = "data";

    /**
     * The packages of the list that are installed, joined by commas; null when none is.
     */
    public static String queryList(List<String> packages, Context context) {
        PackageManager pm = context.getPackageManager();
        StringBuilder found = new StringBuilder();
        for (String name : packages) {
            try {
                pm.getPackageInfo(name, 0);
                found.append(found.length() == 0 ? "" : ",").append(name);
            } catch (PackageManager.NameNotFoundException e) {
                // not installed
            }
        }
        return found.length() == 0 ? null : found.toString();
    }

    /**
     * Opens the app store's page of the package.
     */
    public static void openStore(Activity activity, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /**
     * Keeps the value in the app's preferences, in place of the one kept before.
     */
    public static void persist(Context context, String value) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(SAVED_DATA, value).commit();
    }

    /**
     * The channel the manifest names in its meta-data DC_CHANNEL, or null.
     */
    public static String getChannelId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object channel = info.metaData == null ? null : info.metaData.get("DC_CHANNEL");
            return channel == null ? null : channel.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The MD5 of the app's first signing certificate, in hex; null when there is none.
     */
    public static String getSignature(Context context) {
        try {
            Signature[] signatures = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            if (signatures == null || signatures.length == 0) {
                return null;
            }
            byte[] digest = MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The installed packages, joined by commas.
     */
    public static String getApps(Context context) {
        StringBuilder apps = new StringBuilder();
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            apps.append(apps.length() == 0 ? "" : ",").append(info.packageName);
        }
        return apps.toString();
    }
}
