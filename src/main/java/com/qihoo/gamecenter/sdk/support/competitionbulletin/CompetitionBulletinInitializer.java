/*
 * Drives a bulletin popup at game start. init fetches bulletin info, parses it, and for "match"
 * bulletins downloads a background picture and launches a display activity, while "normal"
 * bulletins go to HdBulletinPlanner once the user is logged in. A delayed timer abandons the flow
 * if nothing is ready within the persisted timeout. The callbacks share singleton state: activity
 * doubles as the "task still alive" flag cleared by finishTask, and show counts persist through
 * NetworkState, capping each bulletin per 24-hour window. initAfterLogin records the login outcome
 * and refetches, so a login-gated bulletin can still appear.
 */
package com.qihoo.gamecenter.sdk.support.competitionbulletin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.app.AppInfo;
import com.qihoo.gamecenter.sdk.common.toast.NetworkUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.CommonUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LoginInfo;
import com.qihoo.gamecenter.sdk.login.plugin.utils.NetworkState;
import com.qihoo.gamecenter.sdk.support.planning.HdBulletinPlanner;
import com.qihoo.gamecenter.sdk.common.toast.Logger;

import org.json.JSONObject;

public class CompetitionBulletinInitializer {
    /**
     * Eagerly created singleton; all fields below are shared across init and login calls, so a new
     * init discards the previous flow's state via reset.
     */
    private static CompetitionBulletinInitializer instance = new CompetitionBulletinInitializer();
    private final String TAG = "OldCompetitionBulletinInitializer";

    private String bannerUrl = null;
    private String bannerPath = null;
    private String extraInfo = null;
    String picPath = null;
    
    private Context context;
    private Activity activity;
    private String title;
    private String description;
    private String type;
    private boolean showDetailButton;// 是否能够跳转详情?
    private boolean showShare;// 是否能够分享
    String directUrl;// 详情地址,直接跳转
    /**
     * Bulletin id from the server, default 0; compared with the persisted id in shouldShowBulletin
     * to decide whether the stored show count belongs to this bulletin.
     */
    private int bulletinId = 0;
    /**
     * True when the bulletin must wait for a successful login; "normal" bulletins force it true.
     * reset does not clear it, so the value from the last fetch gates initAfterLogin.
     */
    private boolean needLogin;
    private boolean hdShown = false;
    /**
     * Milliseconds before an unfinished fetch is abandoned; overwritten from the persisted timeout
     * in fetchBulletinInfo.
     */
    int fetchTimeout = 30 * 1000;
    /**
     * Milliseconds, counted from startTime, that a downloaded picture waits for login to be called
     * before it is shown anyway.
     */
    private int waitTimeout = 30 * 1000;
    /**
     * Allowed shows per 24-hour window, from "showtimes"; 0 and 1 behave alike because the first
     * show of a window always passes shouldShowBulletin.
     */
    private int maxShowTimes;
    /**
     * Set by the fetch timer; once true, each callback in this class and showBulletin return
     * early. reset clears it.
     */
    boolean fetchTimedOut = false;
    private long startTime = -1;
    /**
     * Login result passed to initAfterLogin; when true, a shown or rejected bulletin ends the task
     * via finishTask.
     */
    private boolean loggedIn = false;
    /**
     * Set once info (normal) or the picture (match) is ready; the fetch timer checks it to decide
     * whether to time out.
     */
    boolean infoReady = false;

    /**
     * True once initAfterLogin has run, whether login succeeded or not; lets the picture callback
     * show at once instead of waiting for login.
     */
    private boolean loginReady = false;

    public static CompetitionBulletinInitializer getInstance() {
        return instance;
    }

    /**
     * Launches the display activity for a match bulletin. If the task was already finished or
     * timed out, the show already counted by shouldShowBulletin is refunded with
     * decrementShowTimes.
     */
    final void showBulletin(final String pic, final String url) {
        Logger.debug(TAG, "startShowBulletin entry! pic = ", pic, " url = ", url);
        if (activity == null) {
            Logger.debug(TAG, "activity null, return");
            decrementShowTimes();
            return;
        }
        if (fetchTimedOut) {
            Logger.debug(TAG, "startShowBulletin fetch info timeout return");
            decrementShowTimes();
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("function_code", 2072);
        intent.putExtra("pic_path", pic);
        intent.putExtra("have_detail_button", this.showDetailButton);
        intent.putExtra("url", url);
        intent.putExtra("activityid", this.bulletinId);
        intent.putExtra("hide_bottom_bar", !showShare);
        intent.putExtra("is_in_sdk_call", true);
        // The landscape flag lets the launched activity match the game's current orientation.
        int orientation = activity.getResources().getConfiguration().orientation;
        intent.putExtra("screen_orientation", orientation == Configuration.ORIENTATION_LANDSCAPE);
        CommonUtils.startActivity(activity, intent, null);
        // After login the flow is complete; before login the activity is kept so initAfterLogin
        // can run another fetch.
        if (loggedIn) {
            finishTask();
        }
    }

    /**
     * Parses the server response and routes by "type". A missing required key (data, activity,
     * type, and per type background, ext, title or description) throws into the catch below. Types
     * other than "match" and "normal" do nothing.
     */
    private void onBulletinInfoFetched(JSONObject info) {
        Logger.debug(TAG, "onBulletinInfoFetched entry! info = ", info);
        if (fetchTimedOut) {
            Logger.debug(TAG, "onBulletinInfoFetched fetch info timeout return");
            return;
        }
        if (info == null) return;

        try {
            int errno = info.optInt("errno", -1);
            if (errno != 0) {
                finishTask();
                return;
            }
            JSONObject data = info.getJSONObject("data");
            JSONObject dataJo = data.getJSONObject("activity");
            // The server gives seconds and the next fetch reads milliseconds, e.g. 15 is stored as
            // 15000; values of 0 or below keep the stored timeout.
            int timeout = dataJo.optInt("timeout", -1);
            if (timeout > 0) {
                NetworkState.putInt(context, "competition_bulletin_timeout", timeout * 1000);
            }
            // A true "qids" ends the task without showing anything.
            if (dataJo.optBoolean("qids", false)) {
                finishTask();
                return;
            }
            directUrl = dataJo.optString("direct_url", "");
            bulletinId = dataJo.optInt("id", 0);
            // An app link whose app is not installed could not be opened, so the bulletin is
            // dropped.
            if (BulletinUrlHelper.isAppLink(directUrl) && !BulletinUrlHelper.isAppInstalled(directUrl)) {
                finishTask();
                return;
            }
            maxShowTimes = dataJo.optInt("showtimes", 0);
            needLogin = dataJo.optInt("needlogin", 0) == 1;
            type = dataJo.getString("type");
            showShare = dataJo.optInt("showshare", 0) == 1;
            // The detail button defaults to shown when "showbutton" is absent, while sharing
            // defaults to hidden.
            showDetailButton = dataJo.optInt("showbutton", 1) == 1;
            if ("match".equalsIgnoreCase(type)) {
                // results are not used; the checks run for their effects only
                if (!BulletinUrlHelper.isWebLink(directUrl) && BulletinUrlHelper.isSupported(directUrl)) {
                }

                // Match bulletins appear when login is required or the user is not logged in yet;
                // a logged-in user with a bulletin not needing login gets nothing.
                if (needLogin || !loggedIn) {
                    String background = dataJo.getString("background");
                    dataJo.getJSONObject("ext");
                    // shouldShowBulletin has already counted this show, so each failure path after
                    // it refunds the count with decrementShowTimes.
                    if (shouldShowBulletin()) {
                        if (TextUtils.isEmpty(background)) {
                            Logger.debug(TAG, "important msg  is null, [background] in interface should not null.");
                            decrementShowTimes();
                            if (loggedIn) {
                                finishTask();
                            }
                            return;
                        }

                        // The flow continues asynchronously in onBulletinPicDownloaded.
                        BulletinPicLoader.downloadPic(context, false, background, new BulletinPicLoader.BulletinPicCallback() {
                            @Override
                            public void onResult(JSONObject jo) {
                                CompetitionBulletinInitializer.this.onBulletinPicDownloaded(jo);
                            }
                        });
                    } else {
                        finishTask();
                    }
                } else {
                    finishTask();
                    Logger.debug(TAG, "mBulletinShowNeedLogin", needLogin, "mIsLoginOK", loggedIn, "  login state is not match,so do not show!!!! ");
                }
            } else if ("normal".equalsIgnoreCase(type)) {
                // Marking ready here stops the fetch timer from cancelling a normal bulletin,
                // which needs no download.
                infoReady = true;
                title = dataJo.getString("title");
                description = dataJo.getString("description");
                // Forcing login makes initAfterLogin return early for normal bulletins when login
                // fails.
                needLogin = true;
                if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(description)) {
                    // Before login the task stays alive; initAfterLogin then refetches and shows
                    // it with loggedIn true.
                    if (loggedIn) {
                        if (!hdShown) {
                            showHdBulletin();
                        }
                        finishTask();
                    }
                } else {
                    finishTask();
                }
            }
        } catch (Throwable th) {
            // A parse failure only ends the task after login; before login, initAfterLogin may
            // still retry.
            Logger.error(TAG, "parse bulletin info error", th.getLocalizedMessage());
            if (loggedIn) {
                finishTask();
            }
        }
    }

    /**
     * Starts the network request and arms a one-shot timeout on the calling thread's Looper;
     * whichever finishes first decides the outcome.
     */
    private void fetchBulletinInfo() {
        // Both timeouts read the same persisted key that onBulletinInfoFetched updates, so a new
        // server value applies from the next fetch on.
        fetchTimeout = NetworkState.getInt(context, "competition_bulletin_timeout", 30 * 1000);
        waitTimeout = NetworkState.getInt(context, "competition_bulletin_timeout", 30 * 1000);

        Logger.debug(TAG, "begin fetch, fetch timeout = ", fetchTimeout, " wait timeout = ", waitTimeout);

        BulletinPicLoader.fetchInfo(context, new BulletinPicLoader.BulletinPicCallback() {
            @Override
            public void onResult(JSONObject jo) {
                CompetitionBulletinInitializer.this.onBulletinInfoFetched(jo);
            }
        });

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Fires only if neither info nor picture arrived in time; a late response is then
                // ignored because fetchTimedOut is set.
                if (!infoReady) {
                    Logger.debug(TAG, "timeout,mFetchInfoTimeout=", fetchTimeout);
                    fetchTimedOut = true;
                    finishTask();
                }
            }
        }, fetchTimeout);
    }

    /**
     * Decides when to show a downloaded match picture: at once if initAfterLogin already ran,
     * never before login when login is required, otherwise after waiting for login to be called.
     */
    private void onBulletinPicDownloaded(JSONObject jo) {
        Logger.debug(TAG, "onBulletinPicDownloaded Entry!, jo = ", jo);
        if (fetchTimedOut) {
            Logger.debug(TAG, "onBulletinPicDownloaded fetch info timeout return");
            decrementShowTimes();
            return;
        }

        picPath = BulletinPicLoader.getPicPath(jo);
        Logger.debug(TAG, "bulletin pic path = ", picPath);
        if (TextUtils.isEmpty(picPath)) {
            Logger.debug(TAG, "bulletin pic path empty! return");
            decrementShowTimes();
            return;
        }

        // Set before the activity check so the fetch timer does not fire even when the task was
        // already finished.
        infoReady = true;
        if (activity == null) {
            Logger.debug(TAG, "activity null, return!");
            return;
        }

        if (loginReady) {
            Logger.debug(TAG, "login if fine, show the bulletin");
            showBulletin(picPath, directUrl);
        } else {
            if (needLogin) {
                Logger.debug(TAG, "bulletin need show after login, return");
                decrementShowTimes();
                return;
            }

            // If login hasn't been called, wait out the rest of waitTimeout measured from init.
            // Example: waitTimeout 30000 with 12000 ms elapsed gives an 18000 ms delay; past the
            // deadline the delay clamps to 0.
            if (!LoginInfo.isLoginCalled()) {
                long to = waitTimeout - (System.currentTimeMillis() - startTime);
                if (to < 0) {
                    to = 0;
                }
                Logger.debug(TAG, "wait login call to = ", to);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Logger.debug(TAG, "wait login call timeout!");
                        // If login started during the wait, showing is left to initAfterLogin's
                        // refetch, so this show is refunded.
                        if (!LoginInfo.isLoginCalled()) {
                            Logger.debug(TAG, "login did not run show bulletin");
                            showBulletin(picPath, directUrl);
                        } else {
                            decrementShowTimes();
                        }
                    }
                }, to);
            } else {
                // Login is in progress; initAfterLogin will refetch and decide, so this count is
                // refunded.
                Logger.debug(TAG, "login called, just wait login fine!");
                decrementShowTimes();
            }
        }
    }

    /**
     * Builds the payload for HdBulletinPlanner: data.has_hd plus an hd object with the bulletin
     * fields and display_perday taken from maxShowTimes, and a landscape flag read from the
     * activity.
     */
    private void showHdBulletin() {
        try {
            JSONObject list = new JSONObject();
            JSONObject data = new JSONObject();
            list.put("data", data);

            data.put("has_hd", true);

            JSONObject hd = new JSONObject();
            data.put("hd", hd);
            hd.put("title", title);
            hd.put("description", description);
            hd.put("direct_url", directUrl);
            hd.put("display_perday", maxShowTimes);
            hd.put("activityid", bulletinId);

            boolean island = false;
            // Any exception while reading the orientation falls back to portrait.
            try{
                if (activity != null) {
                    int orientation = activity.getResources().getConfiguration().orientation;
                    island = (orientation == Configuration.ORIENTATION_LANDSCAPE);
                }
            } catch (Exception e){
                island = false;
            }

            list.put("isLandscape", island);
            Logger.info(TAG,"isLandscape:",(island),",mActivity==null :",(activity==null));

            HdBulletinPlanner.getInstance(activity).show(
                    AppInfo.getAppKey(), list, activity);
        } catch (Throwable th) {
            th.printStackTrace();
            Logger.error(TAG, "show org hd error", th.getLocalizedMessage());
        }
    }

    /**
     * Enforces the per-bulletin daily cap through three persisted values: the show count, the
     * window start time and the id the count belongs to. Returns true and already counts the show
     * when allowed.
     */
    private boolean shouldShowBulletin() {
        int usedTimes = NetworkState.getInt(context, "competition_bulletin_show_times", 0);
        long beginTs = NetworkState.getLong(context, "competition_bulletin_begin_count_ts");
        int beginId = NetworkState.getInt(context, "competition_bulletin_using_id", 0);
        boolean show = false;
        boolean isSame = beginId == bulletinId;
        Logger.debug(TAG, "shouldShowBulletin entry! times = ", usedTimes, " ts = ", beginTs, " max = ", maxShowTimes,
                "  lastBulletinId:",beginId,"  currId:",bulletinId," isSame:",isSame);
        // A different bulletin, a zero count or no window start begins a new window counted as 1.
        if (!isSame || usedTimes == 0 || beginTs <= 0) {
            Logger.debug(TAG, "can show bulletin, first time");
            NetworkState.putLong(context, "competition_bulletin_begin_count_ts", System.currentTimeMillis());
            NetworkState.putInt(context, "competition_bulletin_show_times", 1);
            NetworkState.putInt(context, "competition_bulletin_using_id", bulletinId);
            show = true;
        } else {
            long delta = System.currentTimeMillis() - beginTs;
            Logger.debug(TAG, "delta = ", delta);
            // Windows last 86400000 ms (24 hours). Example: a window started 25 hours ago with
            // count 3 of max 3 starts over, shows, and stores count 1.
            if (delta > 86400000L) {
                Logger.debug(TAG, "can show, out of timeline, recount!");
                NetworkState.putLong(context, "competition_bulletin_begin_count_ts", System.currentTimeMillis());
                NetworkState.putInt(context, "competition_bulletin_show_times", 1);
                NetworkState.putInt(context, "competition_bulletin_using_id", bulletinId);
                show = true;
            } else {
                // Within the window with max 3, counts 1 and 2 advance to 2 and 3 and show; at 3
                // it refuses.
                if (usedTimes < maxShowTimes) {
                    Logger.debug(TAG, "can show, not yet touch the max num.");
                    NetworkState.putInt(context, "competition_bulletin_show_times", usedTimes + 1);
                    show = true;
                } else {
                    Logger.debug(TAG, "can not show!");
                }
            }
        }
        return show;
    }

    /**
     * Refunds a show counted by shouldShowBulletin when the bulletin could not be displayed; a
     * refund at count 0 is ignored, so the count stays non-negative.
     */
    final void decrementShowTimes() {
        int usedTimes = NetworkState.getInt(context, "competition_bulletin_show_times", 0);
        int newUsedTimes = usedTimes - 1;
        if (newUsedTimes >= 0) {
            NetworkState.putInt(context, "competition_bulletin_show_times", newUsedTimes);
            Logger.debug(TAG, " upShowTimes().   newTimes:", newUsedTimes);
        }
    }

    /**
     * Clearing the activity marks the flow finished: showBulletin and the picture callback return
     * early, and initAfterLogin skips match bulletins.
     */
    final void finishTask() {
        Logger.debug(TAG, "finishTask Entry!");
        this.activity = null;
    }

    /**
     * Entry point for a new launch: clears all state including login, keeps the application
     * context for persistence, and fetches only when the network is up.
     */
    public void init(Activity activity) {
        reset(true);
        Logger.debug(TAG, "init before Entry!");
        this.activity = activity;
        context = this.activity.getApplicationContext();
        if (!NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {
            Logger.debug(TAG, "net work not ok, return!");
            return;
        }
        // startTime anchors the login wait computed in onBulletinPicDownloaded.
        startTime = System.currentTimeMillis();
        fetchBulletinInfo();
    }

    /**
     * Clears per-fetch state, and with r true also the login flags and the activity. type,
     * needLogin and the parsed bulletin fields survive, which initAfterLogin relies on. The shared
     * login-called flag is reset too, so a later wait treats login as not yet called.
     */
    public void reset(boolean r) {
        Logger.debug(TAG, "reset entry!");
        directUrl = null;
        bannerUrl = null;
        bannerPath = null;
        extraInfo = null;
        picPath = null;
        fetchTimedOut = false;
        startTime = -1;
        infoReady = false;
        if (r) {
            loginReady = false;
            loggedIn = false;
            finishTask();
        }
        hdShown = false;
        LoginInfo.setLoginCalled(false);
    }

    /**
     * Receives the login result, records it and refetches so the bulletin is judged again against
     * the new login state.
     */
    public void initAfterLogin(boolean ok) {
        Logger.debug(TAG, "init after Entry! ok = ", ok,"  activityIsNull:"+activity);
        loggedIn = ok;
        loginReady = true;
        // A finished match task is not restarted; a normal bulletin can still refetch without an
        // activity.
        if (activity == null) {
            if ("match".equalsIgnoreCase(type)) {
                Logger.debug(TAG, "activity null, return!");
                return;
            }
        }
        // needLogin comes from the previous fetch, so a bulletin requiring login is not refetched
        // after a failed login.
        if (needLogin && !ok) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Logger.debug(TAG, "net work not ok, return!");
            return;
        }
        // reset(false) keeps loginReady, loggedIn and activity so the new fetch sees the login
        // outcome.
        reset(false);
        startTime = System.currentTimeMillis();
        fetchBulletinInfo();
    }
}
