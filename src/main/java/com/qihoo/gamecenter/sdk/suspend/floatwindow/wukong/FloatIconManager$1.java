package com.qihoo.gamecenter.sdk.suspend.floatwindow.wukong;

import com.qihoo.gamecenter.sdk.suspend.log.LogUtils;

class FloatIconManager$1 implements WuKongInfoCallback {

    final FloatIconManager manager;

    FloatIconManager$1(FloatIconManager floaticonwukongmgr) {
        manager = floaticonwukongmgr;
    }

    @Override
    public void onResult(WuKongInfo wukonginfo, WuKongInfo wukonginfo2) {
        LogUtils.log("FloatIconWuKongMgr", "-------------1---------------------on wk request.");
        // Both infos are stored before the check loops start, because those runnables read them.
        manager.wuKongInfo = wukonginfo;
        manager.marqueeInfo = wukonginfo2;
        manager.startCheckWuKongInfo();
        LogUtils.log("FloatIconWuKongMgr", "-------------2---------------------on startCheckWuKongInfo.");
        manager.startCheckMarquee();
        LogUtils.log("FloatIconWuKongMgr", "-------------3---------------------on startCheckWuKongInfoMarquee.");
    }
}
