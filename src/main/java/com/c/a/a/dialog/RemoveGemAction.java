/*
 * Runs when the player accepts the remove-gem confirmation opened by RestoreMenuListener. It uses
 * the gem and attribute held by that listener's dialog.
 */
package com.c.a.a.dialog;

import com.c.a.a.assets.GameProfile;
import com.c.a.a.effect.BattleSimulator;
import com.framework.core.service.ServiceLocator;

class RemoveGemAction implements Runnable {
    private final GameProfile gameData;
    final RestoreMenuListener owner;

    RemoveGemAction(RestoreMenuListener owner, GameProfile gameData) {
        this.owner = owner;
        this.gameData = gameData;
    }

    public void run() {
        // These four thresholds match the ones checked before the confirmation opened. They are
        // checked again because balances can change while it is showing; if any falls short,
        // nothing happens.
        if(gameData.player.getDiamond() >= 100 && gameData.player.getFragment() >= 50 && gameData.player.getItemCount(5002) >= 40 && gameData.player.getItemCount(5003) >= 30) {
            // All four costs are deducted only when removeUnit returns true; then the dialog hides
            // and the troop slot refreshes.
            if(ServiceLocator.current().getInstance(BattleSimulator.class).removeUnit(owner.dialog.gem, owner.dialog.attribute)) {
                gameData.player.spendDiamonds(100, 18);
                gameData.player.spendFragment(50);
                gameData.player.consumeItem(5002, 40);
                gameData.player.consumeItem(5003, 30);
                owner.dialog.hide();
                // The appraisal dialog is only refreshed when the screen holds one.
                if(owner.dialog.screen.gemAppraisalDialog != null) {
                    owner.dialog.screen.gemAppraisalDialog.showGem(owner.dialog.gem, true);
                }
            }

        }
    }
}
