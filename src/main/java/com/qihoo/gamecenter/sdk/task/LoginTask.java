/*
 * Base for login flows: subclasses implement login, and execute() sends the account request
 * through TaskLauncher.launchTask, then turns the reply into a normalized JSON object for the
 * plugin. The provider must be set before execute or login runs. The listener, set through
 * setListener, gets the raw token reply before conversion.
 */
package com.qihoo.gamecenter.sdk.task;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

import com.qihoo.gamecenter.sdk.login.plugin.account.JsonCallback;
import com.qihoo.gamecenter.sdk.login.plugin.login.LoginParams;
import com.qihoo.gamecenter.sdk.common.toast.TraceLogger;

public abstract class LoginTask
{
  /**
   * Stays null until setListener is called, in which case the raw token reply is not forwarded.
   */
  LoginCallback listener;
  protected Provider provider = null;

  protected LoginParams loginInfo = null;
  protected JsonCallback plugin;

  public LoginTask(LoginParams info, JsonCallback plugin) {
    this.loginInfo = info;
    this.plugin = plugin;
  }

  public void execute() {
    // The reply reaches handleTokenResult as getContent(), so a null or empty content skips both
    // the listener and the plugin.
    TaskLauncher.launchTask(this.provider.getContext(), this.provider.getIntent(), this.loginInfo, new BaseTask() {
      private void handleTokenResult(String tokenResult) {
        if (!TextUtils.isEmpty(tokenResult)) {
          TraceLogger.debug("SLoginReq", new Object[] { "LoginReqToSdk auth result length=" + tokenResult.length() });
          // The listener is notified before parsing, so it still receives content that later fails
          // to parse.
          if (LoginTask.this.listener != null) {
            LoginTask.this.listener.onResult(tokenResult);
          }
          try {
            TraceLogger.debug("SLoginReq", new Object[] { "auth resultJson length=" + tokenResult.length() });
            JSONObject resultJson = new JSONObject(tokenResult);
            // An absent server_code becomes "" and is passed on in both branches.
            String server_code = resultJson.optString("server_code", "");
            // access_token is checked first, so a reply holding both access_token and error_code
            // is reported as success, with errno 0 and the whole reply under "data".
            if (resultJson.has("access_token")) {
              JSONObject json = new JSONObject();
              json.put("errno", 0);
              json.put("data", resultJson);
              json.put("server_code", server_code);
              LoginTask.this.plugin.onJsonResult(json);
            } else if (resultJson.has("error_code")) {
              JSONObject json = new JSONObject();
              String error_code = resultJson.getString("error_code");
              String error = resultJson.optString("error", "");
              // error_code "4010201" becomes errno 4010201; a non-numeric value throws, is logged
              // below, and the plugin is not called.
              json.put("errno", Integer.valueOf(error_code));
              json.put("errmsg", error);
              json.put("server_code", server_code);
              LoginTask.this.plugin.onJsonResult(json);
            } else if (resultJson.has("errno"))
              return;
          }
          catch (Exception e) {
            TraceLogger.error("SLoginReq", "handle Token Result error!", e);
          }
        }
      }

      @Override
      public void onResult(String result, Context context) {
        super.onResult(result, context);
        handleTokenResult(getContent());
      }
    });
  }

  public abstract void login(boolean autoAuthorize, LoginCallback callback);

  public void setListener(LoginCallback listener)
  {
    this.listener = listener;
  }

  public void setProvider(Provider provider) {
    this.provider = provider;
  }
}
