package com.qihoo.gamecenter.sdk.login.plugin.login;

import android.content.Context;

import com.qihoo.gamecenter.sdk.login.plugin.utils.NetworkState;

/**
 * The sign-in's real-name settings as the server last sent them: verifyType (0 none, 1 once,
 * 2 every sign-in) and the sign-in flag; the default when nothing was sent.
 */
public class LoginState {

  public static int getVerifyType(Context context, int defValue) {
    return NetworkState.getInt(context, "real_name_verify_type", defValue);
  }

  public static int getLoginFlag(Context context, int defValue) {
    return NetworkState.getInt(context, "real_name_login_flag", defValue);
  }
}
