/*
 * Handles a click on the artifact panel's unlock button by comparing the player's golden fragments
 * with the skill's fragment price. With enough fragments, it asks for confirmation and passes a
 * fragment-spending task. Short of fragments, it offers a diamond unlock when the skill has a
 * diamond price; otherwise it only shows the player's fragment count on the HUD.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.effect.BattleHelper;

class ArtifactUnlockListener extends ClickListener {

	final ArtifactSlotPanel owner;

	ArtifactUnlockListener(ArtifactSlotPanel owner) {
		this.owner = owner;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		GameProfile profile = ServiceLocator.get().getInstance(GameProfile.class);
		int fragments = profile.player.getFragment();
		ServiceLocator.get().getInstance(MusicManager.class).playClickSound();
		// Equal counts take the confirm branch, so 30 fragments against a price of 30 can unlock.
		if(fragments < this.owner.skill.unlockFragment) {
			if(this.owner.skill.unlockDiamond > 0) {
				this.owner.owner.screen.showSimpleConfirm(BattleHelper.getFormattedText("tip_fragment_noenough", new Object[]{Integer.valueOf(this.owner.skill.unlockDiamond)}), new ConfirmFragmentUnlockTask(this, profile));
			} else {
				this.owner.owner.screen.getGameApp().getHud().showText(BattleHelper.getFormattedText("tip_your_golden_fragment", new Object[]{Integer.valueOf(fragments)}), Color.WHITE);
			}
		} else {
			this.owner.owner.screen.showSimpleConfirm(BattleHelper.getFormattedText("tip_unlock_something", new Object[]{BattleHelper.getLocalizedText(this.owner.skill.name)}), new ConfirmGoldUnlockTask(this, profile));
		}

	}
}
