/*
 * Handles a login dispatcher result by clearing the launcher's loggingIn flag and current user and
 * then extracting an access token. When a token is found it fetches user info, and otherwise it
 * shows a failure toast.
 */
package com.privodex.game.master;

import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

class LoginCallback implements IDispatcherCallback {

    final AndroidLauncher launcher;

    LoginCallback(AndroidLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onFinished(String data) {
        // All of this is skipped when launcher.hasNoError(data) returns true.
        if (!launcher.hasNoError(data)) {
            launcher.loggingIn = false;
            launcher.setCurrentUser(null);
            launcher.accessToken = launcher.parseAccessToken(data);
            if (!TextUtils.isEmpty(launcher.accessToken)) {
                launcher.fetchUserInfo();
            } else {
                launcher.showToast("get access_token failed!");
            }
        }
    }

}
