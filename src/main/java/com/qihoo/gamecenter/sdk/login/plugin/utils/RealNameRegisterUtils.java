/*
 * Decides when a logged-in user must go through real-name verification, and opens the matching
 * screen. The login checks call RealNameVerifier with the session id and user id, then hand the
 * reply to RealNameQueryCallback or RealNameStatusCallback. handleRealNameOnLogin and
 * needsRealNameVerify decide from the stored verify type and the flags in RealNameStorage. Screens
 * open through CommonUtils.startRealNameActivity with an intent from one of two builders, and the
 * result callbacks write the verified flags back to RealNameStorage.
 */
package com.qihoo.gamecenter.sdk.login.plugin.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.common.toast.Logger;
import com.qihoo.gamecenter.sdk.login.plugin.login.LoginState;
import com.qihoo.gamecenter.sdk.login.plugin.register.realname.RealNameVerifier;

public class RealNameRegisterUtils
{
  /**
   * Builds the register-style intent with smrzCode_style 1. Orientation 2 is
   * Configuration.ORIENTATION_LANDSCAPE, so screen_orientation is true only in landscape.
   */
  private static Intent buildRegisterRealNameIntent(Context context, String qid, int smrzCode)
  {
    Bundle data = new Bundle();
    boolean screen_orientation = context.getResources().getConfiguration().orientation == 2;
    data.putBoolean("screen_orientation", screen_orientation);
    data.putString("qihoo_user_id", qid);
    data.putString("ui_background_pictrue", "");
    data.putInt("function_code", 260);
    data.putInt("smrzCode_", smrzCode);
    data.putInt("smrzCode_style", 1);

    Intent mIntent = new Intent();
    mIntent.putExtra("is_in_sdk_call", true);
    mIntent.putExtras(data);
    return mIntent;
  }

  /**
   * Carries the same extras as buildRegisterRealNameIntent except smrzCode_style 0, which marks
   * the login flow.
   */
  private static Intent buildLoginRealNameIntent(Activity activity, String qid, int code) {
    Bundle data = new Bundle();
    int orientation = activity.getResources().getConfiguration().orientation;
    boolean screen_orientation = orientation == 2;
    data.putBoolean("screen_orientation", screen_orientation);
    data.putString("qihoo_user_id", qid);
    data.putString("ui_background_pictrue", "");
    data.putInt("function_code", 260);
    data.putInt("smrzCode_", code);
    data.putInt("smrzCode_style", 0);

    Intent mIntent = new Intent();
    mIntent.putExtra("is_in_sdk_call", true);
    mIntent.putExtras(data);
    return mIntent;
  }

  /**
   * Records step 3 with the code, then opens the register-style screen. RealNameResultCallback
   * stores the pay verified flag and forwards the result to callback.
   */
  protected static void startRealNameForCallback(String qid, Activity activity, int code, IDispatcherCallback callback)
  {
    InputValidator.recordRealNameStep(activity, 3, code + "");
    CommonUtils.startRealNameActivity(activity, buildRegisterRealNameIntent((Context)activity, qid, code), new RealNameResultCallback(activity, qid, callback));
  }

  /**
   * Does nothing for a null activity. Any exception from execute is printed and swallowed, so
   * login goes on without the check.
   */
  private static void startRealNameVerify(Activity activity, int verifyType) {
    Logger.print("RealNameRegisterUtils", new StringBuilder().append("开始登录实名验证").toString() + "======");

    if (activity != null) {
      String access_token = LoginSession.getSessionId();
      String uid = LoginSession.getUserId();
      RealNameVerifier verifier = new RealNameVerifier(activity, access_token, uid);
      try {
        verifier.execute(new RealNameQueryCallback(verifyType, activity));
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Gates checkRealNameOnLogin and needsRealNameCheck: true only when token, session id and user
   * id are all non-empty.
   */
  protected static boolean isRealNameConfigured() {
    String access_token = LoginSession.getToken();
    String sessionId = LoginSession.getSessionId();
    String uid = LoginSession.getUserId();
    return (!TextUtils.isEmpty(access_token)) && (!TextUtils.isEmpty(sessionId)) && (!TextUtils.isEmpty(uid));
  }

  /**
   * Queries the status only to store it; RealNameStatusCallback saves the fcm key and opens no
   * screen.
   */
  private static void startRealNameRegister(Context context)
  {
    if (context != null) {
      String access_token = LoginSession.getSessionId();
      String uid = LoginSession.getUserId();
      RealNameVerifier verifier = new RealNameVerifier(context, access_token, uid);
      try {
        verifier.execute(new RealNameStatusCallback());
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Records step 2 with the verify type, then opens the login-style screen; RealNameSaveCallback
   * stores the verified flag when it finishes.
   */
  protected static void startLoginRealName(Activity activity, String qid, int verifyType) {
    InputValidator.recordRealNameStep(activity, 2, verifyType + "");
    CommonUtils.startRealNameActivity(activity, buildLoginRealNameIntent(activity, qid, verifyType), new RealNameSaveCallback(activity, qid));
  }

  /**
   * Returns true only when a screen was opened. Type 1 opens it only if the pay flag for the
   * current user is not set, types 2 and 3 always open it, and type 0 or any other value never
   * does. The calling activity is finished first, then the screen is started with it.
   */
  public static boolean handleRealNameOnLogin(Activity activity, IDispatcherCallback callback) {
    boolean isOpened = false;
    int verifyType = LoginState.getVerifyType(activity, 0);
    if (verifyType != 0) {
      if ((verifyType == 1) && (!RealNameStorage.isPayRealNameVerified(activity, LoginSession.getUserId()))) {
        if ((activity != null) && ((activity instanceof Activity))) {
          activity.finish();
        }
        startRealNameForCallback(LoginSession.getUserId(), activity, verifyType, callback);
        isOpened = true;
      } else if ((verifyType == 2) || (verifyType == 3)) {
        Logger.print("RealNameRegisterUtils", new StringBuilder().append("每次登录认证和不可直接跳过").toString());
        if ((activity != null) && ((activity instanceof Activity))) {
          activity.finish();
        }
        startRealNameForCallback(LoginSession.getUserId(), activity, verifyType, callback);
        isOpened = true;
      }
    }
    return isOpened;
  }

  /**
   * True only when needsRealNameCheck holds and isAntiAddictionPassed is true for qid. For
   * example, type 2 with a stored fcm key of 0qid plus this qid gives true, while a stored status
   * of 1 for the same qid gives false.
   */
  public static boolean needsRealNameVerify(Context context, String qid) {
    boolean needVerify = (needsRealNameCheck(context, qid)) && (RealNameStorage.isAntiAddictionPassed(context, qid));
    if (needVerify) {
      Logger.print("mytest", new StringBuilder().append("需要实名制验====").toString());
    }
    return needVerify;
  }

  /**
   * Applies the same type rules as handleRealNameOnLogin, but returns false before reading the
   * type when the context is null or the session is incomplete.
   */
  private static boolean needsRealNameCheck(Context context, String qid) {
    boolean needRealName = false;
    if ((context != null) && (isRealNameConfigured())) {
      int verifyType = LoginState.getVerifyType(context, 0);
      if (verifyType != 0) {
        if ((verifyType == 1) && (!RealNameStorage.isPayRealNameVerified(context, qid))) {
          needRealName = true;
        } else if ((verifyType == 2) || (verifyType == 3)) {
          needRealName = true;
        }
      }
    }

    return needRealName;
  }

  /**
   * Uses the login flag, not the verify type: a non-zero flag runs the query that may open a
   * screen, and zero only stores the status. Nothing happens when the session is incomplete.
   */
  public static void checkRealNameOnLogin(Activity activity)
  {
    if (activity != null) {
      int verifyCode = LoginState.getLoginFlag(activity, 0);
      if (isRealNameConfigured())
        if (verifyCode != 0)
          startRealNameVerify(activity, verifyCode);
        else
          startRealNameRegister(activity);
    }
  }
}
