package com.qihoo.gamecenter.sdk.suspend.floatwindow.wukong;

import com.qihoo.gamecenter.sdk.common.toast.Logger;

/**
 * Marquee counterpart of the wukong check. It shows the marquee when active and re-posts every 30
 * s while displayable. Once not displayable, it hides the marquee and stops rescheduling. A null
 * activity or info ends the loop.
 */
class FloatIconManager$3 implements Runnable {

    final FloatIconManager manager;

    FloatIconManager$3(FloatIconManager floaticonwukongmgr) {
        manager = floaticonwukongmgr;
    }

    @Override
    public void run() {
        if (manager.activity != null && manager.marqueeInfo != null) {
            if (manager.marqueeInfo.isDisplayable(manager.activity)) {

                if (manager.marqueeInfo.isActiveNow(manager.activity)) {

                    manager.showIconMarquee();
                }
                Logger.log("FloatIconWuKongMgr", "[mRunnableTimerMarquee] start timer");
                manager.handler.postDelayed(manager.checkMarqueeRunnable, 30000L);
            } else {
                Logger.log("FloatIconWuKongMgr", "[mRunnableTimerMarquee] stop timer");
                manager.hideIconMarquee();
            }
        } else {
            Logger.log("FloatIconWuKongMgr", "[mRunnableTimerMarquee] activity==null");
        }
    }
}
