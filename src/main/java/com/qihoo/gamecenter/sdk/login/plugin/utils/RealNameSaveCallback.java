/*
 * Completes the login-style real-name screen opened by startLoginRealName. Whatever JSON it
 * receives, it stores the verified flag as true for this user, records step 0, and logs the stored
 * flag and the result. RealNameQueryCallback later checks that flag for type 1.
 */
package com.qihoo.gamecenter.sdk.login.plugin.utils;

import android.app.Activity;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.common.toast.Logger;

final class RealNameSaveCallback
  implements IDispatcherCallback
{
  final Activity activity;
  final String userId;

  RealNameSaveCallback(Activity activity, String userId)
  {
    this.activity = activity;
    this.userId = userId;
  }

  @Override
  public void onFinished(String callBackJson) {
    RealNameStorage.saveRealNameFlag(this.activity, true, this.userId);
    InputValidator.recordRealNameStep(this.activity, 0);
    Logger.print("RealNameRegisterUtils", new StringBuilder().append("存储展示，结果如下：").append(RealNameStorage.getRealNameRzShow(this.activity)).toString());

    Logger.print("RealNameRegisterUtils", new StringBuilder().append("实名认证结果：").append(callBackJson).toString());
  }
}
