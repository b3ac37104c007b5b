/*
 * Handles clicks for the gift box dialog; only clicks whose listener actor is the dialog's buy
 * button have any effect.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.GameProfile;
import com.game.data.StoreItem;
import com.c.a.a.effect.BattleHelper;
import com.privodex.game.server.ServerFlags;

class ForeignGiftBoxClickListener extends ClickListener{
	final ForeignGiftBoxDialog dialog;
	ForeignGiftBoxClickListener(ForeignGiftBoxDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void clicked(InputEvent event, float x, float y) {
		Actor actor = event.getListenerActor();
		
		// When server flag 32 is set, the HUD shows a message and the dialog stays open. Otherwise
		// the dialog closes before the store lookup.
		if (actor == dialog.confirmButton2) {
			if (ServerFlags.hasFlag(32)) dialog.screen.getGameApp().getHud().showMessage(BattleHelper.getLocalizedText("tip_game_state_disable_iap"));
			else {
				dialog.hide();
				// This lookup uses the id "foreign_giftbox2". If no such item exists, the dialog
				// has already closed and nothing is dispatched.
				StoreItem item = ServiceLocator.getInjector().getInstance(GameProfile.class).stores.findItem("foreign_giftbox2");
				if (item != null) {
					BattleHelper.dispatchRewardEvent(item);
				}
			}
		}
	}
}
