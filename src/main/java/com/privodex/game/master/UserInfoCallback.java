/*
 * Receives the fetched profile and always dismisses the progress dialog first. It signs the user
 * in only when the profile has a user id; otherwise it shows a failure toast and currentUser keeps
 * its earlier value.
 */
package com.privodex.game.master;

import android.app.ProgressDialog;

class UserInfoCallback implements UserProfileCallback {
	final AndroidLauncher launcher;
    UserInfoCallback(AndroidLauncher launcher,
		ProgressDialog dialog) {
	this.launcher = launcher;
       this.dialog = dialog;
	}

    private final ProgressDialog dialog;

    @Override
    public void onUserInfo(UserProfile profile) {

        dialog.dismiss();

        boolean error = true;

        if (profile != null && profile.hasUserId()) {
            launcher.setCurrentUser(profile);
            error = false;
        }

        if (error) {
        	launcher.showToast("从应用服务器获取用户信息失败");
        }
    }
}
