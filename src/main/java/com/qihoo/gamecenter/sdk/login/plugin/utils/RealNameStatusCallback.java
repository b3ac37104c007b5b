/*
 * Handles the real-name status reply when no login flag is set. On error_code 0 it saves the
 * status of the first ret entry with the current user id as the fcm key, and opens nothing. An
 * empty reply, another error code or an empty ret stores nothing. A missing key raises
 * JSONException, which is printed and ignored.
 */
package com.qihoo.gamecenter.sdk.login.plugin.utils;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.handler.ResultHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class RealNameStatusCallback extends ResultHandler
{
  @Override
  public void handle(String data, Context context)
  {
    if (!TextUtils.isEmpty(data))
      try {
        JSONObject jObject = new JSONObject(data);
        int error_code = jObject.optInt("error_code");
        if (error_code == 0) {
          JSONObject content = jObject.getJSONObject("content");
          if (content != null) {
            JSONArray ret = content.getJSONArray("ret");
            if ((ret != null) && (ret.length() > 0)) {
              JSONObject jo = ret.getJSONObject(0);
              int status = jo.optInt("status");
              RealNameStorage.saveFcmKey(context, status, LoginSession.getUserId());
            }
          }
        }
      }
      catch (JSONException e)
      {
        e.printStackTrace();
      }
  }
}
