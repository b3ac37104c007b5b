package com.qihoo.gamecenter.sdk.suspend.floatwindow.wukong;

import android.text.TextUtils;
import android.view.View;

import com.qihoo.gamecenter.sdk.common.report.EventReporter;
import com.qihoo.gamecenter.sdk.suspend.cloud.CloudControl;

import java.util.HashMap;

class FloatIconManager$4 implements View.OnClickListener {

    final FloatIconManager manager;

    FloatIconManager$4(FloatIconManager floaticonwukongmgr) {
        manager = floaticonwukongmgr;
    }

    /**
     * Reports the click under both a wukong event and the shared float icon total, then opens the
     * info. Removing the pending check afterwards keeps the timer from showing the icon again
     * after it is hidden.
     */
    @Override
    public void onClick(View view) {
        if (manager.activity != null && manager.wuKongInfo != null) {

            HashMap<String, String> map = new HashMap<String, String>();
            map.put("from", "wukong_icon");
            map.put("url", !TextUtils.isEmpty(manager.wuKongInfo.url) ? manager.wuKongInfo.url : "");
            map.put("id", "" + manager.wuKongInfo.id);
            EventReporter.report(manager.activity, "360sdk_wukong_floatting_click_wukong", map);
            EventReporter.report(manager.activity, "360sdk_support_floaticon_click_total", map);
            CloudControl.reportClick(manager.activity, manager.wuKongInfo.id, true);
            manager.openWuKongInfo(manager.wuKongInfo, "wukong_icon");
            if (manager.callback != null) {
                manager.callback.dismiss();
            }
            manager.hideIcon();
            manager.handler.removeCallbacks(manager.checkInfoRunnable);
        }
    }
}
