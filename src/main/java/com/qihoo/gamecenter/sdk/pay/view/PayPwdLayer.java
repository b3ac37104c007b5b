/*
 * Starts the pay-password screen. run stores the host activity and launch intent, sets orientation
 * from the current configuration, and then installs a PayPwdControl that reads those fields.
 */
package com.qihoo.gamecenter.sdk.pay.view;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.qihoo.gamecenter.sdk.common.ActivityHost;
import com.qihoo.gamecenter.sdk.common.ActivityLayer;
import com.qihoo.gamecenter.sdk.common.CallbackActivity;
import com.qihoo.gamecenter.sdk.common.toast.Logger;
import com.qihoo.gamecenter.sdk.support.utils.OrientationUtil;

// 设置/关闭支付密码的活动层，接受内层Activity的控制，提供具体的设置支付密码主窗体功能
public class PayPwdLayer implements ActivityLayer {

	Activity activity;
	Intent intent;
	boolean windowShown = false;
	QihooSetPayPwdWindow payPwdWindow;

	@Override
	public void run(ActivityHost activityHost, Intent intent) {
		this.activity = (Activity) activityHost;
		this.intent = intent;
		// Orientation follows the device's configuration at launch, not an intent extra.
		boolean landscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		OrientationUtil.setOrientation(landscape, activity);

		// 1、设置该层的控制类
		try {
			((CallbackActivity) activity)
					.setActivityControl(new PayPwdControl(this, activityHost));
		} catch (Throwable e) {
			// If the host is not a CallbackActivity, the error is only logged and no control is
			// installed, so no password window gets built.
			Logger.error("QihooSetPayPwdLayer", "error on set control",
					e.getLocalizedMessage());
			e.printStackTrace();
		}
	}
}
