/*
 * Prepares a host activity for the card screen. It stores the activity and launch intent, removes
 * the title bar, and reads and applies the orientation flag. It then installs a CardPackgeControl,
 * which later builds the view from this layer's fields.
 */
package com.qihoo.gamecenter.sdk.suspend.cardpackge;

import android.app.Activity;
import android.content.Intent;
import android.view.Window;

import com.qihoo.gamecenter.sdk.common.ActivityHost;
import com.qihoo.gamecenter.sdk.common.ActivityLayer;
import com.qihoo.gamecenter.sdk.common.CallbackActivity;
import com.qihoo.gamecenter.sdk.common.toast.Logger;
import com.qihoo.gamecenter.sdk.support.utils.OrientationUtil;

public class CardPackgeLayer implements ActivityLayer {
	boolean landscape = false;
	Activity activity;
	Intent intent;

	@Override
	public void run(final ActivityHost a_activity, Intent extra) {
		activity = (Activity) a_activity;
		intent = extra;
		// Window features are requested here, before the control sets any content, because Android
		// rejects feature requests once content has been added.
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		activity.getWindow().requestFeature(Window.FEATURE_PROGRESS);
		if (null != intent)
			landscape = intent.getBooleanExtra("screen_orientation", false);
		OrientationUtil.applyOrientation(landscape, activity);
		try {
			final CallbackActivity cba = (CallbackActivity) activity;
			final CardPackgeControl control = new CardPackgeControl(this,
					a_activity);
			cba.setActivityControl(control);
		} catch (Throwable e) {
			Logger.error("CardPackgeLayer",
					"error on set control", e.getLocalizedMessage());
			e.printStackTrace();
		}
	}

}
