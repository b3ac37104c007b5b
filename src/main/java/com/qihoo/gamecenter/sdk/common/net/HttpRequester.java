package com.qihoo.gamecenter.sdk.common.net;

import android.content.Context;

import com.qihoo.gamecenter.sdk.common.toast.IoUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends the SDK's requests (GET, form POST, file download) to the address SdkServers gives a
 * url; a request it refuses answers null.
 */
public class HttpRequester {

  private static HttpRequester instance;

  public static synchronized HttpRequester getInstance(Context context) {
    if (instance == null) {
      instance = new HttpRequester();
    }
    return instance;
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
    String target = SdkServers.address(url);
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

  /** Saves what url answers to path, making its folder; returns path, or null when refused or failed. */
  public String download(String url, String path) {
    String target = SdkServers.address(url);
    if (target == null) {
      return null;
    }
    HttpURLConnection conn = null;
    try {
      conn = (HttpURLConnection) new URL(target).openConnection();
      if (conn.getResponseCode() != 200) {
        return null;
      }
      File file = new File(path);
      if (file.getParentFile() != null) {
        file.getParentFile().mkdirs();
      }
      InputStream in = conn.getInputStream();
      OutputStream out = new FileOutputStream(file);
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
