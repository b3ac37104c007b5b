package com.qihoo.gamecenter.sdk.support.share3rd;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/** Copies a gift code to the clipboard; false when there is no clipboard. */
public class ClipboardUtil {

  public static boolean copyText(Context context, String text) {
    ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    if (cm == null) {
      return false;
    }
    cm.setPrimaryClip(ClipData.newPlainText("code", text));
    return true;
  }
}
