/*
 * Completes the register-style real-name screen opened by startRealNameForCallback. It marks this
 * user as pay verified in RealNameStorage, records step 1, and then passes the result JSON to the
 * wrapped callback if one was given.
 */
package com.qihoo.gamecenter.sdk.login.plugin.utils;

import android.app.Activity;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

final class RealNameResultCallback
  implements IDispatcherCallback
{
  final Activity activity;
  final IDispatcherCallback callback;
  final String userId;

  RealNameResultCallback(Activity activity, String userId, IDispatcherCallback callback)
  {
    this.activity = activity;
    this.userId = userId;
    this.callback = callback;
  }

  @Override
  public void onFinished(String callBackJson)
  {
    RealNameStorage.savePayRealNameFlag(this.activity, true, this.userId);
    InputValidator.recordRealNameStep(this.activity, 1);
    if (this.callback != null)
      this.callback.onFinished(callBackJson);
  }
}
