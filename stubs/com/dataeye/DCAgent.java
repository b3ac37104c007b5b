// Stand-in for the DataEye analytics SDK's entry (outside code, not in this tree). It sends
// nothing: every call of the DataEye stand-ins (DCAgent, DCCoin, DCVirtualCurrency, DCLevels) is
// recorded here, in order, with its arguments. The install's id is kept in the app's preferences.
package com.dataeye;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class DCAgent {

    /** Each recorded call: "Class.method", then its arguments. */
    public static final List<Object[]> recorded = new ArrayList<Object[]>();

    static final String PREFS = "dataeye";

    public static void record(Object... call) {
        recorded.add(call);
    }

    public static void setReportMode(int mode) {
        record("DCAgent.setReportMode", mode);
    }

    public static void onKillProcessOrExit() {
        record("DCAgent.onKillProcessOrExit");
    }

    /** The analytics id of this install, made on first use and kept in the app's storage. */
    public static synchronized String getUID() {
        SharedPreferences prefs = ActivityThread.currentApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String uid = prefs.getString("uid", null);
        if (uid == null) {
            uid = UUID.randomUUID().toString();
            prefs.edit().putString("uid", uid).commit();
        }
        return uid;
    }
}
