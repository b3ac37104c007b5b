/*
 * Builds the profile request URL and runs it on a new HttpTask, cancelling any task still held
 * from an earlier fetch. The result, or null on cancellation, reaches the caller through
 * ProfileRequestCallback.
 */
package com.privodex.game.master;

import android.content.Context;

public class UserProfileFetcher {

    /** The setting (a system property) that points the open-API requests at another host. */
    public static final String OPEN_API_SETTING = "qihoo.openapi";

    HttpTask task;

    public static UserProfileFetcher create() {
        return new UserProfileFetcher();
    }

    public void fetchUserInfo(Context context, String accessToken, String qid, UserProfileCallback callback) {
        // The host comes from the system property named by OPEN_API_SETTING, with a built-in
        // default. The token is inserted through %s as it is, without URL encoding.
        String url = String.format(System.getProperty(OPEN_API_SETTING, "https://openapi.360.cn") + "/user/me.json?access_token=%s&fields=id,name,avatar,sex,area", accessToken);

        if (task != null) {
            task.cancel(true);
        }
        task = new HttpTask(context);
        task.start(new ProfileRequestCallback(this, callback), url);
    }

    /**
     * Returns AsyncTask.cancel's result, or false when no task is held.
     */
    public boolean cancelFetch() {
        if (task != null) {
            return task.cancel(true);
        } else {
            return false;
        }
    }
}
