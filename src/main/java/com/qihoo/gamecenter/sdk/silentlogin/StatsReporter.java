/*
 * Forwards silent-login events to EventReporter, either by name alone or with a failure's errno
 * and errmsg as two parameters.
 */
package com.qihoo.gamecenter.sdk.silentlogin;

import android.content.Context;

import com.qihoo.gamecenter.sdk.common.report.EventReporter;

/** Silent-login statistics, through EventReporter. */
public class StatsReporter {

  public static void report(Context context, String event) {
    EventReporter.report(context, event);
  }

  public static void reportFailure(Context context, String event, int errno, String errmsg) {
    // Names and values pair up by position, so the two arrays must keep the same order; errno 1020
    // is sent as "1020".
    EventReporter.report(context, event, EventReporter.buildParams(new String[] {"errno", "errmsg"},
        new String[] {String.valueOf(errno), errmsg}));
  }
}
