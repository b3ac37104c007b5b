/*
 * Fetches the channel-A signing address and hands the error code and the address to the listener
 * as a Result. buildUrl takes its arguments in order (user id, access token).
 */
package com.qihoo.gamecenter.sdk.pay.task;

import android.content.Context;

import com.qihoo.gamecenter.sdk.common.http.HttpTask;

import org.json.JSONObject;

/** Asks the pay server for the channel-A signing address {error_code, sign_uri}. */
public class SignQueryTask extends HttpTask<SignQueryTask.Result> {

  static final String URL = "https://pay.example/alipay/sign_query?";

  public static class Result {
    /**
     * Stays -1 until parsed, and parseResponse keeps -1 when the answer lacks error_code.
     */
    int errorCode = -1;
    String signUri;

    public int getErrorCode() {
      return errorCode;
    }

    public String getSignUri() {
      return signUri;
    }
  }

  public SignQueryTask(Context context, HttpTaskListener<Result> listener) {
    super(context, listener);
  }

  @Override
  protected String buildUrl(Context context, String... args) {
    return URL + "qihoo_user_id=" + getArg(0, args) + "&access_token=" + getArg(1, args);
  }

  @Override
  protected Result parseResponse(JSONObject json) {
    Result r = new Result();
    r.errorCode = json.optInt("error_code", -1);
    // A missing sign_uri gives "" rather than null, so callers should test for an empty string.
    r.signUri = json.optString("sign_uri");
    return r;
  }
}
