package com.c.a.a.dialog;

import com.c.a.a.assets.GameController;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.system.MessageEvent;
import com.framework.core.service.ServiceLocator;

/**
 * Confirm action of the restart prompt. While the battle is locked it first requests the server
 * time. Otherwise it hides the pause menu and dispatches event 19.
 */
class RestartConfirmRunnable implements Runnable {
    final MenuClickListener parent;

    RestartConfirmRunnable(MenuClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        if (BattleHelper.isBattleLocked()) {
            BattleHelper.requestServerTime(new TimeSyncHandler(this), true);
        } else {
            parent.menu.game.menuDialog.hide();
            MessageEvent event = MessageEvent.of(19);
            ServiceLocator.get().getInstance(GameController.class).systemRegistry.dispatch(event);
        }
    }
}
