/*
 * Helpers for reading an Apache HttpClient response. They return its entity's content stream, its
 * body as UTF-8 text or raw bytes through IoUtil, and the cookie pairs the server set.
 */
package com.qihoo.gamecenter.sdk.common.http;

import com.qihoo.gamecenter.sdk.common.toast.IoUtil;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

import java.io.IOException;
import java.io.InputStream;

/** Reading an HTTP answer: its body stream, text, bytes and Set-Cookie values. */
public class HttpUtil {

  public static InputStream getInputStream(HttpEntity entity) throws IOException {
    // A response with no entity gives a null stream rather than throwing.
    return entity == null ? null : entity.getContent();
  }

  public static String readString(InputStream input) throws IOException {
    return IoUtil.readString(input, "UTF-8");
  }

  public static byte[] readBytes(InputStream input) throws IOException {
    return IoUtil.readBytes(input);
  }

  /** The name=value part of each Set-Cookie header. */
  public static String[] getCookies(HttpResponse response) {
    Header[] headers = response.getHeaders("Set-Cookie");
    // One slot per Set-Cookie header, in header order; no such headers give an empty array.
    String[] cookies = new String[headers.length];
    for (int i = 0; i < headers.length; i++) {
      String value = headers[i].getValue();
      int end = value.indexOf(';');
      // For "sid=abc; Path=/" the text before the first ';' is kept, "sid=abc"; a value without
      // ';' is kept whole.
      cookies[i] = end < 0 ? value : value.substring(0, end);
    }
    return cookies;
  }
}
