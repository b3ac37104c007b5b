package com.qihoo.gamecenter.sdk.task.http;

import android.content.Context;

/** The sign-in client the token and captcha handlers belong to. */
public class AuthHttpClient {

  public static final String TAG = "AuthHttpClient";

  public final Context mContext;

  public AuthHttpClient(Context context) {
    mContext = context;
  }
}
