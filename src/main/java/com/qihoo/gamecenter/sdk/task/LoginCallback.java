/*
 * Receives the token reply through onResult and the login reply together with its parameters
 * through onLoginResult.
 */
package com.qihoo.gamecenter.sdk.task;

import com.qihoo.gamecenter.sdk.login.plugin.login.LoginParams;

public abstract interface LoginCallback
{
  public abstract void onResult(String result);

  public abstract void onLoginResult(String result, LoginParams loginParams);
}
