/*
 * Handles the SDK response that carries the access token. When hasNoError returns false, it stores
 * the parsed token on the launcher and starts the user-info fetch. If no token was found, it shows
 * a toast. Example: {"errno":0,"data":{"access_token":"x"}} leads to a fetch with token x.
 */
package com.privodex.game.master;

import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

class AccessTokenCallback implements IDispatcherCallback
{
  final AndroidLauncher launcher;
  AccessTokenCallback(AndroidLauncher launcher)
  {
    this.launcher = launcher;
  }

  @Override
  public void onFinished(String data)
  {
    boolean error = launcher.hasNoError(data);

    if (!error) {
      launcher.accessToken = launcher.parseAccessToken(data);
      if (!TextUtils.isEmpty(launcher.accessToken)) {
        launcher.fetchUserInfo();
      } else {
        launcher.showToast("get access_token failed!");
      }
    }
  }
}
