package com.qihoo.gamecenter.sdk.suspend.floatwindow.config;

import android.content.Context;

import org.json.JSONArray;

/** The float window's stored settings: the card package's saved cards (a JSON array). */
public class FloatWindowConfig {

  public static JSONArray getCardArray(Context context) {
    String text = context.getSharedPreferences("qihoo_float_config", Context.MODE_PRIVATE).getString("card_array", null);
    try {
      return text == null ? null : new JSONArray(text);
    } catch (Exception e) {
      return null;
    }
  }
}
