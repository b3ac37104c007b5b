/*
 * Drives the wallet screen's lifecycle. Creation installs the wallet window as content, the first
 * focus change calls its onShow, and back presses go to its handleBack. A new intent carrying one
 * of two action codes opens the layer's login-expired dialog.
 */
package com.qihoo.gamecenter.sdk.pay.view;

import android.content.Intent;
import android.os.Bundle;

import com.qihoo.gamecenter.sdk.common.ActivityHost;
import com.qihoo.gamecenter.sdk.common.BaseActivityControl;

// 具体实现钱包窗口所在活动层的控制类
class WalletControl extends BaseActivityControl {

	final WalletLayer layer;

	public WalletControl(WalletLayer layer, ActivityHost activityHost) {
		super(activityHost);
		this.layer = layer;
	}

	@Override
	public void onNewIntentControl(Intent newIntent) {
		if (null != newIntent) {
			int actionCode = newIntent.getIntExtra("action_code", -1);
			String actionTitle = newIntent.getStringExtra("action_title");
			// These codes bring up a dialog rather than relaunching the intent; base handling
			// still runs afterwards for every non-null intent.
			if (actionCode == 4010201
					|| actionCode == 4009911) {
				layer.showLoginExpired(actionCode, actionTitle);
			}
			super.onNewIntentControl(newIntent);
		}
	}

	@Override
	public void onWindowFocusChangedControl(boolean hasFocus) {
		super.onWindowFocusChangedControl(hasFocus);
		if (!layer.windowShown) {
			// walletWindow is set in onCreateControl, so this relies on creation running before
			// the first focus change.
			layer.walletWindow.onShow();
			layer.windowShown = true;
		}
	}

	@Override
	public void onBackPressedControl() {
		if (layer.walletWindow != null)
			layer.walletWindow.handleBack();
	}

	@Override
	public void onResumeControl() {
		super.onResumeControl();
	}

	@Override
	public void onDestroyControl() {
		super.onDestroyControl();
	}

	@Override
	public void onCreateControl(Bundle savedInstanceState) {
		super.onCreateControl(savedInstanceState);
		layer.activity.getWindow().setBackgroundDrawable(null);
		layer.walletWindow = new QihooWalletWindow(layer.activity, layer.intent);
		layer.activity.setContentView(layer.walletWindow);
	}
}
