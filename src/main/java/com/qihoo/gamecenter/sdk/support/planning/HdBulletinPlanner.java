/*
 * Reads the hd block of a bulletin JSON and shows it as a dialog with a close button. A detail
 * button is added only when direct_url is non-empty. The dialog belongs to the host activity when
 * one is given, otherwise to the activity the planner was made with. A missing data block, a false
 * has_hd or a missing hd object shows nothing. The detail button starts the container page through
 * CommonUtils, passing the url and the bulletin's isLandscape flag.
 */
package com.qihoo.gamecenter.sdk.support.planning;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.login.plugin.utils.CommonUtils;

import org.json.JSONObject;

/**
 * Shows the organiser's text bulletin {data: {has_hd, hd: {title, description, direct_url}}}: a
 * dialog with its title and text, and a detail button that opens direct_url in the container's
 * web page (263) when there is one.
 */
public class HdBulletinPlanner {

  private final Activity activity;

  HdBulletinPlanner(Activity activity) {
    this.activity = activity;
  }

  public static HdBulletinPlanner getInstance(Activity activity) {
    return new HdBulletinPlanner(activity);
  }

  public void show(String appKey, JSONObject bulletin, Activity host) {
    final Activity owner = host == null ? activity : host;
    JSONObject data = bulletin.optJSONObject("data");
    final JSONObject hd = data == null || !data.optBoolean("has_hd") ? null : data.optJSONObject("hd");
    if (owner == null || hd == null) {
      return;
    }
    AlertDialog.Builder builder = new AlertDialog.Builder(owner).setTitle(hd.optString("title")).setMessage(hd.optString("description"));
    final String url = hd.optString("direct_url");
    final boolean landscape = bulletin.optBoolean("isLandscape");
    // optString gives an empty string for a missing direct_url, so this check also leaves out the
    // button in that case.
    if (!TextUtils.isEmpty(url)) {
      builder.setPositiveButton("查看详情", new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          Intent intent = new Intent();
          intent.putExtra("function_code", 263);
          intent.putExtra("WEBVIEW_LAYER_EXTRA_URL", url);
          intent.putExtra("screen_orientation", landscape);
          CommonUtils.startActivity(owner, intent, null);
        }
      });
    }
    builder.setNegativeButton("关闭", null).show();
  }
}
