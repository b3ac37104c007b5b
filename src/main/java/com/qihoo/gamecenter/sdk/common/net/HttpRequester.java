package com.qihoo.gamecenter.sdk.common.net;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.toast.IoUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends the SDK's requests. The SDK's servers are not part of this build: a request is refused
 * (null) unless a test or the device's settings point the SDK at a server with setServer
 * ("http://127.0.0.1:port"); then the request's path and query go to that server.
 */
public class HttpRequester {

  private static String server;
  private static HttpRequester instance;

  /** Where requests go; null refuses them all. */
  public static void setServer(String base) {
    server = base;
  }

  public static synchronized HttpRequester getInstance(Context context) {
    if (instance == null) {
      instance = new HttpRequester();
    }
    return instance;
  }

  /** The address a request goes to, or null when it is refused. */
  static String target(String url) {
    if (TextUtils.isEmpty(server) || TextUtils.isEmpty(url)) {
      return null;
    }
    Uri uri = Uri.parse(url);
    String path = uri.getEncodedPath() == null ? "" : uri.getEncodedPath();
    String query = uri.getEncodedQuery();
    return server + path + (query == null ? "" : "?" + query);
  }

  public String request(String url) {
    return request(url, null, null);
  }

  /** A GET whose session key goes along as the "sk" header. */
  public String request(String url, String sessionKey) {
    return request(url, sessionKey, null);
  }

  /** GET, or POST when body is given; the body of the answer, or null when refused or failed. */
  public String request(String url, String sessionKey, String body) {
    String target = target(url);
    if (target == null) {
      return null;
    }
    HttpURLConnection conn = null;
    try {
      conn = (HttpURLConnection) new URL(target).openConnection();
      conn.setConnectTimeout(10000);
      conn.setReadTimeout(10000);
      if (sessionKey != null) {
        conn.setRequestProperty("sk", sessionKey);
      }
      if (body != null) {
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = conn.getOutputStream();
        out.write(body.getBytes("UTF-8"));
        out.close();
      }
      if (conn.getResponseCode() != 200) {
        return null;
      }
      InputStream in = conn.getInputStream();
      try {
        return IoUtil.readString(in, "UTF-8");
      } finally {
        IoUtil.closeQuietly(in);
      }
    } catch (Exception e) {
      return null;
    } finally {
      if (conn != null) {
        conn.disconnect();
      }
    }
  }

  /** Saves what url answers to path; returns path, or null when refused or failed. */
  public String download(String url, String path) {
    String target = target(url);
    if (target == null) {
      return null;
    }
    HttpURLConnection conn = null;
    try {
      conn = (HttpURLConnection) new URL(target).openConnection();
      if (conn.getResponseCode() != 200) {
        return null;
      }
      InputStream in = conn.getInputStream();
      OutputStream out = new FileOutputStream(new File(path));
      try {
        IoUtil.copyStream(in, out);
      } finally {
        IoUtil.closeQuietly(in);
        IoUtil.closeQuietly(out);
      }
      return path;
    } catch (Exception e) {
      return null;
    } finally {
      if (conn != null) {
        conn.disconnect();
      }
    }
  }
}
