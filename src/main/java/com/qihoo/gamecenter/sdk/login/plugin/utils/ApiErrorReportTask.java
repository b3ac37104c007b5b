/*
 * Builds and sends one failure report for a login-plugin request on whatever thread runs it;
 * LoginStatUtils.sendApiErrorStat starts it on a new thread. run() gathers the SDK version, the
 * app id, an MD5 of the device id, the current time and the API label from
 * LoginStatUtils.extractApi, and puts them into the query string. It then posts the raw content as
 * one name/value pair named content, logging the URL and the reply.
 */
package com.qihoo.gamecenter.sdk.login.plugin.utils;

import android.content.Context;

import com.qihoo.gamecenter.sdk.common.toast.DisplayUtil;
import com.qihoo.gamecenter.sdk.common.toast.Md5Util;
import com.qihoo.gamecenter.sdk.login.plugin.net.HttpPoster;

import java.util.ArrayList;

final class ApiErrorReportTask
  implements Runnable
{
  final Context context;
  final String content;
  final String errorCode;
  final String url;
  final boolean withType;

  ApiErrorReportTask(Context context, String url, boolean withType, String errorCode, String content)
  {
    this.context = context;
    this.url = url;
    this.withType = withType;
    this.errorCode = errorCode;
    this.content = content;
  }

  @Override
  public void run() {
    String mSdkver = CommonUtils.getSdkVersion();
    String mAppID = DisplayUtil.getAppId(this.context);
    String mac = CommonUtils.getDeviceId(this.context);
    String mid = Md5Util.md5(mac);
    long t = System.currentTimeMillis();
    // extractApi already URL-encodes its result, so api goes into the query as it is.
    String api = LoginStatUtils.extractApi(this.url, this.withType);
    String sdkverParm = "sdkver=" + mSdkver;
    String appidParm = "appid=" + mAppID;
    String midParm = "mid=" + mid;
    String errParm = "errcode=" + this.errorCode;
    String apiParm = "api=" + api;
    String timeParm = "t=" + String.valueOf(t);
    String url = "http://gc.gamesdk.example/gamecenter/failedreport?" + sdkverParm + "&" + appidParm + "&" + errParm + "&" + apiParm + "&" + midParm + "&" + timeParm;
    PluginLogger.log("Plugin.LoginStatUtils", new Object[] { "url = ", url });
    String pCon = this.content;
    // A null content is posted as an empty string, so the pair always carries a value.
    if (pCon == null)
      pCon = "";
    ArrayList _params = new ArrayList();
    _params.add(new ParamPair("content", pCon));
    String res = HttpPoster.post(this.context, _params, url);
    PluginLogger.log("Plugin.LoginStatUtils", new Object[] { "res = ", res });
  }
}
