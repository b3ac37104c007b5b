/*
 * Handles the result of a silent random-account registration. A null result or any non-zero
 * loginType ends the flow: it reports a failure and clears both retry flags. A zero loginType
 * stores the new credentials and starts an account login with them. That login runs with the
 * registration marker set, so a failure there does not loop back into registration.
 */
package com.qihoo.gamecenter.sdk.silentlogin;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.task.AuthHandler;
import com.qihoo.gamecenter.sdk.task.AuthInfo;
import com.qihoo.gamecenter.sdk.task.StringCallback;
import com.qihoo.gamecenter.sdk.common.toast.Logger;

final class RandomRegisterCallback implements AuthHandler {
    final boolean allowRetry;
    final StringCallback callback;

    RandomRegisterCallback(boolean allowRetry, StringCallback callback) {
        this.allowRetry = allowRetry;
        this.callback = callback;
    }
    @Override
    public void handle(AuthInfo result, Context mContext) {
        // A null result is reported with error code -1, and no login is attempted.
        if (result == null) {
            Logger.log("silentLogTag", "随机快速注册： doRandomAccountRegister() failed" + "-->" + " end");
            StatsReporter.reportFailure(mContext, "silent_register_failed", -1, "result为空");
            SilentLoginUtils.resetLoginFlags();
            return;
        } else if (result.loginType == 0) {
            StatsReporter.report(mContext, "silent_register_success");
            Logger.log("silentLogTag", "随机快速注册：doRandomAccountRegister()-->" + " end: success");
            Logger.log("silentLogTag", "随机注册成功，更新账号密码");
            // The old account is cleared before saving, so the saved pair comes only from this
            // registration.
            AccountStore.clearAccount(mContext);
            AccountStore.saveAccount(mContext, result.password, result.token);
            Logger.log("silentLogTag", "随机注册成功，更新账号密码，当前账号 acc:" + AccountStore.getAccount(mContext) + ",密码pwd:" + SilentLoginUtils.maskSecret(AccountStore.getPassword(mContext)));
            // The result's password and token are passed in the positions that loginByNewAccount
            // takes as account and password, matching the order used by saveAccount above.
            SilentLoginUtils.loginByNewAccount(mContext, result.password, result.token,allowRetry,callback);
            return;
        } else {
            // The failure message is taken from the result's userName, or an empty string if that
            // is empty; the failure code is the non-zero loginType itself.
            String errmsg = !TextUtils.isEmpty(result.userName) ? result.userName : "";
            StatsReporter.reportFailure(mContext, "silent_register_failed", result.loginType, errmsg);
            Logger.log("silentLogTag", "随机快速注册：doRandomAccountRegister()-->" + " end: fail");
            SilentLoginUtils.resetLoginFlags();
            return;
        }
    }
}
