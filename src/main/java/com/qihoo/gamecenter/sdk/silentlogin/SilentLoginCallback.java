/*
 * Receives the result of each silent login attempt and decides what happens next. On errno 0 it
 * may upload the user's qid, clears both retry flags, and reports success events for the login
 * type used. On failure it either ends the flow or clears the stored credential that failed. In
 * that case it sets the matching static flag in SilentLoginUtils and calls silentLogin again, so
 * the next attempt skips that method. A login that came straight from registration never retries,
 * which stops register and login from calling each other without end.
 */
package com.qihoo.gamecenter.sdk.silentlogin;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.toast.Logger;
import com.qihoo.gamecenter.sdk.login.plugin.login.LoginParams;
import com.qihoo.gamecenter.sdk.task.LoginCallback;
import com.qihoo.gamecenter.sdk.task.StringCallback;
import com.qihoo.gamecenter.sdk.task.request.UploadTask;

final class SilentLoginCallback implements LoginCallback{
    final Context context;
    final Intent intent;
    final boolean allowRetry;
    final StringCallback callback;

    SilentLoginCallback(Context context, Intent intent, boolean allowRetry, StringCallback callback) {
        this.context = context;
        this.intent = intent;
        this.allowRetry = allowRetry;
        this.callback = callback;
    }

    /**
     * Forwards the plain result to the caller's callback when one was given. A null callback drops
     * the result without error.
     */
    @Override
    public void onResult(String result) {
        if(callback != null){
            Logger.log("silentLogTag", "授权回调  --> end ");
            callback.onResult(result);
        }
    }

    @Override
    public void onLoginResult(String rst, LoginParams loginParams) {
        Logger.log("silentLogTag", "登录结果返回：loginType:" + loginParams.getLoginType() + ",result" + rst);
        Logger.logWithValue("SilentLoginUtils", "result:", rst);
        // The errno is read from the content object of the JSON result. Every branch below parses
        // the string again to get it.
        if (SilentLoginUtils.extractErrno(rst) == 0) {
            String qid = SilentLoginUtils.extractQid(rst);
            // The qid is uploaded only once per stored mark. UploadResultHandler sets that mark
            // after the server answers with errno 0, so a failed upload is tried again on the next
            // successful login.
            if (!AccountStore.isQidUploaded(context, qid)) {
                new UploadTask(context, qid).upload(new UploadResultHandler(this, qid));
            } else {
                Logger.log("SilentLoginUtils", "==========不再上传===========");
            }
            // Flags are cleared on success so the next silentLogin call may try QT and account
            // login again.
            SilentLoginUtils.resetLoginFlags();

            // loginType 4 is the QT login built in silentLogin.
            if ( loginParams != null && loginParams.getLoginType() == 4) { //QT登录
                Logger.log("silentLogTag", "使用QT登录成功  --> end");
                StatsReporter.report(context, "silent_loginbyQt_success");
            }

            // loginType 2 covers both a stored-account login and a login straight after
            // registration. The isRegistLoginJust extra, set only by loginByNewAccount, tells the
            // two apart.
            if (loginParams != null && loginParams.getLoginType() == 2) {
                Logger.log("silentLogTag", "使用帐号密码登录成功  --> end");
                if (this.intent != null && this.intent.getBooleanExtra("isRegistLoginJust", false)) {
                    StatsReporter.report(context, "silent_registerLoginbyAccount_success");
                } else {
                    StatsReporter.report(context, "silent_loginbyAccount_success");
                }
            }

            StatsReporter.report(context, "silent_login_success");

        } else {

            // On a QT failure, errno -1, -2 or -4 ends the flow with flags cleared and the QT
            // kept. Any other errno clears the QT and retries.
            if (loginParams.getLoginType() == 4) { //QT登录
                if (SilentLoginUtils.extractErrno(rst) == -1 || SilentLoginUtils.extractErrno(rst) == -2 || SilentLoginUtils.extractErrno(rst) == -4) {
                    Logger.log("silentLogTag" , "QT登录 登录失败: errno=-1 --> end" );

                    SilentLoginUtils.resetLoginFlags();

                    StatsReporter.reportFailure(context, "silent_loginbyQt_failed", SilentLoginUtils.extractErrno(rst), SilentLoginUtils.extractErrmsg(rst));

                } else {
                    StatsReporter.reportFailure(context, "silent_loginbyQt_failed", SilentLoginUtils.extractErrno(rst), SilentLoginUtils.extractErrmsg(rst));
                    Logger.log("silentLogTag", "QT登录 登录结果:网络异常内容，" + SilentLoginUtils.extractErrmsg(rst) + ",errno:" + SilentLoginUtils.extractErrno(rst));
                    // Setting qtLoginFlag before the retry makes silentLogin skip QT and go on to
                    // account login or registration. Example: errno 1000 with a stored account
                    // leads to loginType 2 next. The clearQt call also empties the QT, so
                    // hasQtAccount is false on the retry either way.
                    SilentLoginUtils.qtLoginFlag.set(true);
                    SilentLoginUtils.accountLoginFlag.set(false);
                    Logger.log("silentLogTag", "QT登录 登录失败:清除QT" + " --> start");
                    AccountStore.clearQt(context);
                    Logger.log("silentLogTag", "QT登录 登录失败:清除QT" + " --> end");
                    Logger.log("silentLogTag", "QT登录 登录失败:清除QT完成，当前QT为 -->" + SilentLoginUtils.maskSecret(AccountStore.getQt(context)));
                    SilentLoginUtils.silentLogin(context,allowRetry,callback);
                }
            }

            else if (loginParams.getLoginType() == 2) { // 帐号密码登录
                // After registration, a failure clears the new account only for errno values
                // outside -1, 5010, -2 and -4. Either way the flow ends here with flags cleared
                // and no retry.
                if(this.intent != null && this.intent.getBooleanExtra("isRegistLoginJust", false)){
                    if (SilentLoginUtils.extractErrno(rst) != -1 && SilentLoginUtils.extractErrno(rst) != 5010 && SilentLoginUtils.extractErrno(rst) != -2 && SilentLoginUtils.extractErrno(rst) != -4) {
                        Logger.log("silentLogTag", "从注册直接进入帐号密码登录, 登录结果:网络异常内容，" + SilentLoginUtils.extractErrmsg(rst) + ",errno:" + SilentLoginUtils.extractErrno(rst));
                        Logger.log("silentLogTag", "从注册直接进入帐号密码登录失败:清除账号信息" + " --> start");
                        AccountStore.clearAccount(context);
                        Logger.log("silentLogTag", "从注册直接进入帐号密码登录失败:清除账号信息" + " --> end ");

                        Logger.log("silentLogTag", "从注册直接进入帐号密码登录 登录失败:清除帐号完成，当前账号密码为 -->" + " acc:" + AccountStore.getAccount(context) + ",pwd:" + SilentLoginUtils.maskSecret(AccountStore.getPassword(context)));

                    } else {
                        Logger.log("silentLogTag", "从注册直接进入帐号密码登录，结果：网络异常或者5010错误，不清除账号信息:" + SilentLoginUtils.extractErrno(rst) + "," + SilentLoginUtils.extractErrmsg(rst));
                    }

                    Logger.log("silentLogTag", "从注册直接进入帐号密码登录，登录错误，流程结束" + " --> end");
                    SilentLoginUtils.resetLoginFlags();
                    StatsReporter.reportFailure(context, "silent_registerLoginbyAccount_failed", SilentLoginUtils.extractErrno(rst), SilentLoginUtils.extractErrmsg(rst));

                } else {
                    // For a stored-account login, the same four errno values (-1, 5010, -2, -4)
                    // end the flow and keep the account. Any other errno clears the account and
                    // retries.
                    if (SilentLoginUtils.extractErrno(rst) != -1 && SilentLoginUtils.extractErrno(rst) != 5010 && SilentLoginUtils.extractErrno(rst) != -2 && SilentLoginUtils.extractErrno(rst) != -4) {
                        StatsReporter.reportFailure(context, "silent_loginbyAccount_failed", SilentLoginUtils.extractErrno(rst), SilentLoginUtils.extractErrmsg(rst));
                        Logger.log("silentLogTag", "帐号密码登录, 登录结果:网络异常内容，" + SilentLoginUtils.extractErrmsg(rst) + ",errno:" + SilentLoginUtils.extractErrno(rst));
                        // With accountLoginFlag set and the account cleared, the retried
                        // silentLogin takes the registration branch unless a QT is present and
                        // qtLoginFlag is false. Example: errno 1000, no QT, leads to
                        // randomAccountRegister.
                        SilentLoginUtils.accountLoginFlag.set(true);
                        Logger.log("silentLogTag", "从注册直接进入帐号密码登录失败:清除账号信息" + " --> start");
                        AccountStore.clearAccount(context);
                        Logger.log("silentLogTag", "从注册直接进入帐号密码登录失败:清除账号信息" + " --> end ");

                        Logger.log("silentLogTag", "从注册直接进入帐号密码登录 登录失败:清除帐号完成，当前账号密码为 -->" + " acc:" + AccountStore.getAccount(context) + ",pwd:" + SilentLoginUtils.maskSecret(AccountStore.getPassword(context)));

                        // This retry passes the same allowRetry and callback, so the chain reports
                        // to the original caller.
                        SilentLoginUtils.silentLogin(context,allowRetry,callback);
                    } else {
                        Logger.log("silentLogTag", "帐号密码登录，结果：网络异常或者5010错误，不清除账号信息:" + SilentLoginUtils.extractErrno(rst) + "," + SilentLoginUtils.extractErrmsg(rst));
                        Logger.log("silentLogTag", "帐号密码登录，结果：网络异常或者5010错误，流程结束" + " --> end");
                        SilentLoginUtils.resetLoginFlags();
                        StatsReporter.reportFailure(context, "silent_loginbyAccount_failed", SilentLoginUtils.extractErrno(rst), SilentLoginUtils.extractErrmsg(rst));
                    }
                }
            }
        }
    }

}
