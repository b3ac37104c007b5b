/*
 * Builds the daily-reward dialog as a grid of six claimable panels and grants their rewards in
 * order. A panel click reaches claimReward through DayRewardClickListener once the server has
 * confirmed a new day. claimReward pays out the reward, advances dayRewardCount, stores the claim
 * day and calls updateDays. updateDays then recomputes which single panel, if any, can be clicked.
 * The profile's dayRewardCount and lastRewardDay are the state all three share.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.SnapshotArray;
import com.framework.core.ui.ActorGrid;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.AnimationCache;
import com.c.a.a.assets.DialogManager;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.MusicManager;
import com.game.data.ItemInfo;
import com.game.data.HeroConfig;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.effect.BattleSimulator;
import com.c.a.a.battle.ArtifactStats;
import com.c.a.a.battle.GemInfo;
import com.privodex.game.data.AnimationDef;

import java.util.Calendar;

public class DayRewardPage extends BaseDialog {
	/**
	 * Shared by every panel; the listener tells them apart by the actor on the event, not by
	 * separate instances.
	 */
	ClickListener dayClickListener = new DayRewardClickListener(this);
	DialogManager gameScreen;
	ActorGrid rewardGrid;

	public DayRewardPage(DialogManager gameScreen) {
		super(gameScreen.getSkin());
		this.gameScreen = gameScreen;
		buildLayout7();
	}

	private void buildLayout7() {
		Table layoutTable = new Table();

		rewardGrid = new ActorGrid(2, 3);
		rewardGrid.setSpacing(80f, 30f);

		// Text keys count from 0 but drawable names from 1, so panel 0 gets tip_reward_day0 with
		// day_reward1. Its index j is what claimReward compares against dayRewardCount.
		for (int j = 0; j < 6; ++j) {
			String rewardInfoText = BattleHelper.getLocalizedText("tip_reward_day" + j);
			Drawable rewardDrawable = skin.getDrawable("day_reward" + (j + 1));
			RewardClaimPanel rewardPanel = new RewardClaimPanel(this, rewardInfoText, rewardDrawable, j);
			rewardPanel.addListener(dayClickListener);
			rewardGrid.addActor(rewardPanel);
		}

		layoutTable.add(rewardGrid).expand().center();
		setContent(layoutTable, 90, 40, 30, 40);
		clearButtons();
		setPreferredSize(700, 480);
		setMessage(BattleHelper.getLocalizedText("tip_day_reward_title"));
	}

	/**
	 * The calendar holds the server time already checked as a new day. The switch runs only when
	 * index equals dayRewardCount, so rewards come strictly in order. The count increment, day
	 * store and refresh below run on every call.
	 */
	void claimReward(int index, Calendar calendar) {
		int dayOfYear = calendar.get(6);
		ServiceLocator.get().getInstance(MusicManager.class).playClickSound();
		GameProfile profile = ServiceLocator.get().getInstance(GameProfile.class);
		if (profile.player.dayRewardCount == index) {
			switch (profile.player.dayRewardCount) {
				case 0:
					// owners of the pet get coins instead of its egg
					if (profile.player.dragonLevels.containsKey(2)) {
						profile.player.addTraceSrc1(10000L, 1);
						ServiceLocator.get().getInstance(MusicManager.class).playSound("sfx_purchase_coin.mp3");
						BattleHelper.showTip(BattleHelper.getFormattedText("tip_get_something", new Object[]{BattleHelper
								.getLocalizedText("text_coin_wealth") + " " + BattleHelper.formatLargeNumber(10000L)}));
					} else {
						ArtifactStats artifactStats = ServiceLocator.get().getInstance(ArtifactStats.class);
						HeroConfig heroConfig = profile.pets.get(2);
						float hatchTime = heroConfig.hatchTime;
						// The artifact's decrease fraction shortens the pet's hatch time,
						// truncated to int: a hatch time of 100 with a decrease of 0.25 gives (1 -
						// 0.25) * 100 = 75.
						int accelerateTime = (int) ((1.0F - artifactStats.eggInbucationDecrease) * hatchTime);
						// Incubation is zero only when the courage wand is both owned and active;
						// otherwise the shortened time applies.
						int incubationTime = profile.player.hasCourageWand() && profile.player.isCourageWandActive() ? 0 : accelerateTime;
						profile.player.setDragonLevel(heroConfig.monsterId, 0);
						profile.player.setIncubation(heroConfig.monsterId, incubationTime);
						ServiceLocator.get().getInstance(MusicManager.class).playSound("sfx_purchase_egg.mp3");
						BattleHelper.showTip(BattleHelper.getFormattedText("tip_purchase_egg_success", new Object[]{BattleHelper
								.getLocalizedText(heroConfig.name)}));
					}
					break;
				case 1:
					profile.player.addTraceSrc1(200000L, 1);
					ServiceLocator.get().getInstance(MusicManager.class).playSound("sfx_purchase_coin.mp3");
					BattleHelper.showTip(BattleHelper.getFormattedText("tip_get_something", new Object[]{BattleHelper
							.getLocalizedText("text_coin_wealth") + " " + BattleHelper.formatLargeNumber(200000L)}));
					ServiceLocator.get().getInstance(EventBus.class).post(1016, null);
					gameScreen.showBackgroundDialog();
					break;
				case 2:
					profile.player.addDiamonds(100, 1);
					// The diamond light animation is shown with the granted amount, 100 here and
					// 300 in case 4.
					AnimationDef lightDef = profile.spriteRes.get("diamond_light");
					Animation<TextureRegion> animation = ServiceLocator.get().getInstance(AnimationCache.class).createAnimation(lightDef);
					gameScreen.getGameApp().getHud().showAnimation(animation, 100);
					ServiceLocator.get().getInstance(MusicManager.class).playSound("sfx_diamond.mp3");
					ServiceLocator.get().getInstance(EventBus.class).post(1016, null);
					break;
				case 3:
					ItemInfo gemNameInfo = profile.gemNames.get(1);
					// With no gem name configured for id 1, nothing is granted for this day,
					// though the count still advances below.
					if (gemNameInfo != null) {
						BattleSimulator simulator = ServiceLocator.get().getInstance(BattleSimulator.class);
						GemInfo gem = profile.player.gemForge.addGem(1, 0);
						// The new gem's attributes are replaced by one unit built from
						// gemAttributes entry 2.
						gem.clearAttrs();
						gem.addAttr(simulator.createUnit(profile.gemAttributes.get(2)));
						// The gain is a random value from 300000 to 400000, both ends included.
						gem.applyGain((long) MathUtils.random(300000, 400000));
						// The gem goes into the forge only when a slot is free.
						if (profile.player.gemForge.hasEmptySlot()) {
							profile.player.gemForge.addToForge(gem);
						}

						BattleHelper.showTip(BattleHelper.getFormattedText("tip_get_something", new Object[]{BattleHelper
								.getLocalizedText(gemNameInfo.name)}));
						ServiceLocator.get().getInstance(MusicManager.class).playSound("sfx_collect_gem.mp3");
					}
					break;
				case 4:
					profile.player.addDiamonds(300, 1);
					AnimationDef rewardLightDef = profile.spriteRes.get("diamond_light");
					Animation<TextureRegion> rewardAnimation = ServiceLocator.get().getInstance(AnimationCache.class).createAnimation(rewardLightDef);
					gameScreen.getGameApp().getHud().showAnimation(rewardAnimation, 300);
					ServiceLocator.get().getInstance(MusicManager.class).playSound("sfx_diamond.mp3");
					ServiceLocator.get().getInstance(EventBus.class).post(1016, null);
					break;
				case 5:
					ItemInfo bonusGemName = profile.gemNames.get(999);
					if (bonusGemName != null) {
						BattleSimulator bonusSimulator = ServiceLocator.get().getInstance(BattleSimulator.class);
						GemInfo bonusGem = profile.player.gemForge.addGem(999, 0);
						bonusGem.clearAttrs();
						// The final-day gem gets two attributes, entries 1 and 2, and a higher
						// gain range of 400000 to 500000.
						bonusGem.addAttr(bonusSimulator.createUnit(profile.gemAttributes.get(1)));
						bonusGem.addAttr(bonusSimulator.createUnit(profile.gemAttributes.get(2)));
						bonusGem.applyGain((long) MathUtils.random(400000, 500000));
						if (profile.player.gemForge.hasEmptySlot()) {
							profile.player.gemForge.addToForge(bonusGem);
						}

						BattleHelper.showTip(BattleHelper.getFormattedText("tip_get_something", new Object[]{BattleHelper
								.getLocalizedText(bonusGemName.name)}));
						ServiceLocator.get().getInstance(MusicManager.class).playSound("sfx_collect_gem.mp3");
					}
			}
		}

		// Storing the server day of year is what makes updateDays keep every panel disabled until
		// the date changes.
		profile.player.dayRewardCount++;
		profile.player.lastRewardDay = dayOfYear;
		updateDays(calendar);
		ServiceLocator.get().getInstance(EventBus.class).post(1007, null);
		// After the sixth claim, the boss screen board's pending notice is removed, but only if
		// that screen exists.
		if (profile.player.dayRewardCount >= 6 && gameScreen.getGameApp().getBossScreen() != null) {
			gameScreen.getGameApp().getBossScreen().getBoard().removePendingNotice();
		}
	}

	/**
	 * Every panel is first disabled, and those below dayRewardCount are marked claimed. Then at
	 * most one panel is enabled. Example: with count 2 and a last reward day of 100, on day 100
	 * panels 0 and 1 show as claimed and none is enabled; on day 101 panel 2 becomes enabled.
	 */
	public void updateDays(Calendar calendar) {
		GameProfile profile = ServiceLocator.get().getInstance(GameProfile.class);
		int lastClaimDay = profile.player.lastRewardDay;
		int today = calendar.get(6);
		SnapshotArray children = rewardGrid.getChildren();

		for (int j = 0; j < children.size; ++j) {
			RewardClaimPanel rewardPanel = (RewardClaimPanel) children.get(j);
			rewardPanel.setDisabled(true);
			rewardPanel.setClaimed(profile.player.dayRewardCount > j);
		}

		// only the next unclaimed day can be taken, and only once per day
		if (lastClaimDay != today && profile.player.dayRewardCount < children.size) {
			// Once the count reaches the number of panels the guard skips this, so after the sixth
			// claim every panel stays disabled.
			RewardClaimPanel currentPanel = (RewardClaimPanel) children.get(profile.player.dayRewardCount);
			currentPanel.setDisabled(false);
		}

	}
}
