/*
 * Runs the coupon-picking screen for a SelectCouponLayer. On creation it puts a CouponListView
 * into the layer's activity as content. When the user picks a coupon, or none, it returns the
 * choice as intent extras and finishes. It writes into the layer's package-private fields, so the
 * layer's run must already have stored activity and intent.
 */
package com.qihoo.gamecenter.sdk.pay.view;

import android.content.Intent;
import android.os.Bundle;

import com.qihoo.gamecenter.sdk.common.ActivityHost;
import com.qihoo.gamecenter.sdk.common.BaseActivityControl;
import com.qihoo.gamecenter.sdk.pay.SelectableItem;
import com.qihoo.gamecenter.sdk.pay.component.ComponentHolder;
import com.qihoo.gamecenter.sdk.pay.component.PayDialog;
import com.qihoo.gamecenter.sdk.pay.listener.CouponSelectListener;

class CouponControl extends BaseActivityControl {

	final SelectCouponLayer layer;

	public CouponControl(SelectCouponLayer layer, ActivityHost activityHost) {
		super(activityHost);
		this.layer = layer;
	}

	@Override
	public void onCreateControl(Bundle savedInstanceState) {
		super.onCreateControl(savedInstanceState);

		layer.activity.getWindow().setBackgroundDrawable(
				null);

		// The flag comes from the intent's screen_orientation extra, and landscape is assumed when
		// the extra is absent.
		layer.orientationFlag = layer.isLandscapeRequested() ? 65282
				: 65281;

		layer.couponList = new CouponListView(layer.activity, layer.intent,
				new CouponSelectListener() {

					@Override
					public void onSelected(SelectableItem coupon) {
						Intent nintent = new Intent();
						if (coupon != null) {
							nintent.putExtra("coupon_id",
									coupon.getChannelTag());
							nintent.putExtra("coupon_amount",
									coupon.getChannelDesc());
							nintent.putExtra("coupon_limit",coupon.getChannelUrl());
						} else {
							nintent.putExtra("coupon_id", "");
							nintent.putExtra("coupon_amount", "");
						}
						// 设置结果
						layer.activity.setResult(0, nintent);
						layer.activity.finish();
					}
				});

		layer.couponList.setScreenOrientation(layer.orientationFlag);
		layer.activity.setContentView(layer.couponList);
	}

	@Override
	public void onBackPressedControl() {
	}

	@Override
	public void onNewIntentControl(Intent newIntent) {
		super.onNewIntentControl(newIntent);
		if (null != newIntent) {
			int actionCode = newIntent.getIntExtra("action_code", -1);
			// For either code, held components and any current pay dialog are cleared, this
			// activity closes and the new intent is started as a fresh activity; a missing code
			// reads as -1 and changes nothing.
			if (actionCode == 4010201
					|| actionCode == 4009911) {
				ComponentHolder.INSTANCE.clear();
				if (PayDialog.getCurrent() != null) {
					PayDialog.getCurrent().dismiss();
				}
				layer.activity.finish();
				layer.activity.startActivity(newIntent);
			}
		}
	}
}
