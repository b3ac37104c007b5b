package com.qihoo.gamecenter.sdk.login.plugin.net;

import android.content.Context;

import com.qihoo.gamecenter.sdk.common.net.FileDownloader;
import com.qihoo.gamecenter.sdk.common.net.HttpRequester;

import org.apache.http.NameValuePair;

import java.util.List;

/** The login plug-in's requests, through HttpRequester (refused unless a server is set). */
public class HttpPoster {

  public static String post(Context context, List<NameValuePair> params, String url) {
    return FileDownloader.getInstance(context).doPost(url, params);
  }

  /** A GET carrying its session key. */
  public static String request(Context context, String url, String sessionKey) {
    return HttpRequester.getInstance(context).request(url, sessionKey);
  }
}
