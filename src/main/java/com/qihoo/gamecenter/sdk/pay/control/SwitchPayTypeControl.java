/*
 * Shows a SwitchPayTypeView for choosing a payment type and acts on the choice. On create it
 * installs the view, wires PayTypeClickListener and CloseClickListener, preselects the saved type,
 * disables options the user can't use, and reports an open event. A selection either relaunches
 * the incoming intent with a new function_code or starts an intent aimed at the same component
 * with JSON plugin params. Back and close both save the selected type and the view state before
 * leaving.
 */
package com.qihoo.gamecenter.sdk.pay.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.ActivityHost;
import com.qihoo.gamecenter.sdk.common.BaseActivityControl;
import com.qihoo.gamecenter.sdk.common.report.EventReporter;
import com.qihoo.gamecenter.sdk.pay.util.PayUtils;
import com.qihoo.gamecenter.sdk.pay.view.SwitchPayTypeView;

import org.json.JSONException;
import org.json.JSONObject;

public class SwitchPayTypeControl extends BaseActivityControl {

	Activity activity;
	SwitchPayTypeView payTypeView;

	/**
	 * The intent that opened this screen: startPayFunction changes and reuses it, and
	 * startPackageActivity copies its component.
	 */
	private Intent intent;

	public SwitchPayTypeControl(ActivityHost controlHost, Intent intent) {
		super(controlHost);
		this.activity = (Activity) controlHost;
		this.intent = intent;
	}

	@Override
	public void onCreateControl(Bundle savedInstanceState) {
		super.onCreateControl(savedInstanceState);
		payTypeView = new SwitchPayTypeView(activity);

		activity.setContentView(payTypeView);

		setupPayTypeView();

		EventReporter.report(
				activity, "360sdk_pay_paytype_call");

	}

	@Override
	public void onNewIntentControl(Intent intent) {
		super.onNewIntentControl(intent);
	}

	@Override
	public void onResumeControl() {
		super.onResumeControl();
	}

	@Override
	public void onPauseControl() {
		super.onPauseControl();

	}

	@Override
	public void onDestroyControl() {
		super.onDestroyControl();

	}

	@Override
	public void onActivityResultControl(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResultControl(requestCode, resultCode, data);
	}

	/**
	 * The selection is saved before the base back handling runs.
	 */
	@Override
	public void onBackPressedControl() {
		PayUtils.savePayType((Context) activity, payTypeView.getSelectedType());
		payTypeView.saveState(payTypeView.getCurState());
		super.onBackPressedControl();
	}

	private void setupPayTypeView() {
		payTypeView.setMenuItemClickListener(new PayTypeClickListener(this));
		payTypeView.setCloseClickListener(new CloseClickListener(this));

		// Saved type strings map to view states 1–3; an unknown or missing value falls back to 1,
		// the same state as "ZFB_DAIKOU".
		String payType = PayUtils.getPayType(activity);
		PayLogHelper.logEvent("jw", "pay type:" + payType);
		if ("ZFB_DAIKOU".equals(payType)) {
			payTypeView.setCurState(1);
		} else if ("zfb".equals(payType)) {
			payTypeView.setCurState(2);
		} else if ("MOBILE_WEIXIN".equals(payType)) {
			payTypeView.setCurState(3);
		} else {
			payTypeView.setCurState(1);
		}

		// Without a user id, both the daikou item and the user items are disabled; with one, the
		// daikou item stays enabled only when the account is signed or the payment app is
		// installed.
		if (PayUtils.hasQihooUserId(intent)) {
			if (PayUtils.isAliPaySigned(intent, activity)
					|| PayUtils.isAlipayInstalled(activity)) {
			} else {
				payTypeView.disableDaikouItem();
			}
		} else {
			payTypeView.disableDaikouItem();
			payTypeView.disableUserItems();
		}
	}

	final void callPayPlugin() {

		// Plugin params carry function_code 2057 with empty url, app_name and sms fields, and the
		// current package name is passed as both target and caller.
		JSONObject envJson = new JSONObject();
		try {
			envJson.put("function_code", 2057);
			envJson.put("url", "");
			envJson.put("app_name", "");
			envJson.put("sms", "");

			String pluginParams = envJson.toString();

			String pkgName = activity.getPackageName();
			String printScreenPkgName = activity.getPackageName();

			startPluginWithParams(pluginParams, pkgName, printScreenPkgName);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void startPayFunction(int sub_func) {
		// The extra is written into the stored intent itself, so each call overwrites the previous
		// function_code before relaunching.
		intent.putExtra("function_code", sub_func);
		activity.startActivity(intent);
	}

	public void startPackageActivity(String pkgName, String params) {
		if (TextUtils.isEmpty(pkgName)) {
			return;
		}

		Intent intent = new Intent();
		intent.putExtra("params", params);
		intent.putExtra("pkg_name", pkgName);

		// Reuses the incoming intent's component, so the launch goes to the same activity class
		// with the params and pkg_name extras.
		intent.setComponent(this.intent.getComponent());

		activity.startActivity(intent);
	}

	public void startPluginWithParams(String pluginParams, String pkgName,
                                      String callerPackage) {
		JSONObject envJson = null;
		try {
			envJson = new JSONObject();
			// Orientation value 2 is Configuration.ORIENTATION_LANDSCAPE, stored here as a
			// boolean.
			envJson.put("screen_orientation",
					activity.getResources().getConfiguration().orientation == 2);

			// Empty params become an empty string; otherwise the string is parsed again so it
			// nests as a JSON object, and a parse failure is caught with screen_orientation
			// already set.
			envJson.put("params", TextUtils
					.isEmpty(pluginParams) ? "" : new JSONObject(pluginParams));

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Any exception or error from starting the activity is printed and swallowed, so it
		// doesn't reach the listener that triggered it.
		try {

			startPackageActivity(pkgName, envJson.toString());

		} catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

}
