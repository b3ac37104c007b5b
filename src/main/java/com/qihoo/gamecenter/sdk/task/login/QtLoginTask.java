/*
 * Sign-in with a stored QT through AccountTask: the constructor writes the QT into the LoginParams
 * that buildQuery later reads.
 */
package com.qihoo.gamecenter.sdk.task.login;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.login.plugin.login.LoginParams;

/** Sign-in with a stored QT (type 4). */
public class QtLoginTask extends AccountTask {

  public QtLoginTask(Context context, Intent intent, LoginParams params, String qt) {
    super(context, intent, params);
    // The call runs after super, on the same params object the task keeps, so the qt field is
    // present when the request is built.
    params.setQt(qt);
  }
}
