package com.qihoo.gamecenter.sdk.pay.task;

import android.content.Context;

import com.qihoo.gamecenter.sdk.common.http.HttpTask;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LoginInfo;

import org.json.JSONObject;

/**
 * Asks the pay server whether the user signed the channel-A withholding agreement. Its answer
 * {error_code, error_msg, sign_uri, sign_token, sign_account_id} is a SignResult. Its callers pass
 * the app key; the user is the signed-in one (LoginInfo).
 */
public class SignStatusTask extends HttpTask<SignStatusTask.SignResult> {

  static final String URL = "https://pay.example/alipay/sign_status?";

  /** The answer as the pay control reads it. */
  public static class Result {
    int resultCode = -1;
    String errorMsg;
    String signUri;
    String signToken;
    String signAccountId;

    public int getResultCode() {
      return resultCode;
    }

    public String getSignUri() {
      return signUri;
    }

    public String getSignToken() {
      return signToken;
    }

    public String getSignAccountId() {
      return signAccountId;
    }
  }

  /** The answer as PayUtils reads it: Result with its error text. */
  public static class SignResult extends Result {
    public String getErrorMsg() {
      return errorMsg;
    }
  }

  public SignStatusTask(Context context, HttpTaskListener listener) {
    super(context, listener);
  }

  @Override
  protected String buildUrl(Context context, String... args) {
    return URL + "app_key=" + getArg(0, args) + "&qihoo_user_id=" + LoginInfo.getUserId() + "&access_token=" + LoginInfo.getAccessToken();
  }

  @Override
  protected SignResult parseResponse(JSONObject json) {
    SignResult r = new SignResult();
    r.resultCode = json.optInt("error_code", -1);
    r.errorMsg = json.optString("error_msg");
    r.signUri = json.optString("sign_uri");
    r.signToken = json.optString("sign_token");
    r.signAccountId = json.optString("sign_account_id");
    return r;
  }
}
