/*
 * Posts its work to the main looper, whatever thread builds it, and keeps the registration page
 * for that work.
 */
package com.qihoo.gamecenter.sdk.login.plugin.register.rapid;

import android.os.Handler;
import android.os.Looper;

/** The registration page's UI-thread handler. */
public class RegisterHandler extends Handler {

  final RegisterName page;

  public RegisterHandler(RegisterName page) {
    super(Looper.getMainLooper());
    this.page = page;
  }
}
