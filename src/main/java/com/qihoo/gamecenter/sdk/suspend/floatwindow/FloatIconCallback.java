/*
 * Handles events from the floating icon's menu. onFloatIconEvent reports show statistics for the
 * menu entries held by SuspendDataManager. onMenuItemClick checks the clicked entry and reports
 * the click, then dispatches on the entry's type string to a live room, the wallet, the bulletin
 * or a generic plugin activity. The clicked entry is kept in the menuItem field, and
 * startPluginWithParams and openWukongRoom read it afterwards, so those methods depend on a click
 * having set it first. The wallet path needs a login: when isLoggedIn fails, a login plugin is
 * started, and the container activity opens only from its callback.
 */
package com.qihoo.gamecenter.sdk.suspend.floatwindow;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.Gravity;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.common.report.EventReporter;
import com.qihoo.gamecenter.sdk.common.toast.ToastUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.CommonUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LoginInfo;
import com.qihoo.gamecenter.sdk.suspend.log.LogUtils;
import com.qihoo.gamecenter.sdk.suspend.stats.SuspendStatistics;
import com.qihoo.gamecenter.sdk.suspend.cloud.CloudControl;
import com.qihoo.gamecenter.sdk.suspend.floatwindow.floattingicon.MenuIconListener;
import com.qihoo.gamecenter.sdk.suspend.floatwindow.floattingicon.MenuItem;
import com.qihoo.gamecenter.sdk.suspend.model.entity.CurrGameConfigEntity;
import com.qihoo.gamecenter.sdk.suspend.data.PluginInfoHelper;
import com.qihoo.gamecenter.sdk.suspend.data.SuspendDataManager;
import com.qihoo.gamecenter.sdk.support.competitionbulletin.CompetitionBulletinManager;
import com.qihoo.gamecenter.sdk.common.toast.Logger;
import com.qihoo.gamecenter.sdk.support.utils.OrientationUtil;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FloatIconCallback implements MenuIconListener {

    private final Context context;
    /**
     * Entry from the most recent accepted click; it stays set between clicks and is read by the
     * dispatch methods.
     */
    private CurrGameConfigEntity menuItem;

    public FloatIconCallback(Context context) {
        this.context = context;
    }

    /**
     * Opens the wallet directly when already logged in; otherwise it asks the login plugin first
     * and defers the opening to the plugin's callback.
     */
    void openWallet() {
        if (!isLoggedIn()) {
            Intent intent = new Intent();

            int orientation = context.getResources().getConfiguration().orientation;
            boolean isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE;

            intent.putExtra("function_code", 257);
            // Orientation is read from the current configuration at call time, so the plugin
            // matches the screen as it is now.
            intent.putExtra("screen_orientation", isLandscape);
            intent.putExtra("is_in_sdk_call", true);

            // Log in first, then open the wallet once login succeeded
            CommonUtils.startPlugin(context, intent, new IDispatcherCallback() {

                @Override
                public void onFinished(String data) {
                    try {
                        // Login is checked again here because the callback's data string is
                        // ignored, and finishing alone does not show that a login happened.
                        if (isLoggedIn()) {
                            openContainerActivity();
                        }
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            });
        } else {
            openContainerActivity();
        }
    }

    @Override
    public void onFloatIconEvent(int type) {
        // Type 1 reports the entries visible on the first view. A list longer than five shows four
        // of them: size 7 gives showCount 4, so indexes 0–3 are reported, while size 3 reports all
        // three.
        if (1 == type) {
            List<CurrGameConfigEntity> list = SuspendDataManager.getInstance().getMenuList();
            Logger.log("GameUnionFloatingIconCallbackImpl", "mList is null : ", (list == null));
            if (null != list && list.size() > 0) {
                int size = list.size();
                int totalCount = 5;
                int showCount = size > totalCount ? totalCount - 1 : size;
                for (int i = 0; i < showCount; i++) {
                    CurrGameConfigEntity currGameConfigEntity = list.get(i);
                    SuspendStatistics.report("360FloatSdk_show_after_click_" + currGameConfigEntity.getType(),
                            currGameConfigEntity.getPluginId(), context);
                }
            }
        } else if (4 == type) {
            List<CurrGameConfigEntity> list = SuspendDataManager.getInstance().getMenuList();
            if (null != list && list.size() > 0) {
                int size = list.size();
                int totalCount = 5;
                if (size > totalCount) {
                    // Type 4 reports the remainder. For size 7 that is indexes 4–6; a list of five
                    // or fewer reports nothing here. Types 1 and 4 together therefore report each
                    // entry exactly once.
                    for (int i = totalCount - 1; i < size; i++) {
                        CurrGameConfigEntity currGameConfigEntity = list.get(i);
                        SuspendStatistics.report("360FloatSdk_show_after_click_" + currGameConfigEntity.getType(),
                                currGameConfigEntity.getPluginId(), context);
                    }
                }
            }
        } else if (5 == type) {
            FloatTopInfo topInfo = SuspendDataManager.getInstance().getTopItem();
            // With no top item, the icon URL is reported as an empty string.
            String iconurl = topInfo != null ? topInfo.iconUrl : "";
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("iconurl", iconurl);
            EventReporter.report(context, "360sdk_support_base_floaticon_menu_show", map);

            HashMap<String, String> floatIconClickParam = new HashMap<String, String>();
            floatIconClickParam.put("from", "base_icon");
            EventReporter.report(context, "360sdk_support_floaticon_click_total", floatIconClickParam);

            // Besides the menu-show and click-total events above, type 5 reports each entry twice:
            // under a type-specific event name and under a shared total name.
            List<CurrGameConfigEntity> list = SuspendDataManager.getInstance().getMenuList();
            if (null != list && list.size() > 0) {
                int size = list.size();

                Logger.log("GameUnionFloatingIconCallbackImpl", "mList size : " + size);
                for (int i = 0; i < size; i++) {
                    CurrGameConfigEntity item = list.get(i);
                    String iconUrl = "";
                    String url = "";
                    if (item != null) {
                        iconUrl = item.getIconUrl();
                        url = item.getUrl();
                    }

                    HashMap<String, String> mapMenu = new HashMap<String, String>();
                    mapMenu.put("iconurl", iconUrl);
                    mapMenu.put("url", url);

                    EventReporter.report(context, "360sdk_support_base_floaticon_show_menu_item_" + item.getType(), mapMenu);
                    EventReporter.report(context, "360sdk_support_base_floaticon_show_menu_item_total", mapMenu);
                }
            }
        }
    }

    @Override
    public void onMenuItemClick(MenuItem menuData) {
        if (context == null) {
            return;
        }

        if (menuData == null) {
            return;
        }

        // The instanceof test alone already rejects a null objParam, so any entry that is not a
        // CurrGameConfigEntity stops here.
        if (menuData.objParam == null || !(menuData.objParam instanceof CurrGameConfigEntity)) {
            LogUtils.log("GameUnionFloatingIconCallbackImpl", "menuData.objParam   is null or not the instance of CurrgameConfigEntity!!");
            return;
        }

        // Stored before the remaining checks, so it changes even for clicks that return early
        // below.
        menuItem = (CurrGameConfigEntity) menuData.objParam;

        boolean isNetAvailable = CommonUtils.isNetworkAvailable(context);

        // The settings entry returns before any network check or reporting.
        if ("float_setting".equals(menuItem.getType())) {
            return;
        }
        // Without network, the click ends with a toast; the alarm_clock type passes this check and
        // continues offline.
        if (!isNetAvailable) {
            if (!"alarm_clock".endsWith(menuItem.getType())) {
                ToastUtils.show(context, "网络环境不通，请检查后重试", Gravity.BOTTOM);
                return;
            }
        }
        String icontUrl = "";
        String url = "";
        if (null != menuItem) {
            icontUrl = menuItem.getIconUrl();
            url = menuItem.getUrl();
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("iconurl", icontUrl);
        map.put("url", url);
        // Each accepted click is reported twice, once per type and once under a total that carries
        // the type in "from".
        EventReporter.report(context, "360sdk_support_base_floaticon_click_menu_item_" + menuItem.getType(), map);

        HashMap<String, String> mapMenu = new HashMap<String, String>();
        mapMenu.put("from", menuItem.getType());
        mapMenu.put("iconurl", icontUrl);
        EventReporter.report(context, "360sdk_support_base_floaticon_click_menu_item_total", mapMenu);

        if ("float_personal".equals(menuItem.getType())) {
            try {
                // Personal entries also notify CloudControl; a RemoteException is only printed,
                // and dispatch continues.
                CloudControl.reportPluginClick(context, menuItem.getPluginId(), false);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // The live type is matched ignoring case, while the others must match exactly. Any
        // unmatched type falls through to the generic plugin launch.
        if ("float_live".compareToIgnoreCase(menuItem.getType()) == 0) {
            openWukongRoom();
        } else if ("float_wallet".equals(menuItem.getType())) {
            openWallet();
        } else if ("float_board".equals(menuItem.getType())) {
            CompetitionBulletinManager.getInstance().openBulletin(context, "fuchuang");
        } else {
            startPluginWithParams();
        }
        // The click statistic is sent after dispatch, for every type that got past the checks
        // above.
        SuspendStatistics.report("360FloatSdk_click_" + menuItem.getType(), menuItem.getPluginId(), context);
    }

    public void startPluginActivity(String pkgname,
                                    String packageName,
                                    String activityName,
                                    String paramJson) {
        // Nothing is launched unless the plugin id, the package and the activity name are all
        // non-empty.
        if (!TextUtils.isEmpty(pkgname) && !TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(activityName)) {
            LogUtils.log("GameUnionFloatingIconCallbackImpl", "packgename:[" + pkgname + "] .activityName:[" + activityName + "] . paramJson:[" + paramJson + "]");
            Intent intent = new Intent();
            // Android requires a new task when an activity is started from a context that may not
            // be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            intent.putExtra("params", paramJson);
            intent.putExtra("pkg_name", pkgname);
            intent.putExtra("pkg_qt", PluginInfoHelper.getInstance(context).getQt());

            intent.setComponent(new ComponentName(packageName, activityName));

            context.startActivity(intent);
        }
    }

    /**
     * Builds {"screen_orientation": bool, "params": object} from the clicked entry. For example,
     * params {"a":1} in landscape gives {"screen_orientation":true,"params":{"a":1}}. An empty
     * params string is sent as "" instead of an object.
     */
    void startPluginWithParams() {
        JSONObject top = null;
        try {
            top = new JSONObject();

            int orientation = context.getResources().getConfiguration().orientation;
            boolean isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE;

            top.put("screen_orientation", isLandscape);
            String params = menuItem.getParams();
            top.put("params", TextUtils.isEmpty(params) ? "" : new JSONObject(params));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.log("GameUnionFloatingIconCallbackImpl", "JSON:[" + top.toString() + "]");
        try {
            // The entry's plugin id is passed as pkgname, and any exception from the launch is
            // printed and swallowed.
            startPluginActivity(
                    menuItem.getPluginId(),
                    menuItem.getPackageName(),
                    menuItem.getClassName(),
                    top.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected boolean isLoggedIn() {
        String sid = LoginInfo.getUserId();
        String token = LoginInfo.getAccessToken();
        String openId = LoginInfo.getOpenId();
        // Counts as logged in only when the user id, the access token and the open id are all
        // non-empty.
        return (!TextUtils.isEmpty(sid) && !TextUtils.isEmpty(token) && !TextUtils.isEmpty(openId));
    }

    protected void openWukongRoom() {
        if (null != context) {
            // For live entries the url field carries the room id; an empty value opens the room
            // home instead of a specific room.
            String roomId = menuItem.getUrl();
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("from", "GameUnionFloatingIconCallbackImpl");
            map.put("roomid", roomId);
            EventReporter.report(context, "360sdk_wukong_homepage_show", map);

            LogUtils.log("GameUnionFloatingIconCallbackImpl", "[openWukong] roomId=" + roomId);
            if (!TextUtils.isEmpty(roomId)) {
                OrientationUtil.openRoom(roomId);
            } else {
                OrientationUtil.openRoomHome();
            }
            // After opening, the open is reported and recorded as having happened through
            // CloudControl.
            CloudControl.reportWukongOpen(context, menuItem.getPluginId(), false);
            CloudControl.setWukongOpened(context, true);
        }
    }

    /**
     * Opens the host package's ContainerActivity with fixed parameters: function_code 1030 and
     * empty url, app_name and sms fields. Every Exception and Throwable is caught, so a failure
     * only prints a stack trace.
     */
    protected void openContainerActivity() {
        if (null == context) {
            LogUtils.log("GameUnionFloatingIconCallbackImpl", "ivalided context. ");
            return;
        }

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("from", "GameUnionFloatingIconCallbackImpl");
        map.put("wallet", "wallet");
        EventReporter.report(context, "360sdk_wukong_homepage_show", map);

        JSONObject top = null;
        try {
            try {
                JSONObject param = new JSONObject();
                param.put("function_code", 1030);
                param.put("url", "");
                param.put("app_name", "");
                param.put("sms", "");

                top = new JSONObject();

                int orientation = context.getResources().getConfiguration().orientation;
                boolean isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE;

                top.put("screen_orientation", isLandscape);
                top.put("params", param);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LogUtils.log("GameUnionFloatingIconCallbackImpl", "JSON:[" + top.toString() + "]");

            LogUtils.log("GameUnionFloatingIconCallbackImpl", " paramJson:[" + top.toString() + "]");
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            intent.putExtra("params", top.toString());

            intent.setComponent(new ComponentName(context.getPackageName(), "com.qihoo.gamecenter.sdk.activity.ContainerActivity"));

            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
