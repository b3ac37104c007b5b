/*
 * Caches images in an "imgcache_wukong" folder under the app cache directory, naming each file by
 * the MD5 of its URL plus ".dat". preloadImage skips URLs already cached. Otherwise it downloads
 * on a new thread to a UUID-named temporary file in the same folder, then posts back to the
 * caller's handler to rename that file to the URL-derived name. getCachedImagePath returns that
 * name only once the file exists, and an empty string otherwise.
 */
package com.qihoo.gamecenter.sdk.suspend.floatwindow.wukong;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.net.FileDownloader;
import com.qihoo.gamecenter.sdk.common.toast.Md5Util;
import com.qihoo.gamecenter.sdk.common.toast.Logger;

import java.io.File;
import java.util.UUID;

public class ImageCache {

    private static String getImageCacheDir(Context context) {
        if (null == context) {
            return "";
        }
        return context.getCacheDir() + File.separator + "imgcache_wukong" + File.separator;
    }

    public static void preloadImage(final Context context, final String url) {
        if (context != null && !TextUtils.isEmpty(url) && TextUtils.isEmpty(getCachedImagePath(context, url))) {
            // new Handler() binds to the calling thread's Looper, so preloadImage must be called
            // from a thread that has one.
            final Handler handler = new Handler();
            // Download into a temporary file, then move it to its cache path on the handler's thread
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final String imagePath = downloadImage(context, url);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!TextUtils.isEmpty(imagePath)) {
                                String cachedPath = getImageFilePath(context, url);
                                moveImageFile(context, imagePath, cachedPath);
                            }
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * Returns an empty string for a null context, an empty URL or a file not yet present.
     */
    protected static String getCachedImagePath(Context context, String url) {
        String imagePath = "";
        if (context != null && !TextUtils.isEmpty(url)) {
            imagePath = getImageFilePath(context, url);
            if (new File(imagePath).exists()) {
                Logger.log("DownloadImage", "exists[" + imagePath + "]");
            } else {
                imagePath = "";
            }
        }
        return imagePath;
    }

    static void moveImageFile(Context context, String tempImagePath, String cachedImagePath) {
        if (context != null && !TextUtils.isEmpty(tempImagePath) && !TextUtils.isEmpty(cachedImagePath)) {
            File file = new File(cachedImagePath);
            // The old file is deleted first so the rename can take its place. Both results are
            // only logged, and a failed rename leaves the temporary file behind.
            if (file.exists()) {
                Logger.log("DownloadImage", "delete return " + file.delete() + "[" + cachedImagePath + "]");
            }
            File file2 = new File(tempImagePath);
            Logger.log("DownloadImage", "rename return " + file2.renameTo(new File(cachedImagePath)) + "[" + cachedImagePath + "]");
        }
    }

    static String downloadImage(Context context, String url) {
        String savePath = null;
        if (context != null && !TextUtils.isEmpty(url)) {
            // A random name keeps two downloads of the same URL from writing one file. The path is
            // returned whatever the download's result, which is only logged; it is null for a null
            // context or an empty URL.
            String fileName = UUID.randomUUID().toString() + ".dat";
            String imageCacheDir = getImageCacheDir(context);
            new File(imageCacheDir).mkdirs();

            savePath = imageCacheDir + fileName;

            File file = new File(savePath);
            if (file.exists()) {
                file.delete();
            }
            Logger.log("DownloadImage", "begin download image[url=" + url + "]");
            Logger.log("DownloadImage", "download image return " + FileDownloader.getInstance(context).download(url, savePath) + "[savePath=" + savePath + "]");
        }
        return savePath;
    }

    static String getImageFilePath(Context context, String url) {
        String savePath = "";
        if (context != null && !TextUtils.isEmpty(url)) {
            // Hashing the URL maps the same URL to the same file name each time, so a later lookup
            // finds the cached file.
            String fileName = Md5Util.md5(url);
            savePath = getImageCacheDir(context) + fileName + ".dat";
        }
        return savePath;
    }
}
