/*
 * Completion callback given to launched tasks; receives the raw result string and a Context.
 */
package com.qihoo.gamecenter.sdk.task;

import android.content.Context;

public abstract interface TaskTermination
{
  public abstract void onResult(String result, Context context);
}
