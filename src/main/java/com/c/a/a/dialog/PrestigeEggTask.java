/*
 * While a battle has started it only shows a localized message. Otherwise it builds action 17 from
 * the player's current stage and swordman level and sends it, with a PrestigeEggCallback that
 * reacts to the reply.
 */
package com.c.a.a.dialog;

import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.battle.ActionParams;
import com.c.a.a.battle.BattleState;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.effect.ServerSyncService;

/**
 * Confirm action for the advance button when an egg is uncollected. It sends the same prestige
 * request as AdvancePrestigeConfirmTask.
 */
class PrestigeEggTask implements Runnable {
    final AdvancePrestigeClickListener clickListener;
    private final GameProfile state;

    PrestigeEggTask(AdvancePrestigeClickListener clickListener, GameProfile state) {
        this.clickListener = clickListener;
        this.state = state;
    }

    @Override
    public void run() {
        BattleState battle = ServiceLocator.injector().getInstance(BattleState.class);
        // The battle flag is read when the task runs, so a battle begun after the click still
        // stops the request. No config-loaded check happens here; AdvancePrestigeClickListener
        // made that check before creating the task.
        if (battle.started) {
            clickListener.panel.game.getGameApp().getHud().showMessage(BattleHelper.getLocalizedText("tip_cannot_prestige_in_battle"));
        } else {
            ServerSyncService syncService = ServiceLocator.injector().getInstance(ServerSyncService.class);
            ActionParams action = new ActionParams(17);
            action.paramInt1 = state.player.getStage();
            action.paramInt2 = state.player.swordman.getLevel();
            syncService.send(action, true, new PrestigeEggCallback(this));
        }
    }
}
