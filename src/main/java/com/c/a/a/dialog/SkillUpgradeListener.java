/*
 * Level-up click handler for a dragon. It charges the cost, levels the dragon, records the upgrade
 * in the player profile, broadcasts message 15 with the dragon as sender, then refreshes the
 * owner.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.c.a.a.assets.GameProfile;
import com.game.data.HeroLevel;
import com.c.a.a.system.MessageEvent;
import com.c.a.a.battle.ArtifactStats;
import com.c.a.a.battle.HeroStats;
import com.framework.core.service.ServiceLocator;

class SkillUpgradeListener extends ClickListener {
	final DragonInfoPanel item;

	SkillUpgradeListener(DragonInfoPanel item) {
		this.item = item;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		// Clicks do nothing while the owner's action button is selected.
		if (!item.owner.actionButton.isSelected()) {
			boolean canUpgrade;
			GameProfile gameData = ServiceLocator.getInjector().getInstance(
					GameProfile.class);
			HeroLevel nextLevelInfo = item.owner.dragon.getCurrentLevel();
			ArtifactStats artifactStats = ServiceLocator.getInjector().getInstance(
					ArtifactStats.class);
			HeroStats heroStats = ServiceLocator.getInjector().getInstance(
					HeroStats.class);

			// The cost is the current level's lockUntil. In foreign land it is paid in coin at the
			// full amount; otherwise it is paid in money reduced by the artifact discount and
			// truncated to long, so 1000 with a 0.25 discount gives 750.
			if (gameData.player.inForeignLand) {
				canUpgrade = gameData.player.spendCoin(nextLevelInfo.lockUntil, 2);
			} else {
				canUpgrade = gameData.player.spendMoney((long) (nextLevelInfo.lockUntil * (1 - artifactStats.petLevelupMoneyDecrease)), 1);
			}

			// Payment happens before levelUp, and once payment is accepted the owner is refreshed
			// even if levelUp returns false.
			if (canUpgrade) {
				if (item.owner.dragon.levelUp()) {
					gameData.player.upgradeDragon(item.owner.dragon.monsterId);

					MessageEvent msg = MessageEvent.of(15);
					msg.sender = item.owner.dragon;
					item.owner.owner.getGameApp().getGameState().systemRegistry.dispatch(msg);
				}
				item.owner.refresh();
			}
		}
	}
}
