/*
 * Both methods answer with CommonUtils.isNetworkAvailable, so the two names always agree.
 */
package com.qihoo.gamecenter.sdk.common.toast;

import android.content.Context;

import com.qihoo.gamecenter.sdk.login.plugin.utils.CommonUtils;

/** Whether the device is online. */
public class NetworkUtils {

  public static boolean isConnected(Context context) {
    return CommonUtils.isNetworkAvailable(context);
  }

  public static boolean isNetworkAvailable(Context context) {
    return CommonUtils.isNetworkAvailable(context);
  }
}
