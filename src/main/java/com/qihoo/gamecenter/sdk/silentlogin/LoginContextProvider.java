/*
 * Holds the context, intent and result callback for one login request, and gives the login task
 * the context and intent through the Provider interface.
 */
package com.qihoo.gamecenter.sdk.silentlogin;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.task.Provider;
import com.qihoo.gamecenter.sdk.task.StringCallback;

final class LoginContextProvider implements Provider {
    final Context context;
    final Intent intent;
    final StringCallback callback;

    /**
     * Stores the references as given; the intent's extras, such as the flag marking a login
     * straight after registration, travel with it.
     */
    LoginContextProvider(Context context, Intent intent, StringCallback callback) {
        this.context = context;
        this.intent = intent;
        this.callback = callback;
    }

    @Override
    public Intent getIntent() {
        return intent;
    }

    @Override
    public Context getContext() {
        return context;
    }

}
