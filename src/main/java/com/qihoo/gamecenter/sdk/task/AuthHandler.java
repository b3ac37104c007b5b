/*
 * Contract for code that acts on an AuthInfo with a Context.
 */
package com.qihoo.gamecenter.sdk.task;

import android.content.Context;

public abstract interface AuthHandler
{
  public abstract void handle(AuthInfo authInfo, Context context);
}
