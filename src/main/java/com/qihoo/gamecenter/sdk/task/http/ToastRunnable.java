/*
 * Holds a context, code and message and shows them as a toast through DisplayUtil each time run()
 * is called, on whatever thread runs it.
 */
package com.qihoo.gamecenter.sdk.task.http;

import android.content.Context;

import com.qihoo.gamecenter.sdk.common.toast.DisplayUtil;

class ToastRunnable
  implements Runnable
{
  final AuthHttpClient client;
  final Context context;
  final int code;
  final String message;

  ToastRunnable(AuthHttpClient client, Context context, int code, String message)
  {
    this.client = client;
    this.context = context;
    this.code = code;
    this.message = message;
  }

  @Override
  public void run()
  {
    DisplayUtil.showToast(this.context, this.code, this.message, true);
  }
}
