// Stand-in for the DataEye analytics SDK's level report (outside code): records each call in
// DCAgent.recorded.
package com.dataeye.plugin;

import com.dataeye.DCAgent;

public class DCLevels {

    public static void begin(String levelId) {
        DCAgent.record("DCLevels.begin", levelId);
    }

    public static void complete(String levelId) {
        DCAgent.record("DCLevels.complete", levelId);
    }

    public static void fail(String levelId, String reason) {
        DCAgent.record("DCLevels.fail", levelId, reason);
    }
}
