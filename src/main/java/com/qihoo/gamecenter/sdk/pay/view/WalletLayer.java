/*
 * Starts the wallet screen: run stores the host activity and intent, sets orientation from the
 * current configuration and installs a WalletControl. showLoginExpired, called by that control,
 * shows a modal dialog. Its button sends a result built from the action code and closes the
 * activity.
 */
package com.qihoo.gamecenter.sdk.pay.view;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.qihoo.gamecenter.sdk.common.ActivityHost;
import com.qihoo.gamecenter.sdk.common.ActivityLayer;
import com.qihoo.gamecenter.sdk.common.CallbackActivity;
import com.qihoo.gamecenter.sdk.common.toast.DisplayUtil;
import com.qihoo.gamecenter.sdk.pay.DispatcherPay;
import com.qihoo.gamecenter.sdk.pay.component.PayDialog;
import com.qihoo.gamecenter.sdk.pay.util.PackageUtils;
import com.qihoo.gamecenter.sdk.common.toast.Logger;
import com.qihoo.gamecenter.sdk.support.utils.OrientationUtil;

/**
 * 功能：钱包窗口所在的活动层，接受内部Activity的控制，并提供钱包窗口主窗体功能。
 */
public class WalletLayer implements ActivityLayer {

	/** 所在的Activity. */
	Activity activity;
	Intent intent;
	boolean windowShown = false;
	QihooWalletWindow walletWindow;

	@Override
	public void run(ActivityHost activityHost, Intent intent) {
		this.activity = (Activity) activityHost;
		this.intent = intent;
		// Orientation follows the device's configuration at launch, not an intent extra.
		boolean isLandscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		OrientationUtil.setOrientation(isLandscape, activity);

		// 1、设置该层的控制类
		try {
			((CallbackActivity) activity)
					.setActivityControl(new WalletControl(this, activityHost));
		} catch (Throwable e) {
			// If the cast fails, the error is only logged and no control is installed, so no
			// wallet window is created.
			Logger.error("QihooWalletLayer", "error on set control",
					e.getLocalizedMessage());
			e.printStackTrace();
		}
	}

	/**
	 * 登录失效时弹出提示框，回调失败结果并关闭页面
	 * 
	 * @param actionCode
	 */
	final void showLoginExpired(final int actionCode, final String actionTitle) {
		// Back and outside touches are turned off below, leaving the positive button to send the
		// result and close the page.
		PayDialog dialog = new PayDialog(activity);
		dialog.setMode(0);
		dialog.setPositiveButton("确定", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((CallbackActivity) activity).execCallback(PackageUtils.buildResult(actionCode));
				activity.finish();
			}
		}, -1073741658, -1073741656);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setDismissible(false);

		// The message box is a fixed 310dp wide, converted to pixels for this screen; its height
		// wraps the text.
		dialog.setMessage("登录已失效,请重新登录", Gravity.CENTER,
				new FrameLayout.LayoutParams(DisplayUtil.dipToPx(activity, 310f),
						FrameLayout.LayoutParams.WRAP_CONTENT));
		dialog.setBackgroundResource(-1073741694);
		dialog.show();
		// When isShowFailed is true, the result is sent and the page closed at once, without waiting
		// for the button. The isFinishing check keeps finish from running twice, and DispatcherPay
		// is reset afterwards.
		boolean showFailed = dialog.isShowFailed();
		if (showFailed) {
			((CallbackActivity) activity).execCallback(PackageUtils.buildResult(actionCode));
			if (null != activity && !activity.isFinishing()) {
				activity.finish();
			}
			DispatcherPay.reset();
		}
	}
}
