// Stand-in for the DataEye analytics SDK's entry (outside code, not in this tree). It sends
// nothing: every call of the DataEye stand-ins (DCAgent, DCCoin, DCVirtualCurrency, DCLevels) is
// recorded here, in order, with its arguments.
package com.dataeye;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class DCAgent {

    /** Each recorded call: "Class.method", then its arguments. */
    public static final List<Object[]> recorded = new ArrayList<Object[]>();

    private static String uid;

    public static void record(Object... call) {
        recorded.add(call);
    }

    public static void setReportMode(int mode) {
        record("DCAgent.setReportMode", mode);
    }

    public static void onKillProcessOrExit() {
        record("DCAgent.onKillProcessOrExit");
    }

    /** The analytics id of this install, made on first use. */
    public static synchronized String getUID() {
        if (uid == null) {
            uid = UUID.randomUUID().toString();
        }
        return uid;
    }
}
