/*
 * Completes a single-dragon claim once the server replies. It measures how long the dragon has
 * farmed, from the plot's start time to the reply's time, and turns that into coins through
 * calcStageReward and into a diamond count. It credits both through one of two pairs of player
 * methods chosen by inForeignLand and shows a text and an animation on the HUD. It then restarts
 * the plot, refreshes the panel and posts four events with no payload.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.c.a.a.assets.AnimationCache;
import com.c.a.a.assets.GameController;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.battle.ActivityRecord;
import com.c.a.a.battle.PetRecord;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.effect.ConnectListener;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.game.data.HeroConfig;
import com.privodex.game.data.AnimationDef;

class ClaimCallback implements ConnectListener {
	final ClaimClickListener listener;
	private final GameProfile playerData;
	private final HeroConfig dragonData;

	ClaimCallback(ClaimClickListener claimClickListener, GameProfile profile, HeroConfig hero) {
		this.listener = claimClickListener;
		this.playerData = profile;
		this.dragonData = hero;
	}

	@Override
	public void onSuccess(ActivityRecord activityRecord) {
		PetRecord petRecord = playerData.player.getFarmingPlot(dragonData.monsterId);

		// A missing plot skips everything, including the restart, the refresh and the sound.
		if (petRecord != null) {
			// Elapsed seconds, clamped at zero and capped at the stage's farmingTime: a start of 0
			// and a reply time of 9,000,000 ms give 9000 s, capped to 7200 when farmingTime is
			// 7200.
			int farmTimeStep = Math.min(
					(int) Math.max(0, (activityRecord.time - petRecord.startTime) / 1000),
					listener.panel.dragon.farmingTime
			);
			int farmMinute = farmTimeStep / 60;

			long revenue = BattleHelper.calcStageReward(listener.panel.dragon, dragonData, farmMinute);
			// One diamond per full 120 minutes through integer division, so 90 minutes give 0 and
			// 120 give 1.
			int numDiamond = Math.round(farmMinute / 120);

			// Reaching the cap adds one more, so the capped 7200-second example yields 2 diamonds,
			// the same count FarmingPanel displays.
			if (farmTimeStep == listener.panel.dragon.farmingTime) {
				numDiamond++;
			}

			// With zero revenue nothing is credited or shown, yet the plot still restarts below.
			if (revenue > 0) {
				if (playerData.player.inForeignLand) {
					playerData.player.addCoins(revenue, 5);
					playerData.player.addPinkDiamondSrc(numDiamond, 7);
					listener.panel.screen.getGameApp().getHud().showText(
							BattleHelper.getFormattedText("tip_get_farming_revenues", BattleHelper.formatLargeNumber(
									revenue)), Color.WHITE
					);
					AnimationDef animDef = playerData.spriteRes.get("diamondp_light");
					Animation<TextureRegion> anim = ServiceLocator.getInjector().getInstance(AnimationCache.class).createAnimation(
							animDef);
					ServiceLocator.getInjector().getInstance(GameController.class).screen.getHud().showAnimation(
							anim,
							numDiamond
					);
				} else {
					playerData.player.addTraceSrc1(revenue, 5);
					playerData.player.addDiamonds(numDiamond, 5);
					listener.panel.screen.getGameApp().getHud().showText(
							BattleHelper.getFormattedText("tip_get_farming_revenues", BattleHelper.formatLargeNumber(
									revenue)), Color.WHITE
					);
					AnimationDef animDef = playerData.spriteRes.get("diamond_light");
					Animation<TextureRegion> anim = ServiceLocator.getInjector().getInstance(AnimationCache.class).createAnimation(
							animDef);
					ServiceLocator.getInjector().getInstance(GameController.class).screen.getHud().showAnimation(
							anim,
							numDiamond
					);
				}
			}

			playerData.player.restartFarming(dragonData.monsterId);

			listener.panel.refresh();
			listener.panel.screen.farmingPanel.update(listener.panel.dragon);

			ServiceLocator.getInjector().getInstance(MusicManager.class).playSound("sfx_purchase_coin.mp3");
			ServiceLocator.getInjector().getInstance(EventBus.class).post(1030, null);
			ServiceLocator.getInjector().getInstance(EventBus.class).post(1016, null);
			ServiceLocator.getInjector().getInstance(EventBus.class).post(1007, null);
			ServiceLocator.getInjector().getInstance(EventBus.class).post(2003, null);
		}
	}

	@Override
	public void onFailure(ActivityRecord activityRecord) {
	}
}
