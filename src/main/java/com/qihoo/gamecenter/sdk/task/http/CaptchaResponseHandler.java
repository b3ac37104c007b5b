/*
 * Turns an HTTP 200 captcha reply into JSON holding the "sc" header value, URL-decoded twice, and
 * the response body encoded as Base64 under "bitmap". Any other status, a reply with no non-null
 * "sc" header, or any failure while decoding, reading or building the JSON returns null.
 */
package com.qihoo.gamecenter.sdk.task.http;

import com.qihoo.gamecenter.sdk.common.http.HttpUtil;
import com.qihoo.gamecenter.sdk.common.http.ResponseHandler;
import com.qihoo.gamecenter.sdk.common.toast.Base64Util;
import com.qihoo.gamecenter.sdk.common.toast.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.json.JSONObject;

class CaptchaResponseHandler
  implements ResponseHandler
{
  final AuthHttpClient client;

  CaptchaResponseHandler(AuthHttpClient client)
  {
    this.client = client;
  }

  @Override
  public String handleResponse(HttpResponse response, int statusCode) {
    String result = null;
    InputStream stream = null;

    try {
      // For non-200 replies the body is never read.
      if ((response != null) && (statusCode == 200)) {
        String vcCode = null;
        Header[] headers = response.getHeaders("sc");
        int count = headers.length;
        // Only the first non-null "sc" header is used
        for (int index = 0; index < count; index++) { Header header = headers[index];
          if (header == null)
            continue;
          // The double decode turns "%2541" into "%41" and then into "A".
          vcCode = URLDecoder.decode(URLDecoder.decode(header.getValue(), "UTF-8"), "UTF-8");
          Logger.debug(AuthHttpClient.TAG, new Object[] { "decodedSc=", vcCode });
          // The body is read only after a usable header is found; the finally block closes the
          // stream.
          stream = HttpUtil.getInputStream(response.getEntity());
          byte[] resultBuf = HttpUtil.readBytes(stream);

          String base64 = Base64Util.encodeToString(resultBuf, 23);
          JSONObject json = new JSONObject();
          json.put("sc", vcCode);
          json.put("bitmap", base64);
          // result is assigned only at this last step, so an exception at any earlier point leaves
          // it null.
          result = json.toString();

          break; }
      }
    } catch (Exception e) {
      Logger.error(AuthHttpClient.TAG, e.toString());
    }
    finally {
      // A close failure is only logged; the result already built is still returned.
      if (stream != null)
        try {
          stream.close();
        } catch (IOException e) {
          Logger.error(AuthHttpClient.TAG, e.toString());
        }
    }
    return result;
  }
}
