/*
 * Handles a login result that may be offline. When the data object's mode is "offline", it shows a
 * toast and sets loggingIn to true, and it passes any other result on to launcher.initCallback.
 */
package com.privodex.game.master;

import android.text.TextUtils;
import android.util.Log;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import org.json.JSONObject;

class OfflineLoginCallback implements IDispatcherCallback {

    final AndroidLauncher launcher;

    OfflineLoginCallback(AndroidLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onFinished(String data) {
        // Nothing happens when launcher.hasNoError(data) returns true.
        if (!launcher.hasNoError(data)) {
            try {
                JSONObject jsonRes = new JSONObject(data);
                // A result with no data object throws here and is only logged, so neither branch
                // runs.
                JSONObject dataJson = jsonRes.getJSONObject("data");
                String mode = dataJson.optString("mode", "");
                if (!TextUtils.isEmpty(mode) && mode.equals("offline")) {
                    launcher.showToast("login success in offline mode");
                    launcher.loggingIn = true;
                } else {
                    launcher.initCallback.onFinished(data);
                }
            } catch (Exception e) {
                Log.e("AndroidLauncher", "mLoginCallbackSupportOffline exception", e);
            }
        }
    }

}
