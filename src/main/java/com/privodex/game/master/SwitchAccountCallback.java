/*
 * Handles an account-switch result like a login result but leaves the login flag and current user
 * untouched. It extracts the access token and fetches user info, or shows a toast when no token is
 * found; it is skipped when hasNoError(data) returns true.
 */
package com.privodex.game.master;

import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

class SwitchAccountCallback implements IDispatcherCallback {

    final AndroidLauncher launcher;

    SwitchAccountCallback(AndroidLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onFinished(String data) {
        if (!launcher.hasNoError(data)) {
            launcher.accessToken = launcher.parseAccessToken(data);
            if (!TextUtils.isEmpty(launcher.accessToken)) {
                launcher.fetchUserInfo();
            } else {
                launcher.showToast("get access_token failed!");
            }
        }
    }
}
