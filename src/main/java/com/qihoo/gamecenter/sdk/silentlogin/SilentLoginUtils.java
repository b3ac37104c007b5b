/*
 * Drives silent login without user interaction. silentLogin picks a method in order: a stored QT,
 * then a stored account and password, then random registration. Each login goes through
 * loginWithParams, which builds an AccountLoginTask and hands its result to SilentLoginCallback.
 * Registration goes through RandomRegisterCallback, which logs in with the new account. Two static
 * AtomicBooleans, shared by all callers, mark which methods failed in the current chain; callbacks
 * set them before retrying and clear them with resetLoginFlags when a chain ends.
 */
package com.qihoo.gamecenter.sdk.silentlogin;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.toast.Logger;
import com.qihoo.gamecenter.sdk.common.toast.Md5Util;
import com.qihoo.gamecenter.sdk.login.plugin.login.LoginParams;
import com.qihoo.gamecenter.sdk.suspend.cloud.CloudControl;
import com.qihoo.gamecenter.sdk.task.AccountLoginTask;
import com.qihoo.gamecenter.sdk.task.LoginTask;
import com.qihoo.gamecenter.sdk.task.StringCallback;
import com.qihoo.gamecenter.sdk.task.request.SilentRegisterTask;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class SilentLoginUtils {
    // Set after a failed QT login so the next attempt skips QT.
    static AtomicBoolean qtLoginFlag = new AtomicBoolean(false);
    // Set after a failed account login so the next attempt skips the stored account.
    static AtomicBoolean accountLoginFlag = new AtomicBoolean(false);


    /**
     * Builds the task with a JSON callback that ignores its result, and attaches the context,
     * intent and callback through dispatchLogin. The task is returned unstarted, and the caller
     * must then call login on it.
     */
    private static LoginTask createLoginRequest(final Context mContext, final Intent intent, LoginParams loginParams, final StringCallback callback) {
        LoginTask loginTask = new AccountLoginTask(loginParams, new EmptyJsonCallback());
        dispatchLogin(mContext, intent, loginTask, callback);
        return loginTask;
    }



    /**
     * isBackLogin and loginType are the only fields set here. Callers add a QT or an account and a
     * hashed password afterwards.
     */
    public static LoginParams createLoginParams(boolean isBackLogin, int loginType) {
        LoginParams loginParams = new LoginParams();
        loginParams.setBackLogin(isBackLogin);
        loginParams.setLoginType(loginType);
        return loginParams;
    }

    private static void dispatchLogin(final Context mContext, Intent intent, LoginTask loginTask, final StringCallback callback) {
        loginTask.setProvider(new LoginContextProvider(mContext, intent, callback));
    }

    /**
     * With no network this returns at once, without calling the callback and without changing the
     * retry flags. Otherwise the task's result goes to a new SilentLoginCallback carrying the same
     * intent, so extras like isRegistLoginJust reach the result handling.
     */
    public static void loginWithParams(final Context mContext, final Intent intent, LoginParams loginParams,final boolean allowRetry, final StringCallback callback) {
        if (!isNetworkAvailable(mContext)) {
            Logger.log("silentLogTag", "断网了，88-->end");
            return ;
        }
        createLoginRequest(mContext, intent, loginParams, callback).login(allowRetry, new SilentLoginCallback(mContext,intent,allowRetry,callback));
    }

    public static void silentLogin(final Context mContext, final boolean allowRetry, final StringCallback callback) {
        Logger.log("silentLogTag", "静默登录方法调起-->start");
        // A cloud-control state of 0 ends the call before any network check or stats event.
        if (CloudControl.getSilentLoginState(mContext)==0){//云控的开与关
            Logger.log("silentLogTag", "静默登录方法 云控关闭-->end");
            return;
        }
        if (!isNetworkAvailable(mContext)) {
            Logger.log("silentLogTag", "断网了，88-->end");
            return ;
        }
        StatsReporter.report(mContext, "silent_login_invoke");
        Logger.log("silentLogTag", "开始静默登录 --> start");
        Logger.log("silentLogTag", "开始静默登录 -->:QT的tag值：" + qtLoginFlag.get() + ",帐号密码的tag值：" + accountLoginFlag.get() );
        // QT is used only when a QT is stored and qtLoginFlag is false. Example: a stored QT with
        // qtLoginFlag true falls through to the account check.
        if (!(hasQtAccount(mContext) && (!qtLoginFlag.get()))) {
            // The account branch needs both a non-empty password and a non-empty account, with
            // accountLoginFlag false. Otherwise a new random account is registered.
            if((hasAccountCredentials(mContext) && ( !accountLoginFlag.get()))) {
                Logger.log("silentLogTag", "使用帐号密码登录 --> start");
                StatsReporter.report(mContext, "silent_loginbyAccount_invoke");
                LoginParams loginParams = createLoginParams(true, 2); //帐号登录
                // The stored password is sent as its MD5 hash, never in plain form.
                loginParams.setPassword(Md5Util.md5(AccountStore.getPassword(mContext)));
                Logger.log("silentLogTag", "使用帐号密码登录   pass=" + maskSecret(AccountStore.getPassword(mContext)));
                loginParams.setAccount(AccountStore.getAccount(mContext));
                Logger.log("silentLogTag", "使用帐号密码登录   acc=" + AccountStore.getAccount(mContext));
                // A fresh Intent without the isRegistLoginJust extra marks this as a
                // stored-account login, so failures may retry through registration.
                loginWithParams(mContext, new Intent(), loginParams,allowRetry, callback);
            } else {
                Logger.log("silentLogTag", "使用注册 --> start");
                StatsReporter.report(mContext, "silent_register_invoke");
                randomAccountRegister(mContext,allowRetry,callback);
            }
        } else {
            Logger.log("silentLogTag", "使用QT登录 --> start");
            Logger.log("silentLogTag", "使用QT登录   qt=" + maskSecret(AccountStore.getQt(mContext)));
            Logger.log("silentLogTag", "使用QT登录   loginType=4");
            StatsReporter.report(mContext, "silent_loginbyQt_invoke");
            LoginParams loginParams = createLoginParams(true, 4); //QT登录
            loginParams.setQt(AccountStore.getQt(mContext));
            loginWithParams(mContext, new Intent(), loginParams,allowRetry, callback);
        }
    }


   public static void setQtLoginFlag(boolean flag) {
       qtLoginFlag.set(flag);
    }



    /**
     * Returns true as soon as any network from getAllNetworkInfo is connected or connecting. A
     * null manager, a null or empty array, or any thrown Throwable all give false.
     */
    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                return false;
            } else {
                NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();
                if (networkInfos != null) {
                    NetworkInfo networkInfo[] = networkInfos;
                    int size = networkInfo.length;
                    for (int i = 0; i < size; i++) {
                        if(networkInfo[i].isConnectedOrConnecting())
                            return true;
                    }
                    return false;
                }
            }
        } catch (Throwable e) {
            return false;
        }
        return false;
    }


    /**
     * Builds the intent passed to SilentRegisterTask. It asks for no UI on auto-login and no
     * dialog on failure, and records whether the screen is landscape.
     */
    private static Intent buildContainerIntent(Context mContext) {
        int orientation = mContext.getResources().getConfiguration().orientation;
        // The value 2 is Configuration.ORIENTATION_LANDSCAPE, so every other orientation is stored
        // as false.
        boolean isLandscape = orientation != 2 ? false : true;
        Intent intent = new Intent(mContext, ContainerActivity.class);
        intent.putExtra("screen_orientation", isLandscape);
        intent.putExtra("function_code", 257);
        intent.putExtra("hide_wellcom", false);
        intent.putExtra("autologin_noui", true);
        intent.putExtra("show_dlg_on_failed_autologin", false);
        intent.putExtra("_onekey_login_slient", false);
        return intent;

    }



    /**
     * Logs in with credentials just obtained from registration. The password is MD5-hashed like in
     * silentLogin.
     */
    static void loginByNewAccount(final Context mContext, final String account, final String password, boolean allowRetry, StringCallback callback) {
        StatsReporter.report(mContext, "silent_registerLoginbyAccount_invoke");
        LoginParams loginParams = new LoginParams();
        loginParams.setPassword(Md5Util.md5(password));
        loginParams.setAccount(account);
        // This setter is called on the class rather than on loginParams.
        LoginParams.setRegisterLoginFlag("1");
        loginParams.setBackLogin(true);
        loginParams.setLoginType(2); //帐号登录
        Intent intent = new Intent();
        // This extra tells SilentLoginCallback not to retry on failure, so a failed
        // post-registration login cannot start another registration.
        intent.putExtra("isRegistLoginJust", true);
        loginWithParams(mContext, intent, loginParams,allowRetry, callback);
    }


    public static void randomAccountRegister(final Context mContext, final boolean allowRetry, final StringCallback callback) {
        Logger.log("silentLogTag", "随机快速注册：doRandomAccountRegister()-->" + " begin");
        // Unlike loginWithParams, a missing network here is reported as a failure with code -1,
        // and the flags are cleared.
        if (!isNetworkAvailable(mContext)) {
            Logger.log("silentLogTag", "随机快速注册：network_errno 流程结束" + "-->" + " end");
            StatsReporter.reportFailure(mContext, "silent_register_failed", -1, "网络错误");
            resetLoginFlags();
        } else {
            // The registration result is handled by RandomRegisterCallback with the same
            // allowRetry and callback, so the later login reports to the original caller.
            Intent intent = buildContainerIntent(mContext);
            SilentRegisterTask task = new SilentRegisterTask(mContext, intent);
            task.start(new RandomRegisterCallback(allowRetry, callback));
        }
    }

    private static boolean hasQtAccount(Context mContext) {
        return !TextUtils.isEmpty(AccountStore.getQt(mContext));
    }

    /**
     * The errno, errmsg and user fields all sit under the top-level content object of the login
     * response.
     */
    private static JSONObject extractContent(String rst) {
        return JsonUtils.getObject(JsonUtils.parse(rst), "content");
    }

    /**
     * Called at every end of a login chain, so a later silentLogin starts by trying QT again.
     */
    static void resetLoginFlags(){
        qtLoginFlag.set(false);
        accountLoginFlag.set(false);
    }


    private static boolean hasAccountCredentials(Context mContext){
        return (!TextUtils.isEmpty(AccountStore.getPassword(mContext)) && !TextUtils.isEmpty(AccountStore.getAccount(mContext)));
    }

    private static JSONObject extractUser(String rst) {
        return JsonUtils.getObject(extractContent(rst), "user");

    }

    /**
     * The qid is read from content.user in the login response and is used as the upload key in
     * SilentLoginCallback.
     */
    static String extractQid(String rst) {
        return JsonUtils.getString(extractUser(rst), "qid");
    }

    static int extractErrno(String rst) {
        return JsonUtils.getInt(extractContent(rst), "errno");
    }

    static String extractErrmsg(String rst) {
        return JsonUtils.getString(extractContent(rst), "errmsg");
    }

    // Hides a secret in log output, showing only whether it is set.
    static String maskSecret(String secret) {
        return TextUtils.isEmpty(secret) ? "" : "******";
    }

}
