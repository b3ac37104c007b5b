/*
 * Decides what a click on a skill row's unlock button does, checking in this order. A diamond-only
 * price asks to spend diamonds. Otherwise, too few fragments either offers a diamond unlock when
 * one is priced or only shows the fragment count. Enough fragments asks to unlock with fragments.
 * Each confirmation gets a Runnable holding this listener and the profile, which runs if the
 * player confirms.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.effect.BattleHelper;

class SkillRowUnlockListener extends ClickListener {

	final SkillRowPanel owner;

	SkillRowUnlockListener(SkillRowPanel owner) {
		this.owner = owner;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		GameProfile profile = ServiceLocator.get().getInstance(GameProfile.class);
		int fragments = profile.player.getFragment();
		ServiceLocator.get().getInstance(MusicManager.class).playClickSound();
		// Checked first because with a fragment price of 0 the comparison below would always pass,
		// sending a diamond-only skill to the fragment confirmation.
		if(this.owner.skill.unlockFragment == 0 && this.owner.skill.unlockDiamond > 0) {
			this.owner.owner.screen.showSimpleConfirm(BattleHelper.getFormattedText("tip_spend_diamond_unlock_something", new Object[]{Integer.valueOf(this.owner.skill.unlockDiamond), BattleHelper.getLocalizedText(this.owner.skill.name)}), new ArtifactUpgradeSlotRunnable(this, profile));
		} else if(fragments < this.owner.skill.unlockFragment) {
			if(this.owner.skill.unlockDiamond > 0) {
				this.owner.owner.screen.showSimpleConfirm(BattleHelper.getFormattedText("tip_fragment_noenough", new Object[]{Integer.valueOf(this.owner.skill.unlockDiamond)}), new ArtifactUpgradeRetryRunnable(this, profile));
			} else {
				this.owner.owner.screen.getGameApp().getHud().showText(BattleHelper.getFormattedText("tip_your_golden_fragment", new Object[]{Integer.valueOf(fragments)}), Color.WHITE);
			}
		} else {
			this.owner.owner.screen.showSimpleConfirm(BattleHelper.getFormattedText("tip_unlock_something", new Object[]{BattleHelper.getLocalizedText(this.owner.skill.name)}), new ArtifactUpgradeRunnable(this, profile));
		}

	}
}
