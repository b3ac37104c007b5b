package com.c.a.a.battle;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.effect.ServerSyncService;
import com.framework.core.service.ServiceLocator;
import com.game.data.DragonEggLevel;

class UpgradeClickListener extends ClickListener {
	final UpgradePanel panel;

	UpgradeClickListener(UpgradePanel upgradePanel) {
		panel = upgradePanel;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		// refresh selects the button at max level or while locked, and such clicks do nothing.
		if (panel.diamondButton.isSelected())
			return;

		GameProfile gameProfile = ServiceLocator.getInjector().getInstance(GameProfile.class);
		ServerSyncService serverSyncService = ServiceLocator.getInjector().getInstance(ServerSyncService.class);
		
		DragonEggLevel levelInfo = gameProfile.colorDragons.get(gameProfile.player.colorDragonLevel.get());
		if (levelInfo == null) {
			return;
		}
		
		DragonEggLevel nextInfo = gameProfile.colorDragons.get(levelInfo.level + 1);
		if (nextInfo == null) {
			// it is max level alrdy
			return;
		}

		boolean canBuy = false;
		// Levels below 3 are paid in diamonds and higher levels in pink diamonds, always against the
		// current level's levelupCost.
		if (levelInfo.level < 3) {
			canBuy = gameProfile.player.getDiamond() >= levelInfo.levelupCost;
		} else {
			// Pink diamond
			canBuy = gameProfile.player.getPinkDiamond() >= levelInfo.levelupCost;
		}

		if (canBuy) {
			// The action carries the level being left and the current stage. Progress changes only
			// in UpgradeCallback, after the server replies.
			ActionParams action = new ActionParams(14);
        	action.paramInt1 = levelInfo.level;
        	action.paramInt2 = gameProfile.player.getStage();
        	
    		serverSyncService.send(action, true, new UpgradeCallback(this, levelInfo, gameProfile));
		} else {
			// Only level 3 shows the pink diamond tip; every other shortfall, including diamonds
			// below level 3, gets the generic message.
			if (levelInfo.level == 3) {
				panel.owner.showPinkDiamondTip();
			} else {
				panel.owner.showDiamondNotEnough();
			}
		}
	}
}
