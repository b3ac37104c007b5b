/*
 * Passes the given context to AppInfo, which reads the channel from the app's QHOPENSDK_CHANNEL
 * meta-data.
 */
package com.qihoo.gamecenter.sdk.common;

import android.content.Context;

import com.qihoo.gamecenter.sdk.common.app.AppInfo;

/** The host app's distribution channel. */
public class ChannelHelper {

  public static String getChannel(Context context) {
    return AppInfo.getChannelId(context);
  }
}
