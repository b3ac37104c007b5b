/*
 * Fetches the user's usable coupons for an amount and turns each one into a SelectableItem for the
 * listener. buildUrl takes its arguments in order (user id, access token, amount), and
 * parseResponse reads the data array into the result's list.
 */
package com.qihoo.gamecenter.sdk.pay.task;

import android.content.Context;

import com.qihoo.gamecenter.sdk.common.http.HttpTask;
import com.qihoo.gamecenter.sdk.pay.SelectableItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Lists the user's usable coupons: {errno, data: [{coupon_id, balance, coupon_limit}]}, each as a
 * SelectableItem (tag = id, desc = amount, url = limit, as the coupon chooser reads them).
 */
public class CouponTask extends HttpTask<CouponTask.CouponResult> {

  static final String URL = "https://pay.example/coupon/list?";

  public static class CouponResult {
    /**
     * Package-visible so that parseResponse can fill it; getCoupons returns this same list, with a
     * raw type.
     */
    final ArrayList<SelectableItem> coupons = new ArrayList<SelectableItem>();

    /** The coupons. */
    public ArrayList getCoupons() {
      return coupons;
    }
  }

  public CouponTask(Context context, HttpTaskListener<CouponResult> listener) {
    super(context, listener);
  }

  @Override
  protected String buildUrl(Context context, String... args) {
    return URL + "qihoo_user_id=" + getArg(0, args) + "&access_token=" + getArg(1, args) + "&amount=" + getArg(2, args);
  }

  @Override
  protected CouponResult parseResponse(JSONObject json) {
    CouponResult r = new CouponResult();
    // There is no errno check here: a failed answer or a missing data array just yields an empty
    // list.
    JSONArray data = json.optJSONArray("data");
    for (int i = 0; data != null && i < data.length(); i++) {
      JSONObject c = data.optJSONObject(i);
      if (c != null) {
        SelectableItem item = new SelectableItem();
        // optString gives "" for a missing field, so an item can carry an empty id, amount or
        // limit.
        item.setChannelTag(c.optString("coupon_id"));
        item.setChannelDesc(c.optString("balance"));
        item.setChannelUrl(c.optString("coupon_limit"));
        r.coupons.add(item);
      }
    }
    return r;
  }
}
