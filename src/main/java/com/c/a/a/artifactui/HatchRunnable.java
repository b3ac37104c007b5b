/*
 * Runs when the egg wobble ends. It re-enables the egg, rolls the reward for the chapter's stored
 * egg value and sends it through ServerSyncService, leaving the payout to HatchCallback. The roll
 * happens here, before the sync, so the same rewardType and amount reach applyReward.
 */
package com.c.a.a.artifactui;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.DragonConfig;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.battle.ActionParams;
import com.game.data.DragonEggLevel;
import com.c.a.a.effect.ServerSyncService;

class HatchRunnable implements Runnable {
    final ButtonClickListener panel;

    private final GameProfile gameData;

    HatchRunnable(final ButtonClickListener panel, final GameProfile gameData) {
        this.panel = panel;
        this.gameData = gameData;
    }

    @Override
    public void run() {
        // Re-enabled first, so the egg accepts taps again whatever the sync does.
        this.panel.panel.eggImage.setTouchable(Touchable.enabled);
        final int id = this.panel.panel.chapter.id;
        // Read when the wobble ends, not at tap time.
        final int value = this.gameData.player.chapterEggs.get(id, 0);
        final DragonEggLevel eggLevel = this.gameData.colorDragons.get(this.gameData.player.colorDragonLevel.get());
        int eggDiamond;
        int e;
        // diamond eggs pay the level's diamonds; color eggs roll a reward type first
        if (value == 1) {
            eggDiamond = eggLevel.eggDiamond;
            e = 0;
        }
        else if (value == 3) {
            eggDiamond = eggLevel.eggDiamond;
            e = 0;
        }
        else {
            // Roll 1 draws a gem id from bossDrops, and rolls 2 and 3 set 5, though applyReward
            // uses its own fixed 5 for those items. Any other roll doubles eggDiamond, e.g. 10
            // becomes 20 diamonds.
            e = DragonConfig.orbDrops.pickItem();
            if (e == 1) {
                eggDiamond = DragonConfig.bossDrops.pickItem();
            }
            else if (e == 2 || e == 3) {
                eggDiamond = 5;
            }
            else {
                eggDiamond = eggLevel.eggDiamond * 2;
            }
        }
        final ServerSyncService syncService = ServiceLocator.injector().getInstance(ServerSyncService.class);
        // Action 10 carries the egg value, the reward type and the amount, with the amount widened
        // to float.
        final ActionParams actionParams = new ActionParams(10);
        actionParams.paramInt1 = value;
        actionParams.paramInt2 = e;
        actionParams.paramFloat1 = eggDiamond;
        syncService.send(actionParams, false, new HatchCallback(this, this.gameData, id, value, e, eggDiamond));
    }
}
