/*
 * Completes a color dragon level-up once the server accepts the request. On success it charges the
 * current level's levelupCost, in diamonds below level 3 and in pink diamonds from 3 up. Only if
 * that charge goes through does it raise colorDragonLevel by one, refresh the panel, show a tip,
 * play a sound and post events 1016 and 1007. Failure does nothing.
 */
package com.c.a.a.battle;

import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.effect.ConnectListener;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.game.data.DragonEggLevel;

class UpgradeCallback implements ConnectListener {
	final UpgradeClickListener listener;
	private final DragonEggLevel levelInfo;
	private final GameProfile gameProfile;

	UpgradeCallback(UpgradeClickListener upgradeClickListener, DragonEggLevel DragonEggLevel,
			GameProfile DiaContainer) {
		listener = upgradeClickListener;
		levelInfo = DragonEggLevel;
		gameProfile = DiaContainer;
	}

	@Override
	public void onSuccess(ActivityRecord _data) {
		boolean res = false;
		// The same level 3 threshold is used by UpgradeClickListener, so the currency checked
		// before sending is the one spent here.
		if (levelInfo.level < 3) {
			res = gameProfile.player.spendDiamonds(levelInfo.levelupCost, 17);
		} else {
			res = gameProfile.player.spendPinkDiamond(levelInfo.levelupCost, 11);
		}
		
		// If the spend fails, the level, panel and events are all left untouched.
		if (res) {
			gameProfile.player.colorDragonLevel.add(1);
			listener.panel.refresh();
			BattleHelper.showTip(BattleHelper.getLocalizedText("text_levelup"));
			ServiceLocator.getInjector().getInstance(MusicManager.class).playSound("sfx_upgrade_epic_artifact.mp3");
			ServiceLocator.getInjector().getInstance(EventBus.class).post(1016, null);
			ServiceLocator.getInjector().getInstance(EventBus.class).post(1007, null);
		}
	}

	@Override
	public void onFailure(ActivityRecord _data) {
	}
}
