/*
 * Activity control for the card screen. On creation it clears the window background unless the
 * launch intent carries a background-picture extra. It then sets a CardPackgeView as the content,
 * passing the layer's landscape flag as its compact mode.
 */
package com.qihoo.gamecenter.sdk.suspend.cardpackge;

import android.os.Bundle;
import android.view.View;

import com.qihoo.gamecenter.sdk.common.ActivityHost;
import com.qihoo.gamecenter.sdk.common.BaseActivityControl;
import com.qihoo.gamecenter.sdk.common.toast.Logger;

class CardPackgeControl extends BaseActivityControl {

	public CardPackgeControl(CardPackgeLayer a_, ActivityHost b_) {
		super(b_);
		layer = a_;
	}

	@Override
	public void onBackPressedControl() {
		super.onBackPressedControl();
	}

	@Override
	public void onCreateControl(Bundle savedInstanceState) {
		Logger.debug("CardPackgeLayer", "onCreateControl Entry!");
		super.onCreateControl(savedInstanceState);

		if (false == layer.intent.hasExtra("ui_background_pictrue"))
			layer.activity.getWindow().setBackgroundDrawable(null);

		// The layer's activity and intent must already be set by CardPackgeLayer.run before
		// onCreateControl is called.
		View view = new CardPackgeView(layer.activity, layer.landscape);
		layer.activity.setContentView(view);
	}

	@Override
	public void onDestroyControl() {
		Logger.debug("CardPackgeLayer", "onDestroyControl Entry!");
		super.onDestroyControl();
	}

	final CardPackgeLayer layer;
}
