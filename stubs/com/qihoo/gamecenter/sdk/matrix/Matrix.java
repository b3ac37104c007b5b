// Stand-in for the vendor game-center SDK's entry point (outside code, not in this tree). Its
// sign-in and billing services are not rebuilt: sign-in refuses and payment answers unpaid, unless
// a test's own call (acceptLogin, setPaid) says otherwise. Every request starts the SDK's
// ContainerActivity by intent, as the SDK does; an accepted sign-in and a paid payment come from
// here at once, the other requests (a refused sign-in, an unpaid payment, the exit panel...) wait
// for the container to hand back its result through finish: a sign-in page's own result (a
// registration), or the sign-in service's answer when the page closes without one. Statistics
// are recorded, not sent.
package com.qihoo.gamecenter.sdk.matrix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.common.toast.PluginManager;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LoginInfo;
import com.qihoo.gamecenter.sdk.login.plugin.utils.RealNameRegisterUtils;
import com.qihoo.gamecenter.sdk.protocols.CPCallBackMgr;
import com.qihoo.gamecenter.sdk.suspend.floatwindow.FloatWindowManager;
import com.qihoo.gamecenter.sdk.suspend.floatwindow.wukong.FloatIconManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Matrix {

    /** The intent extra that ties a started container to the callback waiting for it. */
    public static final String EXTRA_REQUEST = "matrix_request_id";

    static final Map<Integer, IDispatcherCallback> pending = new HashMap<Integer, IDispatcherCallback>();
    static int nextRequest = 1;
    static CPCallBackMgr.MatrixCallBack matrixCallBack;
    static String loginToken;
    static String loginQid;
    static boolean paid;

    /** The role statistics statEventInfo was given, in order. */
    public static final List<HashMap<String, Object>> statEvents = new ArrayList<HashMap<String, Object>>();

    /** Sets the token the sign-in service hands out; null makes it refuse again. */
    public static void acceptLogin(String accessToken) {
        acceptLogin(accessToken, null);
    }

    /** Sets the token and the account (qid) the sign-in service hands out. */
    public static void acceptLogin(String accessToken, String qid) {
        loginToken = accessToken;
        loginQid = qid;
    }

    /** Sets whether the billing service reports the next payments as paid. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public static void init(Activity activity, CPCallBackMgr.MatrixCallBack callBack) {
        matrixCallBack = callBack;
    }

    /** Signs in quietly with a stored account. The stand-in keeps no account, so nothing happens. */
    public static void silentLogin(Activity activity) {
    }

    public static void destroy(Activity activity) {
        matrixCallBack = null;
        pending.clear();
    }

    public static void execute(Activity activity, Intent intent, IDispatcherCallback callback) {
        invokeActivity(activity, intent, callback);
    }

    public static void invokeActivity(Activity activity, Intent intent, IDispatcherCallback callback) {
        int request;
        synchronized (pending) {
            request = nextRequest++;
            pending.put(request, callback);
        }
        intent.putExtra(EXTRA_REQUEST, request);
        activity.startActivity(intent);
        String answer = serviceAnswer(intent.getExtras());
        if (loginToken != null && loginAnswer().equals(answer)) {
            // As the SDK does after a sign-in: its login state (the session's Q and T cookies too),
            // the float icon over the game, the real-name check, the notice icon and marquee, and
            // the check for an update of the live-room plug-in (none is installed here: version 0).
            LoginInfo.setLogin(loginQid, loginToken);
            LoginInfo.setCookie("Q=" + loginQid + ";T=" + loginToken);
            FloatWindowManager.show(activity);
            RealNameRegisterUtils.checkRealNameOnLogin(activity);
            new FloatIconManager(activity, null).requestWuKong();
            PluginManager.checkPluginUpdate(activity, "0", "0");
        }
        if (answer != null) {
            finish(intent, answer);
        }
    }

    /**
     * Hands the result of the request that started the container to its callback, once; a later
     * result for the same request is dropped.
     */
    public static void finish(Intent intent, String result) {
        IDispatcherCallback callback;
        synchronized (pending) {
            callback = pending.remove(intent.getIntExtra(EXTRA_REQUEST, 0));
        }
        if (callback != null) {
            callback.onFinished(result);
        }
    }

    /** A container closed without a result: a sign-in page's request gets the sign-in service's answer. */
    public static void closed(Intent intent) {
        int functionCode = intent.getIntExtra("function_code", 0);
        if (functionCode == 257 || functionCode == 258) {
            finish(intent, loginAnswer());
        }
    }

    /** The sign-in service's answer: refused, or the token it hands out. */
    static String loginAnswer() {
        if (loginToken == null) {
            return "{\"errno\":-1,\"errmsg\":\"login refused\"}";
        }
        return "{\"errno\":0,\"data\":{\"access_token\":\"" + loginToken + "\"}}";
    }

    /** The sign-in and billing services' answer to a request, or null for the container's own. */
    static String serviceAnswer(Bundle extras) {
        int functionCode = extras == null ? 0 : extras.getInt("function_code");
        switch (functionCode) {
            case 257:
            case 258:
                // Refused, the sign-in page answers: its own result, or the refusal when it closes.
                return loginToken == null ? null : loginAnswer();
            case 1025:
                // Unpaid, the SDK's own pay page answers (its channels answer unpaid).
                return paid ? "{\"error_code\":0,\"error_msg\":\"paid\"}" : null;
            default:
                return null;
        }
    }

    /** The app key the manifest declares as meta-data QHOPENSDK_APPKEY, or null. */
    public static String getAppKey(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString("QHOPENSDK_APPKEY");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static void statEventInfo(Context context, HashMap<String, Object> info) {
        statEvents.add(info);
    }
}
