package com.qihoo.gamecenter.sdk.suspend.floatwindow.wukong;

import com.qihoo.gamecenter.sdk.common.toast.Logger;

/**
 * Periodic check for wuKongInfo. While it is displayable, the icon is shown when active and the
 * check re-posts itself every 30000 ms (30 s). Once it is not displayable, the callback is
 * dismissed, the icon hidden and no further check is posted. A null activity or info also ends the
 * loop.
 */
class FloatIconManager$2 implements Runnable {

    final FloatIconManager manager;

    FloatIconManager$2(FloatIconManager floaticonwukongmgr) {
        manager = floaticonwukongmgr;
    }

    @Override
    public void run() {
        if (manager.activity != null && manager.wuKongInfo != null) {
            if (manager.wuKongInfo.isDisplayable(manager.activity)) {
                if (manager.wuKongInfo.isActiveNow(manager.activity)) {

                    manager.showIcon();
                }
                Logger.log("FloatIconWuKongMgr", "[mRunnableTimer] start timer");
                manager.handler.postDelayed(manager.checkInfoRunnable, 30000L);
            } else {
                Logger.log("FloatIconWuKongMgr", "[mRunnableTimer] stop timer");
                if (manager.callback != null) {
                    manager.callback.dismiss();
                    manager.callback.setShowing(false);
                }
                manager.hideIcon();
            }
        } else {
            Logger.log("FloatIconWuKongMgr", "[mRunnableTimer] activity==null");
        }
    }
}
