/*
 * Turns an authorization HTTP response into a result string according to mode. For a 302 in mode 2
 * or 3, it reads parameters from the Location header and builds JSON from them. In every other
 * case it returns the body text, and on a 200 it also saves the response cookies through
 * AccountStore, using the client's context. A null response gives null.
 */
package com.qihoo.gamecenter.sdk.task.http;

import com.qihoo.gamecenter.sdk.common.http.HttpUtil;
import com.qihoo.gamecenter.sdk.common.http.ResponseHandler;
import com.qihoo.gamecenter.sdk.common.toast.Logger;
import com.qihoo.gamecenter.sdk.silentlogin.AccountStore;

import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.json.JSONObject;

class TokenResponseHandler
  implements ResponseHandler
{
  final AuthHttpClient client;
  /**
   * Only matters for a 302; every other status ignores it.
   */
  final int mode;

  TokenResponseHandler(AuthHttpClient client, int mode)
  {
    this.client = client;
    this.mode = mode;
  }

  @Override
  public String handleResponse(HttpResponse response, int statusCode)
  {
    Logger.debug(AuthHttpClient.TAG, new Object[] { "stCode=", Integer.valueOf(statusCode), "&mode=", Integer.valueOf(this.mode) });
    String result = null;
    if (response != null) {
      InputStream stream = null;
      try {
        // Mode 2: the authorization code and state come back in the redirect location
        if ((statusCode == 302) && (this.mode == 2)) {
          // getFirstHeader returns null when there is no Location header, so the call throws; the
          // outer catch logs it and null is returned.
          String location = response.getFirstHeader("Location").getValue();
          // A value stops at the first character outside the class, so "code=ab-12" captures "ab".
          Pattern codePattern = Pattern.compile("[?&]code=([0-9a-zA-Z]*)");
          Pattern statePattern = Pattern.compile("[?&]state=([0-9a-zA-Z_]*)");
          Matcher codeMatcher = codePattern.matcher(location);
          Matcher stateMatcher = statePattern.matcher(location);
          String code = "";
          String state = "";

          // Each find overwrites the earlier value, so the last match wins: "?code=a1&code=b2"
          // gives "b2". An absent parameter stays "".
          while (codeMatcher.find()) {
            code = codeMatcher.group(1);
          }
          while (stateMatcher.find()) {
            state = stateMatcher.group(1);
          }
          try {
            JSONObject json = new JSONObject();
            json.put("code", code);
            json.put("state", state);
            result = json.toString();
          }
          catch (Exception e) {
            Logger.error(AuthHttpClient.TAG, e.toString());
          }
          // This return still passes through finally, where stream is null.
          return result;
        }
        // Mode 3: the token itself comes back in the redirect location
        if ((statusCode == 302) && (this.mode == 3)) {
          JSONObject json = new JSONObject();
          String location = response.getFirstHeader("Location").getValue();
          // Only the token may follow "#" as well as "?". So
          // "#access_token=T1&state=s_1&expires_in=3600" yields T1, s_1 and "3600".
          Pattern tokenPattern = Pattern.compile("[?#]access_token=([0-9a-zA-Z]*)");
          Pattern statePattern = Pattern.compile("[?&]state=([0-9a-zA-Z_]*)");
          Pattern expiresPattern = Pattern.compile("[?&]expires_in=([0-9]*)");
          Pattern refreshPattern = Pattern.compile("[?&]refresh_token=([0-9a-zA-Z]*)");
          Matcher tokenMatcher = tokenPattern.matcher(location);
          Matcher stateMatcher = statePattern.matcher(location);
          Matcher expiresMatcher = expiresPattern.matcher(location);
          Matcher refreshMatcher = refreshPattern.matcher(location);
          String accessToken = "";
          String state = "";
          String expiresIn = "";
          String refreshToken = "";
          while (tokenMatcher.find())
            accessToken = tokenMatcher.group(1);
          while (stateMatcher.find())
            state = stateMatcher.group(1);
          while (expiresMatcher.find())
            expiresIn = expiresMatcher.group(1);
          while (refreshMatcher.find())
            refreshToken = refreshMatcher.group(1);
          json.put("access_token", accessToken);
          json.put("state", state);
          // expires_in is stored as a string, "" when absent, and scope is always "".
          json.put("expires_in", expiresIn);
          json.put("scope", "");
          json.put("refresh_token", refreshToken);
          result = json.toString();
          return result;
        }
        // The body is read whatever the status, so error pages are returned as the result too.
        stream = HttpUtil.getInputStream(response.getEntity());
        result = HttpUtil.readString(stream);
        if (statusCode == 200)
          try {
            Logger.debug("Cookeen", "缓存 cookies=start==  " + AccountStore.getCookies(this.client.mContext));
            String[] cookies = HttpUtil.getCookies(response);
            // A null or empty cookie array leaves the stored cookies unchanged.
            if ((cookies != null) && (cookies.length > 0)) {
              AccountStore.saveCookies(this.client.mContext, HttpUtil.getCookies(response));
            }
            Logger.debug("Cookeen", "缓存 cookies=end===  " + AccountStore.getCookies(this.client.mContext));
          }
          catch (Exception e) {
            Logger.error(AuthHttpClient.TAG, e.toString());
          }
      }
      catch (Exception e)
      {
        Logger.error(AuthHttpClient.TAG, e.toString());
      }
      finally {
        // The stream is closed on every path that opened it; a close failure is only logged.
        if (stream != null)
          try {
            stream.close();
          } catch (IOException e) {
            Logger.error(AuthHttpClient.TAG, e.toString());
          }
      }
    }
    return result;
  }
}
