package com.qihoo.gamecenter.sdk.suspend.floatwindow.wukong;

import com.qihoo.gamecenter.sdk.common.report.EventReporter;
import com.qihoo.gamecenter.sdk.suspend.cloud.CloudControl;
import com.qihoo.gamecenter.sdk.support.horselamp.ui.HorseLampListener;

import java.util.HashMap;

class FloatIconManager$5 implements HorseLampListener {

    final FloatIconManager manager;
    final HashMap params;

    FloatIconManager$5(FloatIconManager floaticonwukongmgr, HashMap hashmap) {
        manager = floaticonwukongmgr;
        params = hashmap;
    }

    /**
     * Opens the marquee info and stops the marquee check loop. marqueeIcon is cleared so the loop
     * does not reuse it.
     */
    @Override
    public void onClick() {
        if (manager.activity != null && manager.marqueeInfo != null && manager.handler != null) {
            EventReporter.report(manager.activity, "360sdk_horselamp_url_click", params);
            CloudControl.reportClick(manager.activity, manager.marqueeInfo.id, true);
            manager.openWuKongInfo(manager.marqueeInfo, "showIconMarquee");
            manager.handler.removeCallbacks(manager.checkMarqueeRunnable);
            manager.marqueeIcon = null;
        }
    }

    /**
     * Closing is reported to CloudControl the same way as a click. It cancels the marquee loop and
     * clears marqueeIcon without opening anything.
     */
    @Override
    public void onClose() {
        if (manager.activity != null && manager.marqueeInfo != null && manager.handler != null) {
            CloudControl.reportClick(manager.activity, manager.marqueeInfo.id, true);
            manager.handler.removeCallbacks(manager.checkMarqueeRunnable);
            manager.marqueeIcon = null;
            EventReporter.report(manager.activity, "360sdk_horselamp_close_click", params);
        }
    }
}
