/*
 * Confirm action for the advance button when no egg is uncleared. It does nothing until the config
 * is loaded, and shows a localized message while a battle has started. Otherwise it sends action
 * 17 with the player's stage and swordman level through ServerSyncService, and
 * PrestigeConfirmCallback handles the reply.
 */
package com.c.a.a.dialog;

import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.battle.ActionParams;
import com.c.a.a.battle.BattleState;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.effect.ServerSyncService;

class AdvancePrestigeConfirmTask implements Runnable {
    final AdvancePrestigeClickListener clickListener;
    private final GameProfile state;

    AdvancePrestigeConfirmTask(AdvancePrestigeClickListener clickListener, GameProfile state) {
        this.clickListener = clickListener;
        this.state = state;
    }

    @Override
    public void run() {
        BattleState battle = ServiceLocator.injector().getInstance(BattleState.class);
        if (com.c.a.a.assets.GameState.config.loaded) {
            // The battle flag is read when the task runs, not when it was built, so a battle begun
            // after the click still blocks the request.
            if (battle.started) {
                clickListener.panel.game.getGameApp().getHud().showMessage(BattleHelper.getLocalizedText("tip_cannot_prestige_in_battle"));
            } else {
                ServerSyncService syncService = ServiceLocator.injector().getInstance(ServerSyncService.class);
                ActionParams action = new ActionParams(17);
                action.paramInt1 = state.player.getStage();
                action.paramInt2 = state.player.swordman.getLevel();
                syncService.send(action, true, new PrestigeConfirmCallback(this));
            }
        }
    }
}
