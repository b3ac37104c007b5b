/*
 * Account-and-password sign-in that reuses AccountTask's request unchanged, so the type and
 * credentials all come from the given LoginParams.
 */
package com.qihoo.gamecenter.sdk.task.login;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.login.plugin.login.LoginParams;

/** Sign-in with account and password (type 2). */
public class PasswordLoginTask extends AccountTask {

  public PasswordLoginTask(Context context, Intent intent, LoginParams params) {
    super(context, intent, params);
  }
}
