/*
 * Starts the prestige flow from the dialog's button by playing a click sound and showing a
 * confirmation whose accepted action depends on whether the player holds an uncleared egg. With an
 * egg it runs PrestigeConfirmTask, which sends a request to the server; otherwise it runs
 * PrestigeDirectTask.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.effect.BattleHelper;
import com.framework.core.service.ServiceLocator;

class PrestigeClickListener extends ClickListener {
	final PrestigeDialog dialog;

	PrestigeClickListener(PrestigeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		// Clicks on a disabled button are ignored, and refresh() disables it when the player
		// cannot prestige; a failed currency check also ends the click silently.
		if (!dialog.prestigeButton.isDisabled()) {
			if (BattleHelper.checkCurrencyConsistency()) {
				ServiceLocator.getInjector().getInstance(
						MusicManager.class).playClickSound();

				GameProfile gameData = ServiceLocator.getInjector().getInstance(
						GameProfile.class);
				if (gameData.player.hasUnclearedEgg()) {
					dialog.screen.showSimpleConfirm(
							BattleHelper.getLocalizedText("tip_collect_egg"),
							new PrestigeConfirmTask(this, gameData));
				} else {
					dialog.screen.showSimpleConfirm(
							BattleHelper.getLocalizedText("tip_confirm_prestige"),
							new PrestigeDirectTask(this));
				}
			}
		}
	}
}
