package com.qihoo.gamecenter.sdk.support.utils;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.net.HttpRequester;
import com.qihoo.gamecenter.sdk.common.toast.Md5Util;

import java.io.File;

/** Bulletin pictures, downloaded once into the app's cache. */
public class PictureUtil {

  /** The cached file for url, downloading it unless it is there (or only when force is set). */
  public static String loadPicture(Context context, String url, boolean force) {
    if (context == null || TextUtils.isEmpty(url)) {
      return null;
    }
    File file = new File(context.getCacheDir(), "pic_" + Md5Util.getMd5(url));
    if (file.isFile() && !force) {
      return file.getPath();
    }
    return HttpRequester.getInstance(context).download(url, file.getPath());
  }

  /** path when that file exists, else null. */
  public static String getPicturePath(String path) {
    return path != null && new File(path).isFile() ? path : null;
  }
}
