package com.qihoo.gamecenter.sdk.pay.task;

import android.content.Context;

import com.qihoo.gamecenter.sdk.common.http.HttpTask;

import org.json.JSONObject;

/**
 * A pay request whose arguments go into its address as p0, p1...; its answer (null when the
 * request was refused or was not JSON) goes to the task's own onPostExecute.
 */
abstract class NumberedArgsTask extends HttpTask<JSONObject> {

  private final String url;

  NumberedArgsTask(Context context, String url) {
    super(context, null);
    this.url = url;
  }

  @Override
  protected String buildUrl(Context context, String... args) {
    StringBuilder url = new StringBuilder(this.url);
    for (int i = 0; args != null && i < args.length; i++) {
      url.append(i == 0 ? "" : "&").append("p").append(i).append('=').append(args[i]);
    }
    return url.toString();
  }

  @Override
  protected JSONObject parseResponse(JSONObject json) {
    return json;
  }

  @Override
  protected abstract void onPostExecute(JSONObject json);
}
