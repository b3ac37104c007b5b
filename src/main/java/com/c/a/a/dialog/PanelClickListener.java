/*
 * Dispatches clicks on the gem appraisal dialog's sell and clear buttons. Each action asks for
 * confirmation through the game's simple confirm dialog. The confirmed work runs in
 * RewardClaimRunnable or DelayedSetupRunnable, which both receive this listener and the profile.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.effect.BattleHelper;

class PanelClickListener extends ClickListener {
	final GemAppraisalDialog panel;
	PanelClickListener(GemAppraisalDialog panel) {
		this.panel = panel;
	}
	
	@Override
	public void clicked(InputEvent event, float x, float y) {
		Actor actor = event.getListenerActor();
		if(actor == panel.sellButton){
			// A disabled sell button gives no sound and no dialog.
			if(!panel.sellButton.isDisabled()){
				ServiceLocator.getInjector().getInstance(MusicManager.class).playClickSound();
				GameProfile player = ServiceLocator.getInjector().getInstance(GameProfile.class);
				// When mode 2 is active and the gem's nameId is 306, the HUD shows a counter with
				// no callback instead of the sell confirmation.
				if (com.c.a.a.assets.ModeFlags.isMode(2) && panel.gem.nameId == 306) {
					panel.game.getGameApp().getHud().showCounter(5, (Runnable) null);
				}
				else {
					panel.game.showSimpleConfirm(BattleHelper.getLocalizedText("tip_prompt_confirm_text"), new RewardClaimRunnable(this, player));
				}
			}
		}
		else if(actor == panel.clearButton){
			GameProfile player = ServiceLocator.getInjector().getInstance(GameProfile.class);
			// The clear confirmation is offered only while the profile's clearGem flag is false.
			// Once the flag is set, clicks on the clear button do nothing.
			if(!player.player.clearGem){
				panel.game.showSimpleConfirm(BattleHelper.getLocalizedText("tip_clear_gem"), new DelayedSetupRunnable(this, player));
			}
		}
	}
}
