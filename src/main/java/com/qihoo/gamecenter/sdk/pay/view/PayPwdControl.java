/*
 * Drives the pay-password screen's lifecycle for a PayPwdLayer. Creation installs the set-password
 * window as content, the first focus change calls its onShow, and back presses are passed to that
 * window.
 */
package com.qihoo.gamecenter.sdk.pay.view;

import android.os.Bundle;

import com.qihoo.gamecenter.sdk.common.ActivityHost;
import com.qihoo.gamecenter.sdk.common.BaseActivityControl;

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
		// windowShown lets onShow run on the first focus change only, whether focus was gained or
		// lost.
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
}
