/*
 * Confirm action for the prestige button when an egg is uncleared. While a battle has started it
 * only shows a localized message. Otherwise it sends action 17 with the current stage and swordman
 * level, and PrestigeButtonCallback handles the reply. The config-loaded flag is not read here;
 * PrestigeButtonListener checked it before creating this task.
 */
package com.c.a.a.dialog;

import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.battle.ActionParams;
import com.c.a.a.battle.BattleState;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.effect.ServerSyncService;

class PrestigeButtonEggTask implements Runnable {
    final PrestigeButtonListener buttonListener;
    private final GameProfile state;

    PrestigeButtonEggTask(PrestigeButtonListener buttonListener, GameProfile state) {
        this.buttonListener = buttonListener;
        this.state = state;
    }

    @Override
    public void run() {
        BattleState battle = ServiceLocator.injector().getInstance(BattleState.class);
        if (battle.started) {
            buttonListener.panel.game.getGameApp().getHud().showMessage(BattleHelper.getLocalizedText("tip_cannot_prestige_in_battle"));
        } else {
            ServerSyncService syncService = ServiceLocator.injector().getInstance(ServerSyncService.class);
            ActionParams action = new ActionParams(17);
            action.paramInt1 = state.player.getStage();
            action.paramInt2 = state.player.swordman.getLevel();
            syncService.send(action, true, new PrestigeButtonCallback(this));
        }
    }
}
