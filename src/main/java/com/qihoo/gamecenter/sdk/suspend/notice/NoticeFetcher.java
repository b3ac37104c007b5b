package com.qihoo.gamecenter.sdk.suspend.notice;

import android.content.Context;

import com.qihoo.gamecenter.sdk.common.net.HttpRequester;

/** The live-room notice from the SDK's server (null when the request is refused). */
public class NoticeFetcher {

  static final String NOTICE_URL = "https://wukong.example/notice/get";

  public static String fetchNotice(Context context) {
    return HttpRequester.getInstance(context).request(NOTICE_URL + "?pkg=" + context.getPackageName());
  }
}
