package com.qihoo.gamecenter.sdk.pay.control;

import android.content.Context;
import android.view.View;

import com.qihoo.gamecenter.sdk.pay.util.PayUtils;

class CloseClickListener implements View.OnClickListener {

	final SwitchPayTypeControl control;

	CloseClickListener(SwitchPayTypeControl control) {
		this.control = control;
	}

	/**
	 * Does the same as the back key, saving the current selection, and then finishes
	 * the activity.
	 */
	@Override
	public void onClick(View v) {
		PayLogHelper.logEvent("jw", "finish...type:"
				+ control.payTypeView.getSelectedType());
		PayUtils.savePayType((Context) control.activity,
				control.payTypeView.getSelectedType());
		control.payTypeView
				.saveState(control.payTypeView.getCurState());
		control.activity.finish();
	}

}
