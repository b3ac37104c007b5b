// Stand-in for the vendor's statistics library (outside code, not in this tree). It sends
// nothing: it records each event it is given, in order.
package com.qihoo.stat;

import java.util.ArrayList;
import java.util.List;

public class QHStatDo {

    /** Each recorded call: its name, then its arguments. */
    public static final List<Object[]> recorded = new ArrayList<Object[]>();

    public static void event(String id, Object params) {
        recorded.add(new Object[]{"event", id, params});
    }

    public static void OnExit() {
        recorded.add(new Object[]{"OnExit"});
    }
}
