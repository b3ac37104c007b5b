/*
 * Asks a server whether a newer plugin package exists, downloads it on a background thread, checks
 * its MD5 and passes it to DexModifyApkNotify.modifyPath. checkPluginUpdate starts a thread that
 * calls requestPluginInfo. That method sends a signed version request, normalizes the reply
 * through parseResponse and, when isUpgrade is non-zero, calls downloadPlugin with plugin version
 * 1. downloadPlugin skips work if the static downloading flag is set or if the MD5 of the URL
 * equals the value saved for that version. Otherwise downloadZip fetches the file under a random
 * name, reports start, success or failure events and returns the path only on an MD5 match.
 * pluginReady becomes true after a verified file has been handed on.
 */
package com.qihoo.gamecenter.sdk.common.toast;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.net.FileDownloader;
import com.qihoo.gamecenter.sdk.common.net.HttpRequester;
import com.qihoo.gamecenter.sdk.common.report.EventReporter;
import com.qihoo.sdkplugging.host.DexModifyApkNotify;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 下载插件管理器
 *
 */
public class PluginManager {

    /**
     * Downloads go to <filesDir>/zip_plugin_download/<version>/, so version 1 uses
     * .../zip_plugin_download/1/.
     */
    private static String pluginDirName = "zip_plugin_download";
    private static String zipName = "zip_plugin";

    private static String downloadUrlKey = "zip_plugin_download_url";

    /**
     * Volatile because it is set in downloadPlugin on the caller's thread and cleared on the
     * worker thread.
     */
    static volatile boolean downloading = false;

    private static String versionApiUrl = "https://api.gamebox.360.cn/9/popup/version?";

    private static String logTag = "DownLoadPlugin";

    /**
     * Set true only on the worker thread, after a verified zip has been passed to modifyPath.
     */
    public static boolean pluginReady = false;

    /**
     * 删除递归
     *
     * @param fileOrDirectory File
     */
    public static void deleteRecursive(File fileOrDirectory) {
        // A null or missing file is ignored.
        if (fileOrDirectory == null || !fileOrDirectory.exists()) {
            return;
        }
        if (fileOrDirectory.isDirectory()) {
            File[] files = fileOrDirectory.listFiles();
            if (files != null && files.length > 0) {
                for (int i = 0; i < files.length; i++) {
                    // Plain files are deleted directly and subdirectories are emptied recursively,
                    // so the final delete below can remove a now-empty directory. Failed deletes
                    // are ignored.
                    if (!files[i].isDirectory()) {
                        files[i].delete();
                    } else {
                        deleteRecursive(files[i]);
                    }
                }
            }
        }
        fileOrDirectory.delete();
    }

    /**
     * 获取插件下载目录路径
     *
     * @param context       Context
     * @param soloPluginVer int
     * @return String
     */
    private static String getPluginDir(Context context, int soloPluginVer) {
        // Null context yields "", so callers get a relative path rather than an exception.
        if (context == null) {
            return "";
        }
        // The trailing separator lets callers append a file name directly.
        return context.getFilesDir().getAbsolutePath() + File.separator + pluginDirName + File.separator +
                soloPluginVer + File.separator;
    }

    /**
     * 地址未变化时不重复下载,否则在后台线程下载插件zip
     *
     * @param context        Context
     * @param zipDownloadUrl String
     * @param soloPluginVer  int
     * @param wukongApkMd5   String
     */
    public static synchronized void downloadPlugin(final Context context, final String zipDownloadUrl,
                                      final int soloPluginVer, final String wukongApkMd5) {
        Logger.d(logTag, "downLoadZipFile  url = " + zipDownloadUrl + " pluginId = " + soloPluginVer + " md5 = " + wukongApkMd5);
        // While a download runs, every later call returns at once, even for another URL or
        // version. Only the worker thread clears the flag.
        if (downloading) {
            return;
        }
        String pluginurl = PrefUtil.getString(context, downloadUrlKey + "_" + soloPluginVer);

        if (TextUtils.isEmpty(zipDownloadUrl)) {
            return;
        }

        // A URL whose MD5 is already saved under the key for this version is not downloaded again.
        String md5downloadUrl = Md5Util.getMd5(zipDownloadUrl);
        if (!TextUtils.isEmpty(pluginurl) && pluginurl.equals(md5downloadUrl)) {
            return;
        }
        // Set inside this synchronized method before the thread starts, so a concurrent caller
        // waiting on the class lock sees it and returns.
        downloading = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String downloadZipPath = downloadZip(context, zipDownloadUrl,
                        soloPluginVer, wukongApkMd5);
                if (!TextUtils.isEmpty(downloadZipPath)) {
                    // The worker thread gets its own Looper, so the Handler posts to this thread.
                    // The posted task runs modifyPath and then quits the looper, which lets loop()
                    // return and the thread end.
                    Looper.prepare();
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            DexModifyApkNotify.modifyPath(context, downloadZipPath, getZipFilePath(context, soloPluginVer), zipDownloadUrl, soloPluginVer);
                            downloading = false;
                            pluginReady = true;
                            Looper.myLooper().quit();

                        }
                    });
                    Looper.loop();
                } else {
                    // Clearing the flag on failure lets a later call retry the same URL.
                    downloading = false;
                }
            }
        }).start();
    }

    /**
     * @param context         Context
     * @param zipDownloadUrl  String
     * @param soloPluginVerId int
     * @param wukongApkMd5    String
     * @return String
     */
    static String downloadZip(Context context, String zipDownloadUrl, int soloPluginVerId, String wukongApkMd5) {
        String zipPath = null;
        // If any required input is missing it returns null without reporting any event.
        if (context == null || TextUtils.isEmpty(zipDownloadUrl) || TextUtils.isEmpty(wukongApkMd5)) {
            return zipPath;
        }
        // The same map is sent with the start event and with the success or failure event. On
        // failure it also gets the "reson" entry.
        Map<String, String> map = new HashMap<String, String>();
        map.put("pluginid", String.valueOf(soloPluginVerId));
        map.put("url", zipDownloadUrl);
        map.put("md5", wukongApkMd5);
        int netType = DisplayUtil.getNetType(context);
        map.put("netType", String.valueOf(netType));
        String osversion = Build.VERSION.RELEASE;
        map.put("os", osversion);
        String androidversion = String.valueOf(Build.VERSION.SDK_INT);
        map.put("androidversion", androidversion);
        String model = Build.MODEL;
        map.put("model", model);
        EventReporter.report(context, "360sdk_plugin_download_start", map);
        // Each attempt uses a random file name, so a new download never overwrites an earlier
        // file.
        String fileName = UUID.randomUUID().toString() + ".zip";
        zipPath = getPluginDir(context, soloPluginVerId) + fileName;
        Logger.d(logTag, "realDownLoadZip = " + zipPath);
        File zipFile = new File(zipPath);
        if (zipFile.exists()) {
            zipFile.delete();
        }
        // The returned value is only logged. Success is decided solely by the MD5 comparison
        // below.
        String realDownLoadZip = FileDownloader.getInstance(context).download(
                zipDownloadUrl, zipPath);
        Logger.d(logTag, "realDownLoadZip = " + realDownLoadZip);
        String downfilemd5 = Md5Util.getMd5(new File(zipPath));
        Logger.d(logTag, "realDownLoadZip downfilemd5 = " + downfilemd5);
        // The comparison ignores case, so upper- and lower-case hex digests both match. On a
        // mismatch the method returns null and leaves the file in place.
        if (wukongApkMd5.equalsIgnoreCase(downfilemd5)) {
            EventReporter.report(context, "360sdk_plugin_download_success", map);
        } else {
            zipPath = null;
            map.put("reson", "downloadfail");
            EventReporter.report(context, "360sdk_plugin_download_fail", map);
        }
        return zipPath;
    }

    /**
     * @param soloPluginVer int
     * @return String
     */
    public static String getZipFilePath(Context context, int soloPluginVer) {
        if (context == null) {
            return "";
        }
        String soloPluginName = "default.zip";
        // Only version 1 has its own target name. Every other version uses default.zip in its
        // version folder.
        if (soloPluginVer == 1) {
            soloPluginName = "sdk_wukong.zip";
        }
        return getPluginDir(context, soloPluginVer) + soloPluginName;
    }

    /**
     * 检测插件更新
     *
     * @param context      Context
     * @param wukongApkVer String
     * @param wukongAppVer String
     */
    public static void checkPluginUpdate(final Context context, final String wukongApkVer,
                                         final String wukongAppVer) {
        // new Handler() needs a Looper on the calling thread, so this method must be called from a
        // thread that has one, such as the main thread.
        final Handler handler = new Handler();
        // The preference defaults to 1. A stored 0 turns update checks off completely.
        int update = PrefUtil.getInt(context, "ispluginupdate", 1);
        Logger.d(logTag, "requestDownLoadPlugin = wukongVerCode = " + wukongApkVer + " wuKongVerName = " + wukongAppVer + "　update　＝　" + update);
        if (update == 0) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The null checks run on the worker thread. If any argument is null, the thread
                // ends without a request.
                if ((wukongApkVer != null) && (wukongAppVer != null) && (context != null)) {
                    requestPluginInfo(context, wukongApkVer,
                            wukongAppVer);
                }
            }
        }).start();
    }

    /**
     * 请求服务器时错误码返回处理
     *
     * @param context Context
     * @param url     String
     * @param res     String
     * @param wrap    boolean true时返回content部分,否则返回完整结果
     * @return String
     */
    private static String parseResponse(final Context context, String url, String res,
                                        boolean wrap) {
        Logger.d(logTag, "checkRes Entry! url = ", url, " res = ", res);
        String modifyRes;
        try {
            // A reply that is not JSON or lacks an integer error_code throws, and the catch at the
            // end returns the raw reply unchanged.
            JSONObject json = new JSONObject(res);
            final int errorCode = json.getInt("error_code");
            final String errorMsg = json.optString("error_msg", "");
            modifyRes = json.optString("content", "");
            String fullRes;

            // The reply is rewritten only when content is empty. With wrap true,
            // {"error_code":3,"error_msg":"x"} returns {"errno":3,"errmsg":"x"}. With wrap false
            // it returns the full reply with that object put in as content. Error code 5 with an
            // Activity context also shows the message as a toast 500 ms later on the UI thread.
            if (TextUtils.isEmpty(modifyRes)) {
                if (5 == errorCode
                        && context instanceof Activity) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.show(context, errorMsg);
                                }
                            }, 500L);
                        }
                    });
                }
                if (errorCode != 0) {
                    try {
                        JSONObject msgJson = new JSONObject();
                        msgJson.put("errno", errorCode);
                        msgJson.put("errmsg", errorMsg);
                        modifyRes = msgJson.toString();
                        json.put("content", msgJson);
                        fullRes = json.toString();
                    } catch (Throwable e) {
                        e.printStackTrace();
                        fullRes = res;
                    }
                } else {
                    // Code 0 with no content leaves modifyRes empty, so with wrap true the caller
                    // receives "".
                    fullRes = res;
                }
            } else {
                fullRes = res;
            }
            if (!wrap) {
                modifyRes = fullRes;
            }
        } catch (Throwable e) {
            modifyRes = res;
        }
        Logger.d(logTag, "final res = ", modifyRes);
        return modifyRes;
    }

    /**
     * 请求插件信息
     *
     * @param wukongAppVer String
     */
    protected static void requestPluginInfo(Context context, String wukongApkVer, String wukongAppVer) {
        if (null == context) {
            return;
        }
        Logger.d(logTag, "requestData plugin entry!");
        String url = versionApiUrl;
        List<DisplayUtil.NameValue> commonPairs = new ArrayList<DisplayUtil.NameValue>();
        List<DisplayUtil.NameValue> signMap = new ArrayList<DisplayUtil.NameValue>();
        signMap.add(new DisplayUtil.NameValue("appKey", DisplayUtil.getAppKey(context)));
        signMap.add(new DisplayUtil.NameValue("versionCode", String.valueOf(9110)));
        signMap.add(new DisplayUtil.NameValue("version", "1001.0.5"));
        signMap.add(new DisplayUtil.NameValue("wukongVersionCode", wukongApkVer));
        signMap.add(new DisplayUtil.NameValue("wukongVersion", wukongAppVer));
        signMap.add(new DisplayUtil.NameValue("netType", String.valueOf(
                DisplayUtil.getNetType(context))));
        signMap.add(new DisplayUtil.NameValue("m2", DisplayUtil.getM2(context)));
        signMap.add(new DisplayUtil.NameValue("os", Build.VERSION.RELEASE));
        signMap.add(new DisplayUtil.NameValue("model", Build.MODEL));
        String sessionKey = DisplayUtil.createSessionKey();
        // The same list fills both signing positions after the empty common list. The session key
        // given to request must be the one used to sign the URL.
        url = DisplayUtil.buildSignedUrl(url, commonPairs, signMap, signMap, sessionKey);
        String res = HttpRequester.getInstance(context).request(url, sessionKey);
        Logger.d(logTag, "server ret = ", res);
        // With wrap true, res becomes the content, or the errno/errmsg object built from a
        // non-zero error_code. An empty or non-JSON result makes the parse below throw, which is
        // caught and logged.
        res = parseResponse(context, url, res, true);
        try {
            JSONObject json = new JSONObject(res);
            // A missing errno counts as -1 and stops here, like any non-zero value.
            int errno = json.optInt("errno", -1);
            if (errno != 0) {
                return;
            }
            // getJSONObject throws if data or wukong is missing, and the catch below logs it.
            JSONObject wukong = json.getJSONObject("data").getJSONObject("wukong");
            int update = wukong.optInt("isUpgrade", 0);
            Logger.d(logTag, "isUpdate = ", update);
            if (update != 0) {
                String onlineVer = wukong.optString("versionCode");
                String md5 = wukong.optString("md5");
                String downurl = wukong.optString("url");
                // The plugin version is always 1 here, so getZipFilePath resolves to
                // sdk_wukong.zip.
                downloadPlugin(context, downurl, 1, md5);
                Logger.d(logTag, "onlineVer = ", onlineVer + " md5 = " + md5 + " downurl = " + downurl);
            }
        } catch (Throwable e) {
            Logger.e(logTag, "parse certificate result error", e.getLocalizedMessage());
            e.printStackTrace();
        }
    }


}
