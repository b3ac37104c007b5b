/*
 * Drives a notice icon and a marquee shown over an activity from server data. requestWuKong
 * fetches both records on a worker thread, and InfoResultCallback stores them and starts one check
 * loop for each. Both loops run on the handler, which is bound to the thread that built this
 * manager. Every 30 s InfoCheck shows the icon while its record is active, keeps polling while it
 * stays displayable and hides it once it does not; MarqueeCheck does the same for the marquee.
 * Clicks report events, open the linked page and stop the matching loop, and destroy cancels both
 * loops and clears all state.
 */
package com.qihoo.gamecenter.sdk.suspend.floatwindow.wukong;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.qihoo.gamecenter.sdk.common.report.EventReporter;
import com.qihoo.gamecenter.sdk.login.plugin.utils.CommonUtils;
import com.qihoo.gamecenter.sdk.support.competitionbulletin.CompetitionUrlHelper;
import com.qihoo.gamecenter.sdk.support.horselamp.ui.HorseLampListener;
import com.qihoo.gamecenter.sdk.support.horselamp.ui.MarqueeView;
import com.qihoo.gamecenter.sdk.common.toast.Logger;
import com.qihoo.gamecenter.sdk.support.utils.OrientationUtil;
import com.qihoo.gamecenter.sdk.suspend.callback.FloatIconListener;
import com.qihoo.gamecenter.sdk.suspend.cloud.CloudControl;
import com.qihoo.gamecenter.sdk.suspend.log.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class FloatIconManager {
	/**
	 * Cleared by destroy; the check runnables and click listeners test it before acting.
	 */
	Activity activity = null;
    /**
     * wuKongInfo drives the icon and marqueeInfo drives the marquee; either stays null when the
     * fetch gave nothing.
     */
    WuKongInfo wuKongInfo = null, marqueeInfo = null;
    /**
     * Created with the default constructor, so it posts to the looper of the thread that
     * constructs the manager.
     */
    Handler handler = new Handler();
    /** 悟空图标 */
    private WuKongIconView floatIcon = null;
    /** 悟空跑马灯 */
    MarqueeView marqueeIcon = null;
    /** 悬浮窗图标监听 */
    FloatIconListener callback = null;

    public FloatIconManager(Activity act, FloatIconListener listener) {
        activity = act;
        callback = listener;
    }

    /**
     * 请求悟空公告数据
     */
    public void requestWuKong()
    {
        Logger.debug("FloatIconWuKongMgr","requestWuKong");
        // The result arrives on the thread that called this method, through the requester's
        // handler. Either record may be null; a null record ends its check at once.
        WuKongInfoRequester.requestWuKongInfo(activity, new InfoResultCallback(this));
    }

    /** 系统跳转过程 */
    public void openPage(final Context context, String url, String from) {
    	if (context == null || TextUtils.isEmpty(url)) {return;}
        Intent i = new Intent();
        i.putExtra("function_code", 0x0801);
        i.putExtra("is_in_sdk_call", true);
        // The orientation extra is true only when the given context is currently in landscape.
        i.putExtra("screen_orientation", (context.getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE));
        i.putExtra("page_url", url);
        i.putExtra("page_from", from);
        CommonUtils.launchIntent(context, i, null);
    }

    /** 打开悟空信息对应的页面 */
    @SuppressLint("DefaultLocale")
    protected void openWuKongInfo(WuKongInfo info, String from)
    {
        if (info == null || activity == null) {return;}
        if (!TextUtils.isEmpty(info.url)) {
            Logger.debug("FloatIconWuKongMgr", "[openWuKongInfo] url=" + info.url);
            // The lowercased copy is used for matching and logging. Room id extraction, the web
            // page and the report's url value use info.url as given.
            String url = info.url.toLowerCase();
            Logger.debug("FloatIconWuKongMgr", "[openWuKongInfo] value=" + url);
            // Competition urls are handled by the host's own screens: a homepage url shows the
            // main screen, a room url shows that room, and any other competition url does nothing.
            // All other urls open as a web page through openPage.
            if (CompetitionUrlHelper.isCompetitionUrl(url)) {
            	Map<String, String> values = new HashMap<String, String>();
                values.put("from", "FloatIconWuKongMgr");
                // The report fields fall back to empty strings when a record or url is missing, so
                // the map holds no null for lampid, url or id.
                values.put("lampid", marqueeInfo != null ? String.valueOf(marqueeInfo.id) : "");
                values.put("url", (!TextUtils.isEmpty(info.url) ? info.url : ""));
                values.put("id", wuKongInfo != null ? "" + wuKongInfo.id : "");

                if (CompetitionUrlHelper.isHomepageUrl(url)) {
                    EventReporter.report(activity, "360sdk_wukong_homepage_show", values);
                    Logger.debug("FloatIconWuKongMgr", "WuKong.show()");
                    OrientationUtil.showWuKong();
                } else if (CompetitionUrlHelper.isRoomUrl(url)) {
                    // A room url sends the same event name as a homepage url.
                    EventReporter.report(activity, "360sdk_wukong_homepage_show", values);
                    String roomId = CompetitionUrlHelper.getRoomId(info.url);
                    Logger.debug("FloatIconWuKongMgr", "WuKong.showRoom roomId=" + roomId);
                    OrientationUtil.showRoom(roomId);
                }
            } else { // url
                Logger.debug("FloatIconWuKongMgr", "openWebView url=" + url);
                openPage(activity, info.url, from);
            }
        }
    }

    /** 关闭 */
    public void destroy()
    {
        Logger.debug("FloatIconWuKongMgr","destroy");
        // Removing both runnables first stops the loops from reposting. hideIcon still reaches the
        // listener because callback is cleared only afterwards.
        handler.removeCallbacks(checkInfoRunnable);
        handler.removeCallbacks(checkMarqueeRunnable);
        hideIcon();
        hideIconMarquee();

        activity = null;
        wuKongInfo = null;
        marqueeInfo = null;
        callback = null;
    }

    protected void startCheckWuKongInfo()
    {
        // Only a record parsed with errno 0 and at least one entry passes: parse leaves id at -1
        // when the array was empty, and errorCode is nonzero on a server error.
        if (activity == null || wuKongInfo == null || wuKongInfo.id == -1 || wuKongInfo.errorCode != 0) {
            Logger.debug("FloatIconWuKongMgr", "[startCheckWuKongInfo] mWuKongInfo invalid");
            return;
        }
        Logger.debug("FloatIconWuKongMgr", "[startCheckWuKongInfo] enter");
        // Only a displayable record starts the loop, and its first check comes 30 s later, so even
        // an already active record is not shown at once.
        if (wuKongInfo.isDisplayable(activity)) {
            Logger.debug("FloatIconWuKongMgr", "[startCheckWuKongInfo] start timer");
            ImageCache.preloadImage(activity, wuKongInfo.imageUrl); // 预加载图片
            // The check reposts itself every 30 s while the info stays displayable. Calling this
            // twice queues two runs, and the floatIcon guard in showIcon keeps that to one view.
            handler.postDelayed(checkInfoRunnable, 30*1000);
        } else {
            Logger.debug("FloatIconWuKongMgr", "[startCheckWuKongInfo] invalid info");
        }
    }
    /**
     * One instance per manager, so removeCallbacks with it cancels every pending post of this
     * loop.
     */
    protected Runnable checkInfoRunnable = new InfoCheck(this);

    protected void startCheckMarquee()
    {
        if (activity == null || marqueeInfo == null || marqueeInfo.id == -1 || marqueeInfo.errorCode != 0) {
            Logger.debug("FloatIconWuKongMgr", "[startCheckWuKongInfoMarquee] mWuKongInfoMarquee invalid");
            return;
        }
        Logger.debug("FloatIconWuKongMgr", "[startCheckWuKongInfoMarquee] enter");
        // Same gate as for the icon, without the image preload; the marquee's first check also
        // waits 30 s.
        if (marqueeInfo.isDisplayable(activity)) {
            Logger.debug("FloatIconWuKongMgr", "[startCheckWuKongInfoMarquee] start timer");
            handler.postDelayed(checkMarqueeRunnable, 30*1000);
        } else {
            Logger.debug("FloatIconWuKongMgr", "[startCheckWuKongInfoMarquee] invalid info");
        }
    }
    protected Runnable checkMarqueeRunnable = new MarqueeCheck(this);

    protected void showIcon()
    {
        // Only one icon view exists at a time; repeated checks while it is visible return here.
        if (floatIcon != null) {return;}
        Logger.debug("FloatIconWuKongMgr", "showIcon");

        if (activity != null) {
            Map<String, String> values = new HashMap<String, String>();
            values.put("from", "wukong_icon");
            values.put("url", (wuKongInfo != null && !TextUtils.isEmpty(wuKongInfo.url) ? wuKongInfo.url : ""));
            values.put("id", "" + wuKongInfo.id);
            EventReporter.report(activity, "360sdk_wukong_floatting_show_wukong", values);
            EventReporter.report(activity, "360sdk_support_floaticon_show_total", values);

        }
        // FloatIcon 准备
        if (callback != null) {callback.onPrepare();}
        // The cached path for the image url is handed to the view, which uses a themed default
        // image when no such file exists.
        String filename = ImageCache.getCachedImagePath(activity, wuKongInfo.imageUrl);
        floatIcon = new WuKongIconView(activity, callback, filename, iconClickListener);
        floatIcon.show();
        if (callback != null) {callback.onVisibilityChanged(true);}
    }
    protected void hideIcon()
    {
        // The view's hide also stores the icon's last dragged position, which the next icon's
        // placement reads.
        if (floatIcon != null) {
            Logger.debug("FloatIconWuKongMgr", "hideIcon");
            floatIcon.hide();
            floatIcon = null;
        }
        // The hidden state is reported even when no icon was showing, as happens from destroy.
        if (callback != null) {callback.onVisibilityChanged(false);}
    }
    protected View.OnClickListener iconClickListener = new IconClickListener(this);

    protected void showIconMarquee()
    {
        if (activity == null) {return;}
        // The map is built before the duplicate check and handed to MarqueeListener, which sends
        // it with the click and close reports.
        final Map<String, String> values = new HashMap<String, String>();
        values.put("url", marqueeInfo.url);
        values.put("lampid", String.valueOf(marqueeInfo.id));
        values.put("type", "float");
        values.put("id", wuKongInfo != null ? "" + wuKongInfo.id : "");

        // A marquee already on screen is kept, and no new show is reported.
        if (marqueeIcon != null) {return;}
        Logger.debug("FloatIconWuKongMgr", "showIconMarquee");
        marqueeIcon = new MarqueeView(activity);
        marqueeIcon.setClickListener(new MarqueeListener(this, (HashMap) values));

        marqueeIcon.show(activity, "wukongicon", marqueeInfo.imageUrl, marqueeInfo.msg, CompetitionUrlHelper.getIconResource(marqueeInfo.url));
        EventReporter.report(activity, "360sdk_horselamp_show", values);
    }
    protected void hideIconMarquee()
    {
        if (marqueeIcon != null) {
            Logger.debug("FloatIconWuKongMgr", "hideIconMarquee");
            marqueeIcon.hide();
            marqueeIcon = null;
        }
    }

    /**
     * Stores both infos before the check loops start, because those runnables read them.
     */
    static class InfoResultCallback implements WuKongInfoCallback {

        final FloatIconManager manager;

        InfoResultCallback(FloatIconManager floaticonwukongmgr) {
            manager = floaticonwukongmgr;
        }

        @Override
        public void onResult(WuKongInfo wukonginfo, WuKongInfo wukonginfo2) {
            LogUtils.log("FloatIconWuKongMgr", "-------------1---------------------on wk request.");
            manager.wuKongInfo = wukonginfo;
            manager.marqueeInfo = wukonginfo2;
            manager.startCheckWuKongInfo();
            LogUtils.log("FloatIconWuKongMgr", "-------------2---------------------on startCheckWuKongInfo.");
            manager.startCheckMarquee();
            LogUtils.log("FloatIconWuKongMgr", "-------------3---------------------on startCheckWuKongInfoMarquee.");
        }
    }

    static class InfoCheck implements Runnable {

        final FloatIconManager manager;

        InfoCheck(FloatIconManager floaticonwukongmgr) {
            manager = floaticonwukongmgr;
        }

        @Override
        public void run() {
            // When either is null the loop ends, because nothing is reposted.
            if (manager.activity != null && manager.wuKongInfo != null) {
                // Displayable decides whether polling goes on, and isActiveNow decides whether the
                // icon shows now. Example with start 10:00 and end 10:30: at 09:50 the loop polls
                // without showing, at 10:00:20 the minutes match and the icon shows, and at 10:31
                // the end has passed, so the icon is hidden and the loop stops.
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

    static class MarqueeCheck implements Runnable {

        final FloatIconManager manager;

        MarqueeCheck(FloatIconManager floaticonwukongmgr) {
            manager = floaticonwukongmgr;
        }

        @Override
        public void run() {
            if (manager.activity != null && manager.marqueeInfo != null) {
                // Same rule as InfoCheck, but an ended marquee only removes its view and does not
                // notify the icon listener.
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

    static class IconClickListener implements View.OnClickListener {

        final FloatIconManager manager;

        IconClickListener(FloatIconManager floaticonwukongmgr) {
            manager = floaticonwukongmgr;
        }

        @Override
        public void onClick(View view) {
            // The click is recorded through CloudControl before the page opens. Then the icon goes
            // away and its pending check is removed, so the loop stops until startCheckWuKongInfo
            // posts it again.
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

    static class MarqueeListener implements HorseLampListener {

        final FloatIconManager manager;
        final HashMap params;

        MarqueeListener(FloatIconManager floaticonwukongmgr, HashMap hashmap) {
            manager = floaticonwukongmgr;
            params = hashmap;
        }

        /**
         * Opens the marquee info and stops the marquee check loop. marqueeIcon is cleared so the loop
         * does not reuse it; the marquee has hidden itself.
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

        @Override
        public void onClose() {
            // Closing also records a click through CloudControl and stops the marquee loop as a
            // click does, but opens nothing.
            if (manager.activity != null && manager.marqueeInfo != null && manager.handler != null) {
                CloudControl.reportClick(manager.activity, manager.marqueeInfo.id, true);
                manager.handler.removeCallbacks(manager.checkMarqueeRunnable);
                manager.marqueeIcon = null;
                EventReporter.report(manager.activity, "360sdk_horselamp_close_click", params);
            }
        }
    }
}
