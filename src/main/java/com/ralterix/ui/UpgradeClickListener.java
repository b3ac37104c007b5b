/*
 * Handles every click on HeroUpgradePanel's controls with one shared listener, choosing the action
 * by comparing the event's listener actor with the panel's fields. The level-up button and the
 * popup level the hero by one or ten, replay the level-up animation, and decide whether to offer
 * the popup again. Other targets show hero data, toggle rest or offer a paid revive, or open
 * prestige.
 */
package com.ralterix.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.c.a.a.assets.DebugFlags;
import com.c.a.a.assets.GameController;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.battle.HeroStats;
import com.game.data.HeroLevelInfo;
import com.c.a.a.effect.BattleHelper;
import com.framework.core.service.ServiceLocator;

class UpgradeClickListener extends ClickListener {
	final HeroUpgradePanel panel;

	UpgradeClickListener(HeroUpgradePanel panel) {
		super();
		this.panel = panel;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {

		Actor target = event.getListenerActor();

		if (target == panel.levelUpButton) {
			int state = panel.levelUpButton.getState();
			GameProfile gp = ServiceLocator.instance().getInstance(GameProfile.class);
			HeroStats hs = ServiceLocator.instance().getInstance(HeroStats.class);

			int level = gp.player.swordman.getLevel();
			// The state comes from refresh: 0 means affordable, 1 means greyed out; 2 is handled
			// here even though refresh never sets it.
			switch (state) {
			case 0:
				// At or above the stage cap the click is ignored silently, before any sound plays.
				if (level >= hs.getStageCap()) {
					break;
				}

				ServiceLocator.instance().getInstance(MusicManager.class).playClickSound();
				if (BattleHelper.unlockHeroSkill(1)) {
					// Plays the level-up animation once, then queues a looping idle after a 0.5 s
					// delay.
					panel.heroActor.getState().setAnimation(0, "lvup", false);
					panel.heroActor.getState().addAnimation(0, "idle", true, 0.5f);

					long reward;
					// The "+10" popup is offered only when the sum ahead is positive and
					// affordable. For example, 5000 needed with 4000 coins hides it instead.
					if ((reward = hs.sumRewardsAhead()) > 0 && gp.player.getCoins() >= reward) {
						panel.showLevelUpPopup(reward);
					} else {
						panel.hideLevelUpPopup();
					}
				}
				break;
			case 1:
				HeroLevelInfo next = hs.getReward(level + 1);
				if (next == null) {
					break;
				}
				
				// A greyed-out click shows the locked notice only in dev mode, with prestige
				// unlocked and a next level present.
				if (DebugFlags.devMode && gp.player.prestigeUnlocked) {
					ServiceLocator.instance().getInstance(GameController.class).screen.getHud()
						.showLevelUpLocked();
				}
				break;
			case 2:
				ServiceLocator.instance().getInstance(MusicManager.class).playClickSound();
				panel.parentPanel.getOwner().getGame().openPrestige();
				break;
			default:
				break;
			}
		} else if (target == panel.levelUpPopup && panel.levelUpPopup != null) {
			ServiceLocator.instance().getInstance(MusicManager.class).playClickSound();
			HeroStats hs = ServiceLocator.instance().getInstance(HeroStats.class);

			// The popup levels the hero by ten at once, matching the "+10" in its title, then
			// re-checks whether to keep offering it.
			if (BattleHelper.unlockHeroSkill(10)) {
				panel.heroActor.getState().setAnimation(0, "lvup", false);
				panel.heroActor.getState().addAnimation(0, "idle", true, 0.5f);

				long reward = hs.sumRewardsAhead();

				GameProfile gp = ServiceLocator.instance().getInstance(GameProfile.class);
				if (reward > 0 && gp.player.getCoins() >= reward) {
					panel.showLevelUpPopup(reward);
				} else {
					panel.hideLevelUpPopup();
				}
			}
		} else if (target == panel.heroActor) {
			panel.hideHeroEffect();
			ServiceLocator.instance().getInstance(GameController.class).screen.getHud().showHeroData();
		} else if (target == panel.reviveButton) {
			GameProfile gp = ServiceLocator.instance().getInstance(GameProfile.class);
			ServiceLocator.instance().getInstance(MusicManager.class).playClickSound();

			int min = gp.player.swordman.getRest();
			if (min > 0) {
				// remaining seconds rounded up to whole minutes
				min = (min + 59) / 60;
				// For example, 61 s of rest becomes 2 minutes and 60 s becomes 1. That count goes
				// both into the message and into the ReviveRunnable handed to the confirm dialog.
				panel.parentPanel.getOwner().getGame().showConfirm(BattleHelper.getFormattedText("tip_revive_swordman", min), 
						new ReviveRunnable(this, gp, min));
			} else {
				// With no countdown, the click flips the rest flag and refresh updates the toggle
				// to match.
				gp.player.swordman.setRest(!gp.player.swordman.isRest());
				panel.refresh();
			}
		} else if (target == panel.prestigeButton) {
			ServiceLocator.instance().getInstance(MusicManager.class).playClickSound();
			panel.parentPanel.getOwner().getGame().openPrestige();
		}
	}
	

}
