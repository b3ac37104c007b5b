/*
 * Fetches the signed-in user's bulletin with one request that carries the qid and app key through
 * the shared HttpRequester, then parses the reply body as a JSON object.
 */
package com.qihoo.gamecenter.sdk.support.competitionbulletin;

import android.content.Context;

import com.qihoo.gamecenter.sdk.common.app.AppInfo;
import com.qihoo.gamecenter.sdk.common.net.HttpRequester;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LoginInfo;

import org.json.JSONObject;

/** The signed-in user's bulletin from the bulletin server (null when refused). */
public class BulletinServerApi {

  static final String USER_BULLETIN_URL = "https://bulletin.example/user/bulletin?";

  public static JSONObject requestUserBulletin(Context context) {
    String body = HttpRequester.getInstance(context).request(USER_BULLETIN_URL + "qid=" + LoginInfo.getQid() + "&app_key=" + AppInfo.getAppKey());
    try {
      // A missing body and text that is not valid JSON both end as null, so callers only need to
      // check for null.
      return body == null ? null : new JSONObject(body);
    } catch (Exception e) {
      return null;
    }
  }
}
