/*
 * Network calls for the pay pages. Each getInstance builds a new wrapper, but every wrapper sends
 * through the one shared HttpRequester, which answers null for a refused or failed request.
 */
package com.qihoo.gamecenter.sdk.common.net;

import android.content.Context;

import org.apache.http.NameValuePair;

import java.net.URLEncoder;
import java.util.List;

/** GET, form POST and file download for the pay pages, through HttpRequester. */
public class FileDownloader {

  private final HttpRequester requester;

  FileDownloader(Context context) {
    requester = HttpRequester.getInstance(context);
  }

  public static FileDownloader getInstance(Context context) {
    return new FileDownloader(context);
  }

  public String doGet(String url) {
    return requester.request(url);
  }

  public String doPost(String url, List<NameValuePair> params) {
    StringBuilder body = new StringBuilder();
    try {
      for (NameValuePair pair : params) {
        if (body.length() > 0) {
          body.append('&');
        }
        // Pairs are joined into a form body, with each name and value URL-encoded as UTF-8 and a
        // null value sent empty: (a, "x y") and (b, null) give "a=x+y&b=".
        body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
            .append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
      }
    } catch (Exception e) {
      // An encoding failure, or a null list, answers null and sends nothing.
      return null;
    }
    // Any non-null body makes HttpRequester send a form POST, and that includes the empty body an
    // empty list gives.
    return requester.request(url, null, body.toString());
  }

  /** Returns path when the file was saved, else null. */
  public String download(String url, String path) {
    return requester.download(url, path);
  }
}
