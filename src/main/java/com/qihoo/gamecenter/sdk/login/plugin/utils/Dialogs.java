package com.qihoo.gamecenter.sdk.login.plugin.utils;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * The registration result notice: the title, and the detail when showDetail is set; cancelable
 * as asked.
 */
public class Dialogs {

  public static void show(Activity activity, String title, boolean showDetail, String detail, boolean modal, boolean cancelable) {
    if (activity == null || activity.isFinishing()) {
      return;
    }
    AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setCancelable(cancelable);
    if (showDetail && detail != null && !detail.isEmpty()) {
      builder.setMessage(detail);
    }
    builder.setPositiveButton("确定", null);
    builder.show();
  }
}
