package com.qihoo.gamecenter.sdk.pay.view;

import android.content.Intent;
import android.os.Bundle;

import com.qihoo.gamecenter.sdk.common.ActivityHost;
import com.qihoo.gamecenter.sdk.common.BaseActivityControl;
import com.qihoo.gamecenter.sdk.common.toast.PrefUtil;

// 具体实现设置/关闭支付密码的活动层的控制类
class PayPwdControl extends BaseActivityControl {

	final PayPwdLayer layer;

	public PayPwdControl(PayPwdLayer layer, ActivityHost activityHost) {
		super(activityHost);
		this.layer = layer;
	}

	@Override
	public void onWindowFocusChangedControl(boolean hasFocus) {
		super.onWindowFocusChangedControl(hasFocus);
		// onShow runs once, on the first focus change only. payPwdWindow must already exist from
		// onCreateControl.
		if (!layer.windowShown) {
			layer.payPwdWindow.onShow();
			layer.windowShown = true;
		}
	}

	@Override
	public void onCreateControl(Bundle savedInstanceState) {
		super.onCreateControl(savedInstanceState);
		layer.activity.getWindow().setBackgroundDrawable(null);
		layer.payPwdWindow = new QihooSetPayPwdWindow(layer.activity,
				layer.intent);
		layer.activity.setContentView(layer.payPwdWindow);
	}

	@Override
	public void onBackPressedControl() {
		if (layer.payPwdWindow != null)
			layer.payPwdWindow.handleBackPressed();
	}

	@Override
	public void onDestroyControl() {
		// The stored pay_pwd_switch value goes back with result code 0 however the page closes, so
		// the caller can read the current switch state.
		Intent nintent = new Intent();
		nintent.putExtra(
				"pay_pwd_switch",
				PrefUtil.read(layer.activity,
						"pay_pwd_switch"));
		layer.activity.setResult(0, nintent);
		super.onDestroyControl();
	}
}
