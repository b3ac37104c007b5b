/*
 * Handles a click on a hero slot by either reviving the slot's pet or levelling up its hero, and
 * ignores the click while the slot's level-up badge is active. The revive branch pays in pink
 * diamonds in foreign land and in diamonds otherwise, then dispatches message 25 and shows
 * feedback. The level-up branch pays coin, or money reduced by the artifact discount. It upgrades
 * when a next level exists and then refreshes the slots.
 */
package com.c.a.a.artifactui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.battle.ArtifactStats;
import com.c.a.a.battle.BattleState;
import com.c.a.a.assets.GameController;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.GameState;
import com.c.a.a.assets.ModeFlags;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.system.MessageEvent;
import com.game.data.HeroConfig;
import com.game.data.HeroLevel;
import com.c.a.a.effect.BattleHelper;

class ReviveListener extends ClickListener {
	final HeroSlot owner;
	private final int petId;

	ReviveListener(HeroSlot owner, int petId) {
		super();
		this.owner = owner;
		this.petId = petId;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		if (owner.levelUpBadge.isActive()) {
			return;
		}
		final BattleState state = ServiceLocator.injector().getInstance(BattleState.class);
		// The slot's pet is missing from the field: revive it, otherwise level up the slot's hero
		if (BattleHelper.getAlienTargetByIndex(petId) == null && state.getSlot(petId) != 0 && !GameState.inputBlocked) {
			final GameProfile profile = ServiceLocator.injector().getInstance(GameProfile.class);
			// A zero slot value already sent the click to the level-up branch; here the value is
			// the key into profile.pets.
			int id = state.getSlot(petId);
			final HeroConfig monster = profile.pets.get(id);
			boolean paySuccess;
			if(profile.player.inForeignLand){
				paySuccess=profile.player.spendPinkDiamond(10, 9);
			}else {
				paySuccess= profile.player.spendDiamonds(10, 1);
			}
			if (paySuccess) {
				MessageEvent message = MessageEvent.of(25);
				// The message carries the slot index in timestamp and the pet key in count.
				message.timestamp = petId;
				message.count = id;
				ServiceLocator.injector().getInstance(GameController.class).systemRegistry.dispatch(message);
				owner.screen.screen.getScreen().getApp().getHud().showText(BattleHelper.getFormattedText("tip_revive_success", new Object[] { BattleHelper.getLocalizedText(monster.name) }), Color.WHITE);
				ServiceLocator.injector().getInstance(EventBus.class).post(1016, null);
				ServiceLocator.injector().getInstance(MusicManager.class).playSound("sfx_revive_pet.mp3");
			} else {
				owner.screen.screen.getScreen().getApp().getHud().showWarning(BattleHelper.getLocalizedText("tip_noenough_diamond"));
			}
		} else {
			// A null user object makes this branch do nothing.
			HeroLevel monster = (HeroLevel) owner.getUserObject();

			if (monster != null) {
				GameProfile profile = ServiceLocator.injector().getInstance(GameProfile.class);
				HeroConfig id = profile.pets.get(monster.primaryDamage);
				ArtifactStats artifactStats = ServiceLocator.injector().getInstance(ArtifactStats.class);
				boolean paySuccess;
				if(profile.player.inForeignLand){
					paySuccess=profile.player.spendCoin(monster.lockUntil, 2);
				}else {
					// Example: lockUntil 1000 with a decrease of 0.2 gives a factor of 0.8 and a
					// cost of 800; the cast to long drops any fraction. Foreign land skips this
					// discount.
					float factor = 1.0F - artifactStats.petLevelupMoneyDecrease;
					long cost = (long) (monster.lockUntil * factor);
					paySuccess=profile.player.spendMoney(cost, 1);
				}
				if (paySuccess) {
					if (owner.screen.screen.getScreen().getApp().getHud().isToastShowing()) {
						owner.screen.screen.getScreen().getApp().getHud().hideToast();
					}
					// The upgrade and message 15 happen only when a next level exists, while the
					// slot refresh and sound below run after any successful payment.
					if (id.getNextLevel() != null) {
						if(profile.player.inForeignLand){
							profile.player.flameModel.setDragonLevel(id.monsterId, 1);
						}else {
							profile.player.upgradeDragon(id.monsterId);
						}
						MessageEvent message = MessageEvent.of(15);
						message.sender = id;
						ServiceLocator.injector().getInstance(GameController.class).addSystem(message);
						if (id.starLevel >= 5) {
							ModeFlags.addFlag(4);
						}
					}
					owner.screen.updateSlots();
					ServiceLocator.injector().getInstance(MusicManager.class).playUpgradeSound();
				}
			}
		}
	}
}
