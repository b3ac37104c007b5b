/*
 * Handles a click on the top bar's coin control by playing the click sound and then opening one of
 * three screens. The screen is chosen by the purchase debug flag and then by the top bar's
 * alternate mode.
 */
package com.c.a.a.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.c.a.a.assets.DebugFlags;
import com.c.a.a.assets.MusicManager;
import com.framework.core.service.ServiceLocator;

class CoinPurchaseListener extends ClickListener {
	final TopBar owner;

	CoinPurchaseListener(TopBar owner) {
		this.owner = owner;
	}

	@Override
	public void clicked(InputEvent event, float fx, float fy) {
		ServiceLocator.get().getInstance(MusicManager.class).playClickSound();
		// With purchases disabled, stage select opens with argument 2 whatever the mode.
		if (!DebugFlags.purchaseEnabled) {
			owner.game.getGameApp().getUi().showStageSelect(2);
		} else if (owner.alternateMode) {
			owner.game.getGameApp().getUi().showPurchaseSilverCoinTip();
		} else {
			owner.game.getGameApp().getUi().showPurchaseTip("tip_purchase_coin2");
		}
	}
}
