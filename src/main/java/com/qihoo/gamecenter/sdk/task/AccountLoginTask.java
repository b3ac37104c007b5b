/*
 * Runs a login request through TaskLauncher.dispatchLogin and, when autoAuthorize is set and the
 * reply reports success, chains straight into the authorization request by calling execute(). The
 * callback is stored as the listener before dispatch, so the same object later also receives the
 * token reply from LoginTask.
 */
package com.qihoo.gamecenter.sdk.task;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

import com.qihoo.gamecenter.sdk.common.toast.Logger;
import com.qihoo.gamecenter.sdk.login.plugin.account.JsonCallback;
import com.qihoo.gamecenter.sdk.login.plugin.login.LoginParams;
import com.qihoo.gamecenter.sdk.common.toast.TraceLogger;
import com.qihoo.gamecenter.sdk.silentlogin.JsonUtils;

public class AccountLoginTask extends LoginTask
{
  public AccountLoginTask(LoginParams info, JsonCallback plugin)
  {
    super(info, plugin);
  }

  @Override
  public void login(final boolean autoAuthorize, final LoginCallback callback) {
    setListener(callback);
    // The provider must already be set through setProvider, because its context and intent are
    // read here.
    TaskLauncher.dispatchLogin(this.provider.getContext(), this.provider.getIntent(), this.loginInfo, new BaseTask() {
      @Override
      public void onResult(String result, Context context) {
        super.onResult(result, context);
        // The callback gets the raw reply string, while handleLoginResult gets only the "content"
        // object from BaseTask, which is null when the reply did not parse or had no such object.
        callback.onLoginResult(result, AccountLoginTask.this.loginInfo);
        handleLoginResult(context, getContent());
      }

      private void handleLoginResult(Context context, String result) {
        if (!TextUtils.isEmpty(result)) {
          TraceLogger.debug("SLoginReqToSdk", new Object[] { "SLoginReqToSdk login result=" + result });
          JSONObject json = JsonUtils.parse(result);
          // A missing errno counts as -1, so only an explicit 0 leads to authorization.
          int errno = json.optInt("errno", -1);

          if (errno == 0) {
            JSONObject user = json.optJSONObject("user");
            if ((user != null) && (user.has("qid"))) {
            }
            // The two type checks only log; execute() runs for any login type once errno is 0.
            if (autoAuthorize) {
              if ((AccountLoginTask.this.loginInfo != null) && (AccountLoginTask.this.loginInfo.getLoginType() == 4)) {
                Logger.debug("silentLogTag", "使用QT登录成功，开始授权  --> start");
              }
              if ((AccountLoginTask.this.loginInfo != null) && (AccountLoginTask.this.loginInfo.getLoginType() == 2)) {
                Logger.debug("silentLogTag", "使用帐号密码登录成功 ，开始授权  --> start");
              }
              AccountLoginTask.this.execute();
            }
          }
        }
      }
    });
  }
}
