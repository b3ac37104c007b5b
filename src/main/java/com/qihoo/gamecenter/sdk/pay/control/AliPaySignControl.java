/*
 * Runs a single contract-signing flow for the host activity. On create it checks for a logged-in
 * user and an installed payment app, then starts a SignQueryTask whose SignResultCallback either
 * finishes with a result or opens the external sign page. SignResultCallback sets signRequested,
 * so the next onResumeControl, when the user comes back, runs a second SignQueryTask with
 * SignQueryCallback to read the final state. Results reach the caller through the host's
 * CallbackActivity as "-1", "0" or "1", and the activity is then finished.
 */
package com.qihoo.gamecenter.sdk.pay.control;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.qihoo.gamecenter.sdk.common.ActivityHost;
import com.qihoo.gamecenter.sdk.common.BaseActivityControl;
import com.qihoo.gamecenter.sdk.common.CallbackActivity;
import com.qihoo.gamecenter.sdk.common.app.AppInfo;
import com.qihoo.gamecenter.sdk.common.toast.ToastUtils;
import com.qihoo.gamecenter.sdk.pay.component.ComponentHolder;
import com.qihoo.gamecenter.sdk.pay.component.PayDialog;
import com.qihoo.gamecenter.sdk.pay.task.SignQueryTask;
import com.qihoo.gamecenter.sdk.pay.util.PayUtils;

public class AliPaySignControl extends BaseActivityControl {

	Activity activity;
	
	/**
	 * Set by SignResultCallback whenever the first query returns, before it branches;
	 * onResumeControl consumes it so the status query runs at most once per return.
	 */
	boolean signRequested = false;
	
	private boolean signing;
	private Intent intent;
	CallbackActivity callback;
	/**
	 * The host must be both an Activity and a CallbackActivity, or these casts throw
	 * ClassCastException.
	 */
	public AliPaySignControl(ActivityHost controlHost, Intent intent) {
		super(controlHost);
		this.intent = intent;
		this.activity = (Activity) controlHost;
		this.callback = (CallbackActivity) activity;
	}

	@Override
	public void onCreateControl(Bundle savedInstanceState) {
		super.onCreateControl(savedInstanceState);

		startSign();

	}

	@Override
	public void onNewIntentControl(Intent intent) {
		super.onNewIntentControl(intent);
		if (intent != null) {
			int actionCode = intent.getIntExtra("action_code", -1);

			// Only these two action codes are acted on; any other value, including -1 when the
			// extra is missing, is ignored.
			if (actionCode == 4010201 || actionCode == 4009911) {
				ComponentHolder.INSTANCE.hideProgress();
				PayDialog currentPayDialog = PayDialog.getCurrent();
				if (currentPayDialog != null) {
					currentPayDialog.dismiss();
				}
				PayUtils.showExitOrReloginDialog(activity, false, actionCode, true);
			}
		}
	}

	private void startSign() {

		ComponentHolder.INSTANCE.showProgress(activity, "正在跳转去支付宝签约...");

		// Both early exits hide the progress shown just above, report "-1" and finish, so no query
		// task is started.
		if (!PayUtils.hasQihooUserId(intent)) {
			ToastUtils.show(activity, "请先登录");
			ComponentHolder.INSTANCE.hideProgress();
			this.callback.execCallback("-1");
			activity.finish();
			return;
		}

		if (!PayUtils.isAlipayInstalled(activity)) {
			ToastUtils.show(activity, "您需要先安装支付宝钱包才能签约");

			ComponentHolder.INSTANCE.hideProgress();
			this.callback.execCallback("-1");
			activity.finish();
		} else {
			// Marks a request in progress so that onResumeControl follows up with the status query
			// after the user returns.
			setSigning(true);
			new SignQueryTask(activity, new SignResultCallback(this))
					.execute(AppInfo.getAccessToken());
		}
	}

	public void setSigning(boolean isSigning) {
		this.signing = isSigning;
	}

	public boolean isSigning() {
		return signing;
	}

	@Override
	public void onResumeControl() {
		super.onResumeControl();

		// Returning from Alipay after the sign page was opened: query the final sign state.
		if (signRequested) {
			signRequested = false;
			boolean isSigning = isSigning();
			if (isSigning) {
				if(ComponentHolder.INSTANCE.isShowing()){
				 ComponentHolder.INSTANCE.hideProgress();
				}
				// isSigning is true in this branch, so this always clears the flag and a later
				// resume won't query again.
				setSigning(!isSigning);
				ComponentHolder.INSTANCE.showProgress(activity,
						"正在查询签约状态...");
				new SignQueryTask(activity, new SignQueryCallback(this))
						.execute(AppInfo.getAccessToken());
			}
		}
	}

}
