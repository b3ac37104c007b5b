/*
 * Static entry points that build a concrete request task and start it with the given termination
 * callback. dispatchLogin chooses the task by login type, while launchTask always builds an
 * AccountTask. Both methods are synchronized on the class, so calls to them do not overlap.
 */
package com.qihoo.gamecenter.sdk.task;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.toast.Logger;
import com.qihoo.gamecenter.sdk.login.plugin.login.LoginParams;
import com.qihoo.gamecenter.sdk.task.login.AccountTask;
import com.qihoo.gamecenter.sdk.task.login.PasswordLoginTask;
import com.qihoo.gamecenter.sdk.task.login.QtLoginTask;

public class TaskLauncher
{
  public static synchronized void dispatchLogin(Context context, Intent intent, LoginParams loginInfo, TaskTermination termination)
  {
    // The instanceof test holds for any non-null argument, so only a null termination reaches the
    // exception.
    if ((termination != null) && ((termination instanceof TaskTermination))) {
      // loginInfo must be non-null here.
      int method = loginInfo.getLoginType();
      Logger.debug("GoLogin", "login method" + method);
      switch (method) {
      case 2:
        Logger.debug("silentLogTag", "账号密码登录请求");
        PasswordLoginTask loginTask = new PasswordLoginTask(context, intent, loginInfo);
        loginTask.start(termination);
        break;
      case 4:
        Logger.debug("silentLogTag", "qt登录请求");
        // The QT task also receives the value returned by loginInfo.getQt().
        QtLoginTask qtTask = new QtLoginTask(context, intent, loginInfo, loginInfo.getQt());
        qtTask.start(termination);
        break;
      // Any other type is only logged; termination is never called, so the caller gets no result.
      default:
        Logger.debug("GoLogin", "login type can not process!!");
      }
    } else
      throw new IllegalArgumentException("TaskTermination 参数不能为空");
  }

  public static synchronized void launchTask(Context context, Intent intent, LoginParams loginParams, TaskTermination termination)
  {
    if ((termination != null) && ((termination instanceof TaskTermination))) {
      AccountTask task = new AccountTask(context, intent, loginParams);
      task.start(termination);
    } else {
      throw new IllegalArgumentException("TaskTermination 参数不能为空");
    }
  }
}
