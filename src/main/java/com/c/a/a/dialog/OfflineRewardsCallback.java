/*
 * Handles the server reply to an offline-reward claim sent by OfflineRewardsDialog.requestRefresh.
 * On success it hides the dialog, then credits the dialog's rewardAmount and shows a tip with the
 * formatted amount. The amount goes to coins in the foreign land and through addTraceSrc1
 * otherwise. It then plays the coin sound and posts events 1016 and 1007.
 */
package com.c.a.a.dialog;

import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.effect.ConnectListener;
import com.c.a.a.battle.ActivityRecord;

class OfflineRewardsCallback implements ConnectListener {

	private final GameProfile player;
	final OfflineRewardsDialog dialog;

	OfflineRewardsCallback(OfflineRewardsDialog offlineRewardsDialog, GameProfile gameProfile) {
		this.dialog = offlineRewardsDialog;
		this.player = gameProfile;
	}

	@Override
	public void onSuccess(ActivityRecord gameActivity) {
		this.dialog.hide();
		// Both this branch and updateRewards choose by inForeignLand, so the wealth type named in
		// the tip matches the one credited here.
		if (this.player.player.inForeignLand) {
			this.player.player.addCoins(this.dialog.rewardAmount.getValue(), 4);
			BattleHelper.showTip(BattleHelper.getFormattedText("tip_get_something", new Object[]{BattleHelper.getLocalizedText("text_silver_coin_wealth") + " " + BattleHelper.formatLargeNumber(this.dialog.rewardAmount.getValue())}));
		} else {
			this.player.player.addTraceSrc1(this.dialog.rewardAmount.getValue(), 6);
			BattleHelper.showTip(BattleHelper.getFormattedText("tip_get_something", new Object[]{BattleHelper.getLocalizedText("text_coin_wealth") + " " + BattleHelper.formatLargeNumber(this.dialog.rewardAmount.getValue())}));
		}
		ServiceLocator.getInjector().getInstance(MusicManager.class).playSound("sfx_purchase_coin.mp3");
		ServiceLocator.getInjector().getInstance(EventBus.class).post(1016, null);
		ServiceLocator.getInjector().getInstance(EventBus.class).post(1007, null);
	}

	@Override
	public void onFailure(ActivityRecord gameActivity) {
	}
}
