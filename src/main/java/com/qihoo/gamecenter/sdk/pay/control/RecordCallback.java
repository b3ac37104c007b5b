/*
 * Parses one page of payment records for one of PayRecordControl's two lists, chosen by isFirst,
 * and updates that list's adapter and PayInfoView state. onResponse hides the footer and lets
 * onNetworkError show a toast for a server error. It then reads getJsonResult(): with error_code 0
 * and a positive total it builds PayInfoModel objects from "records" and appends them. Login and
 * session error codes are forwarded to the container activity. Otherwise the empty view is shown
 * only when the list holds nothing yet, so a failed later page keeps rows already loaded.
 */
package com.qihoo.gamecenter.sdk.pay.control;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.qihoo.gamecenter.sdk.common.http.BaseHttpCallback;
import com.qihoo.gamecenter.sdk.common.toast.DisplayUtil;
import com.qihoo.gamecenter.sdk.common.toast.ToastUtils;
import com.qihoo.gamecenter.sdk.pay.modules.PayInfoModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RecordCallback extends BaseHttpCallback{

	final PayRecordControl control;

	/**
	 * true targets the success adapter and views, false the failure ones.
	 */
	private boolean isFirst;
	public RecordCallback(PayRecordControl control , boolean isFirst){
		super();
		this.control = control;
		this.isFirst = isFirst;
	}
	
	
	private void showRecords(List<PayInfoModel> models) {

		if (isFirst) {
			control.firstAdapter.addItems(models);
			control.payInfoView.showSuccessList();
		} else {
			control.secondAdapter.addItems(models);
			control.payInfoView.showFailureList();
		}
	}
	private void showEmpty() {

		if (isFirst) {
			control.payInfoView.showSuccessEmpty();
		} else {
			control.payInfoView.showFailureEmpty();
		}
	}

	private boolean hasRecords() {
		boolean ret = false;
		if (isFirst) {
			ret = control.firstAdapter.getCount() > 0;
		} else {
			ret = control.secondAdapter.getCount() > 0;
		}
		return ret;
	}
	@Override
	public void onStart() {

		if (isFirst) {
			control.payInfoView.hideSuccessFooter();
		} else {
			control.payInfoView.hideFailureFooter();
		}
	
	}

	@Override
	public void onResponse(String response, Context context) {

		// Hides this list's footer first, for every response.
		onStart();

		logResponse(response);

		// A body that isn't valid JSON only skips the toast check; handling continues with
		// getJsonResult().
		try {
			JSONObject json = new JSONObject(response);
			onNetworkError(json, context);

		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		JSONObject jsonObj = getJsonResult();
		PayLogHelper.logEvent("jw", "data json:" + jsonObj);
		// With no result but rows already present nothing changes, because each inner fallback
		// shows the empty view only when hasRecords() is false.
		if (jsonObj != null || hasRecords()) {
			if (jsonObj != null) {
				int error_code = jsonObj.optInt("error_code");
				
				if (error_code == 0) {
					int total = jsonObj.optInt("total");
					if (total > 0) {
						JSONArray recordArray = jsonObj.optJSONArray("records");
						// A missing records array counts as zero entries, so a positive total
						// without an array ends in showEmpty unless rows already exist.
						int count = recordArray == null ? 0 : recordArray.length();
						List<PayInfoModel> cards = new ArrayList<PayInfoModel>(count);
						for (int i = 0; i < count; i++) {
							try {
								JSONObject recordJson = recordArray.getJSONObject(i);
								PayLogHelper.logEvent("jw", "json:" + recordJson.toString());

								if (recordJson != null) {
									PayInfoModel model = new PayInfoModel();
									// getString throws JSONException when a key is missing; that
									// one record is logged and skipped while the rest of the page
									// still parses.
									model.setId(recordJson
											.getString("id"));

									model.setStatus(Integer.parseInt(DisplayUtil.safeNumber(
											recordJson.getString("status")
									)));
									// created_time is parsed as an int and only then widened to
									// long.
									model.setCreatedTime((long) Integer.parseInt(DisplayUtil.safeNumber(
											recordJson.getString("created_time")
									)));
									model.setAmount(Integer.parseInt(DisplayUtil.safeNumber(
											recordJson.getString("amount")
									)));
									model.setStatusText(recordJson.getString("status_text"));
									model.setPayTypeName(recordJson.getString("pay_type_name"));
									model.setProductName(recordJson
											.getString("product_name"));
									// payAmount reads the same "amount" key as amount, but through
									// optString, which gives an empty string instead of throwing
									// when the key is absent.
									model.setPayAmount(Integer.parseInt(DisplayUtil.safeNumber(
											recordJson.optString("amount")
									)));
									model.setCouponAmount(Integer.parseInt(DisplayUtil.safeNumber(
											recordJson.optString("coupon_amount")
									)));
									model.setQcoinAmount(Integer.parseInt(DisplayUtil.safeNumber(
											recordJson.optString("qcoin_amount")
									)));

									cards.add(model);
								}
							} catch (JSONException e) {
								PayLogHelper.logEvent("jw", "parse json error:" +Log.getStackTraceString(e));
							}
						}
						PayLogHelper.logEvent("jw", "data size:" + cards.size());
						
						// A page with no usable records still calls showRecords when earlier rows
						// exist, so the list stays visible instead of switching to the empty view.
						if (cards.size() > 0 || hasRecords()) {
							showRecords(cards);
							
						} else {
							showEmpty();
						}
					} else {
						if (!hasRecords()) {
							showEmpty();
						}
					}
				} else {
					// Login and session errors are handed to the container activity as a single action code.
					if (error_code == 4010201 || error_code == 4010202 || 
							error_code == 4009911 || error_code == 4009912 || error_code == 4009913 || error_code == 4009914) {
						
						// 4010201 and 4010202 both become 4010201, and 4009911 to 4009914 all
						// become 4009911; these two values are the ones the controls'
						// onNewIntentControl methods act on.
						int actionCode = -1;
						if (error_code == 4010201 || error_code == 4010202) {
							actionCode = 4010201;
						} else if (error_code == 4009911 || error_code == 4009912 ||
								error_code == 4009913 || error_code == 4009914) {
							actionCode = 4009911;
						}
						
						Intent intent = new Intent();
						intent.putExtra("action_code", actionCode);
						// FLAG_ACTIVITY_SINGLE_TOP lets an existing instance at the top of the
						// task receive the intent through onNewIntent instead of a new instance
						// being created.
						intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						intent.setClassName(control.activity, "com.qihoo.gamecenter.sdk.activity.ContainerActivity");
						control.activity.startActivity(intent);
						
					}
					
				}
			} else {
				if (!hasRecords()) {
					showEmpty();
				}
			}
		} else {
			if (!hasRecords()) {
				showEmpty();
			}
		}
	}


	@Override
	protected void onNetworkError(JSONObject response, Context context) {
		if (response == null || context == null) {
			return;
		}

		// A missing error_code reads as 0, and the toast appears only when a nonzero code also
		// comes with a non-empty error_msg.
		int errorCode = response.optInt("error_code", 0);
		String errorMsg = response.optString("error_msg");
		

		if (errorCode != 0 && !TextUtils.isEmpty(errorMsg)) {	
			ToastUtils.show(control.activity, "网络环境不通，请检查后重试");
		}
	}
	
}
