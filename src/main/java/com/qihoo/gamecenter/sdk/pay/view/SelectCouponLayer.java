/*
 * Starts the coupon screen: run keeps the host activity and intent in package-private fields and
 * installs a CouponControl, which later fills orientationFlag and couponList from them.
 */
package com.qihoo.gamecenter.sdk.pay.view;

import android.app.Activity;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.ActivityHost;
import com.qihoo.gamecenter.sdk.common.ActivityLayer;
import com.qihoo.gamecenter.sdk.common.CallbackActivity;
import com.qihoo.gamecenter.sdk.pay.util.PayLog;

public class SelectCouponLayer implements ActivityLayer {

	Activity activity;
	Intent intent;
	int orientationFlag;
	CouponListView couponList;
	
	@Override
	public void run(ActivityHost activityHost, Intent intent) {
		this.activity = (Activity) activityHost;
		this.intent = intent;

		// 1、设置该层的控制类
		try {
			((CallbackActivity) activity)
					.setActivityControl(new CouponControl(this, activityHost));
		} catch (Throwable e) {
			PayLog.d("SelectCouponLayer",
					"error on set control", e.getLocalizedMessage());
			e.printStackTrace();
		}
	}

	// 获取手机方向
	protected final boolean isLandscapeRequested() {
		// Reports landscape when the extra is absent; it needs run to have set intent first.
		return intent.getBooleanExtra("screen_orientation", true);
	}
}
