/*
 * Builds a signed GET URL for a coupon exchange and parses the JSON reply into a
 * CouponExchangeResult. buildUrl takes a user id, an access token and a code from its args, and
 * returns null after a warning when any of them is empty. Otherwise it signs a sorted parameter
 * map with the app secret and appends the result to getUrl. parseCouponResult stores the coupon
 * fields in SelectableItem's channel setters.
 */
package com.qihoo.gamecenter.sdk.pay.task;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.task.BaseHttpTask;
import com.qihoo.gamecenter.sdk.common.task.BaseHttpTask.HttpTaskListener;
import com.qihoo.gamecenter.sdk.common.toast.DisplayUtil;
import com.qihoo.gamecenter.sdk.pay.SelectableItem;
import com.qihoo.gamecenter.sdk.pay.util.PayLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.TreeMap;

/**
 * Coupon Exchange Task
 */
public class CouponExchangeTask extends BaseHttpTask {

	public CouponExchangeTask(Context context, HttpTaskListener listener, boolean shouldRetry) {
		super(context, listener, false);
	}

	@Override
	protected String getUrl() {
		// The URL ends with "?" so buildUrl can append the signed query directly.
		String url = "http://api.coupons.example/9/coupon/exchange?";
		return url;
	}

	@Override
	protected boolean isSignRequired() {
		return true;
	}

	@Override
	protected Map buildParams(Context context, String... args) {
		// Returns null; every request parameter is placed in the query that buildUrl builds.
		return null;
	}

	@Override
	protected String buildUrl(Context context, String... args) {
		String url = null;

		// Argument order is 0 user id, 1 access token, 2 code; each must be non-empty, or the
		// method returns null.
		String qihooId = getArg(0, args);
		if (TextUtils.isEmpty(qihooId)) {
			PayLog.warn("CouponExchangeTask", "CouponExchangeTask: qihooId is null!");
		} else {
			String token = getArg(1, args);
			if (TextUtils.isEmpty(token)) {
				PayLog.warn("CouponExchangeTask", "CouponExchangeTask: access token is null!");
			} else {
				String type = getArg(2, args);
				if (TextUtils.isEmpty(type)) {
					PayLog.warn("CouponExchangeTask", "CouponExchangeTask: type is null!");
				} else {
					TreeMap<String, String> sortMap = new TreeMap<String, String>();
					sortMap.put("user_id", qihooId);
					sortMap.put("app_key", DisplayUtil.getAppKey(context));
					sortMap.put("access_token", token);
					sortMap.put("code", type);
					// ts is whole seconds; for example, 1700000000123 ms becomes "1700000000".
					sortMap.put("ts", String.valueOf(System.currentTimeMillis() / 1000));
					// The TreeMap gives buildSignedQuery a fixed, sorted key order.
					String urlParams = DisplayUtil.buildSignedQuery(sortMap, DisplayUtil.getAppSecret(context));
					url = getUrl() + urlParams;
					// Only the base URL is logged, so the token and signature in the query stay
					// out of the log.
					PayLog.debug("CouponExchangeTask", "req url = " + getUrl());
				}
			}
		}
		return url;
	}

	@Override
	protected Object parseResponse(JSONObject remoteContent) {
		return parseCouponResult(remoteContent);
	}

	protected CouponExchangeResult parseCouponResult(JSONObject remoteContent) {
		CouponExchangeResult result = null;
		if (remoteContent != null) {
			PayLog.debug("CouponExchangeTask", "getHttpResp remoteContent=" + remoteContent.toString());
			result = new CouponExchangeResult();
			// A missing errno defaults to -1, so a reply without it is not a success.
			result.errno = remoteContent.optInt("errno", -1);
			result.errmsg = remoteContent.optString("errmsg");
			result.time = remoteContent.optString("time");
			if (result.isSuccess()) {
				try {
					// getJSONObject and getJSONArray throw when data or valid_apps is missing; the
					// catch then turns the whole result into null rather than a result without
					// data.
					JSONObject couponJson = remoteContent.getJSONObject("data");
					PayLog.debug("CouponExchangeTask", "getHttpResp data=" + couponJson.toString());
					SelectableItem coupon = new SelectableItem();
					coupon.setChannelDesc(couponJson.optString("balance"));
					coupon.setChannelUrl(couponJson.optString("coupon_limit"));
					coupon.setChannelIcon(couponJson.optString("valid_begin"));
					// balance goes to desc, coupon_limit to url, valid_begin to icon and valid_end
					// to name.
					coupon.setChannelName(couponJson.optString("valid_end"));

					String state = couponJson.optString("coupon_status");
					PayLog.debug("CouponExchangeTask", "state=" + state);
					// coupon_status 1/2/3 becomes using/future/soon
					if (state.equals("1")) {
						state = "using";
					} else if (state.equals("2")) {
						state = "future";
					} else if (state.equals("3")) {
						state = "soon";
					}
					// Any other status, including empty, is stored unchanged.
					coupon.setChannelCode(state);
					JSONArray app_keys = couponJson.getJSONArray("valid_apps");

					// An empty valid_apps array leaves the tags unset.
					if (app_keys != null && app_keys.length() > 0) {
						String[] tags = new String[app_keys.length()];
						for (int i = 0; i < app_keys.length(); i++) {
							// Each element is stored through toString, so a numeric entry becomes
							// its decimal text.
							tags[i] = app_keys.get(i).toString();
						}
						coupon.setChannelTags(tags);
					}
					result.data = coupon;
				} catch (JSONException e) {
					e.printStackTrace();
					result = null;
				}
			}
		}
		return result;
	}
}
