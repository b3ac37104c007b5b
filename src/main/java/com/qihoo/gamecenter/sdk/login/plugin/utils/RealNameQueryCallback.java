/*
 * Handles the reply of the real-name query made at login and decides whether to open the login
 * real-name screen. handle parses the JSON and, on error_code 0, takes status from the first ret
 * entry and saves it with the current user id as the fcm key. It marks verification as needed only
 * for status 0. verifyType, fixed at construction, then picks the action: 0 does nothing, 1 opens
 * the screen only if this user has no stored verified flag, and 2 and 3 always open it.
 */
package com.qihoo.gamecenter.sdk.login.plugin.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.handler.ResultHandler;
import com.qihoo.gamecenter.sdk.common.toast.Logger;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class RealNameQueryCallback extends ResultHandler
{
  final Activity activity;
  final int verifyType;

  RealNameQueryCallback(int verifyType, Activity activity)
  {
    this.verifyType = verifyType;
    this.activity = activity;
  }

  @Override
  public void handle(String data, Context context) {
    Logger.print("RealNameRegisterUtils", new StringBuilder().append("是否登录实名验证data数据：").append(data).toString());
    // Used only as a local flag within this call.
    AtomicBoolean isNeedRealName = new AtomicBoolean(false);
    Logger.print("RealNameRegisterUtils", new StringBuilder().append("是否登录实名验证isNeedRealName start==：").append(isNeedRealName.get()).toString());
    if (!TextUtils.isEmpty(data)) {
      try {
        JSONObject jObject = new JSONObject(data);
        int error_code = jObject.optInt("error_code");
        // Any other error_code, or a missing or empty ret, leaves the flag false, so no screen
        // opens.
        if (error_code == 0) {
          // getJSONObject and getJSONArray throw JSONException when the key is missing; the catch
          // below logs it and the flag stays false.
          JSONObject content = jObject.getJSONObject("content");
          if (content != null) {
            JSONArray ret = content.getJSONArray("ret");

            if ((ret != null) && (ret.length() > 0))
            {
              JSONObject jo = ret.getJSONObject(0);

              int status = jo.optInt("status");
              // Saved before the switch, so statuses 1, 2 or any other value are stored too.
              RealNameStorage.saveFcmKey(context, status, LoginSession.getUserId());
              switch (status)
              {
              case 0:
                isNeedRealName.set(true);
                Logger.print("RealNameRegisterUtils", new StringBuilder().append("无此用户数据").toString());

                break;
              case 1:
                Logger.print("RealNameRegisterUtils", new StringBuilder().append("未成年").toString());

                break;
              case 2:
                Logger.print("RealNameRegisterUtils", new StringBuilder().append("已成年").toString());
              }
            }
          }
        }
      }
      catch (JSONException e) {
        e.printStackTrace();
        Logger.print("RealNameRegisterUtils", new StringBuilder().append("异常==").append(e.toString()).toString());
      }
    }
    Logger.print("RealNameRegisterUtils", new StringBuilder().append("是否登录实名验证isNeedRealName：end==").append(isNeedRealName.get()).toString());
    // A verifyType outside 0 to 3 matches no branch and does nothing.
    if (isNeedRealName.get()) {
      if (this.verifyType == 0) {
        Logger.print("RealNameRegisterUtils", new StringBuilder().append("不认证==").toString());
      }
      else if (this.verifyType == 1)
      {
        Logger.print("RealNameRegisterUtils", new StringBuilder().append("首次认证==").toString());
        Logger.print("RealNameRegisterUtils", new StringBuilder().append("取本地存储的登录tag==").append(" ：").append(RealNameStorage.getRealNameRzShow(this.activity)).toString());

        // Reads the flag that RealNameSaveCallback writes when an earlier login verification
        // finished for this user.
        if (!RealNameStorage.isRealNameVerified(this.activity, LoginSession.getUserId())) {
          RealNameRegisterUtils.startLoginRealName(this.activity, LoginSession.getUserId(), this.verifyType);
        }
      }
      else if ((this.verifyType == 2) || (this.verifyType == 3)) {
        Logger.print("RealNameRegisterUtils", new StringBuilder().append("每次登录认证和不可直接跳过").toString());
        RealNameRegisterUtils.startLoginRealName(this.activity, LoginSession.getUserId(), this.verifyType);
      }
    }
    else
      Logger.print("RealNameRegisterUtils", new StringBuilder().append("不需要实名验证== end").toString());
  }
}
