/*
 * Runs the exit-battle action from the pause menu. When the battle is locked, the decision is
 * deferred to TimeCheckCallback, which waits for the server time. Otherwise the battle is left at
 * once: the menu is hidden, the battle flag is cleared, the exit is logged as a chapter failure,
 * message 20 is dispatched, event 1024 is posted and the frame rate is set to 60.
 */
package com.c.a.a.dialog;

import com.c.a.a.battle.BattleState;
import com.c.a.a.assets.GameController;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.GameState;
import com.c.a.a.assets.PaymentManager;
import com.c.a.a.system.MessageEvent;
import com.c.a.a.effect.BattleHelper;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.core.FrameLimiter;

class TimeCheckTask implements Runnable {
    final MenuClickListener listener;

    TimeCheckTask(MenuClickListener menuClickListener) {
        this.listener = menuClickListener;
    }

    @Override
    public void run() {
        BattleState battleState = ServiceLocator.injector().getInstance(BattleState.class);
        GameProfile profile = ServiceLocator.injector().getInstance(GameProfile.class);
        if (BattleHelper.isBattleLocked()) {
            // Returning here leaves the menu open until the callback receives its time.
            BattleHelper.requestServerTime(new TimeCheckCallback(this, profile, battleState), true);
            return;
        }
        this.listener.menu.game.menuDialog.hide();
        GameState.battleInProgress = false;
        ServiceLocator.injector().getInstance(PaymentManager.class).logChapterFail(battleState.missionData.id, battleState.stageIndex, "exit");
        MessageEvent msg = MessageEvent.of(20);
        ServiceLocator.injector().getInstance(GameController.class).systemRegistry.dispatch(msg);
        ServiceLocator.injector().getInstance(EventBus.class).post(1024, null);
        ServiceLocator.injector().getInstance(FrameLimiter.class).setFrameRate(60.0f);
    }
}
