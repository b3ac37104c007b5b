/*
 * Handles clicks on the bar's speed button, choosing between an unlocked speed-up toggle and a
 * one-time trial flow. When the player's colorDragonLevel has an entry in gameData.colorDragons,
 * the button toggles GameState.speedUpEnabled and the GameController time scale. Otherwise the
 * button is kept unchecked and either a speed-up dialog or a confirm prompt backed by
 * SpeedUnlockTask is shown.
 */
package com.c.a.a.artifactui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.c.a.a.assets.GameController;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.GameState;
import com.c.a.a.battle.BattleState;
import com.game.data.DragonEggLevel;
import com.c.a.a.effect.BattleHelper;
import com.framework.core.service.ServiceLocator;

class SpeedButtonListener extends ClickListener {
	final WaveProgressBar owner;

	SpeedButtonListener(WaveProgressBar owner) {
		this.owner = owner;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		// Acts only when the actor holding this listener is the bar's speedButton.
		if (event.getListenerActor() == owner.speedButton) {
			GameProfile gameData = ServiceLocator.getInjector()
					.getInstance(GameProfile.class);
			// A non-null entry means speed-up is unlocked, and its speedUp field is the multiplier
			// applied while the button is checked.
			DragonEggLevel lv = gameData.colorDragons.get(gameData.player.colorDragonLevel
					.get());
			GameController gameController = ServiceLocator.getInjector()
					.getInstance(GameController.class);

			if (lv != null) {
				BattleState battle = ServiceLocator.getInjector().getInstance(
						BattleState.class);

				// 已经获得彩龙的情况

				GameState.speedUpEnabled = owner.speedButton.isChecked();
				owner.multiplierLabel
						.setColor(GameState.speedUpEnabled ? Color
								.valueOf("3bd1ff") : Color.WHITE);

				// 判断如果游戏暂停了, 则不要修改时间加速
				if (!battle.isPaused()) {
					if (owner.speedButton.isChecked() && lv != null)
						gameController.setTimeScale(lv.speedUp);
					else
						gameController.setTimeScale(1);
				}
			} else {
				// 尚未获得彩龙

				if (gameData.player.tryCooldown) {
					owner.speedButton.setChecked(false);
					// A raised scale, such as the trial's 1.6, is put back to 1 and the highlight
					// cleared; a scale of 1 is left untouched.
					if (gameController.getTimeScale() > 1.4f) {
						gameController.setTimeScale(1);
						GameState.speedUpEnabled = false;
						owner.multiplierLabel.setColor(Color.WHITE);
					}
					owner.hud
							.getScreen()
							.getApp()
							.getUi()
							.showSpeedUpDialog();
				} else {
					owner.speedButton.setChecked(false);
					// First use: accepting the prompt runs SpeedUnlockTask, which sets tryCooldown
					// so later clicks land in the dialog branch.
					owner.hud
							.getScreen()
							.getApp()
							.getUi()
							.showConfirm(BattleHelper.getLocalizedText("tip_try_accelerate_once"),
									new SpeedUnlockTask(this, gameData,
											gameController));
				}
			}
		}
	}
}
