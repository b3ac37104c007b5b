/*
 * Sends a float-window event and its value as a broadcast limited to the host app's own package,
 * carried in the extras "event" and "value".
 */
package com.qihoo.gamecenter.sdk.suspend.util;

import android.content.Context;
import android.content.Intent;

/** Tells the host app's own receivers about a float-window event. */
public class FloatBroadcast {

  public static final String ACTION = "com.qihoo.gamecenter.sdk.FLOAT_EVENT";

  public static void send(String event, String value, Context context) {
    Intent intent = new Intent(ACTION);
    // Only receivers in this app's package get the broadcast.
    intent.setPackage(context.getPackageName());
    intent.putExtra("event", event);
    intent.putExtra("value", value);
    context.sendBroadcast(intent);
  }
}
