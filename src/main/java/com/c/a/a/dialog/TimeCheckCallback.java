/*
 * Finishes leaving a battle once TimeCheckTask has asked for the server time. The pause menu is
 * hidden first, on every outcome. A missing time counts against the battle state and an overdue
 * time only shows a tip; only a valid, not overdue time runs the exit steps. Those steps match the
 * ones TimeCheckTask runs when the battle is not locked, so a change to one belongs in the other
 * too.
 */
package com.c.a.a.dialog;

import com.c.a.a.battle.BattleState;
import com.c.a.a.assets.CalendarListener;
import com.c.a.a.assets.GameController;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.GameState;
import com.c.a.a.assets.PaymentManager;
import com.c.a.a.system.MessageEvent;
import com.c.a.a.effect.BattleHelper;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.core.FrameLimiter;
import java.util.Calendar;

class TimeCheckCallback implements CalendarListener {
    final TimeCheckTask task;
    private final GameProfile profile;
    private final BattleState state;

    TimeCheckCallback(TimeCheckTask timeCheckTask, GameProfile gameProfile, BattleState battleState) {
        this.task = timeCheckTask;
        this.profile = gameProfile;
        this.state = battleState;
    }

    @Override
    public void onCalendar(Calendar calendar) {
        this.task.listener.menu.game.menuDialog.hide();
        if (calendar == null) {
            GameProfile gameProfile = this.profile;
            // Each failed time lookup adds one to overdueCount before the tip is shown and event
            // 1007 is posted.
            this.state.overdueCount++;
            BattleHelper.showTip(BattleHelper.getLocalizedText("tip_cannot_get_internet_time"));
            ServiceLocator.injector().getInstance(EventBus.class).post(1007, null);
        } else if (this.state.isOverdue(calendar.getTimeInMillis())) {
            BattleHelper.showTip(BattleHelper.getLocalizedText("tip_sync_time_error"));
        } else {
            // The battle flag is cleared before the failure log and the message dispatch, in the
            // same order as the unlocked path.
            GameState.battleInProgress = false;
            ServiceLocator.injector().getInstance(PaymentManager.class).logChapterFail(this.state.missionData.id, this.state.stageIndex, "exit");
            MessageEvent msg = MessageEvent.of(20);
            ServiceLocator.injector().getInstance(GameController.class).systemRegistry.dispatch(msg);
            ServiceLocator.injector().getInstance(EventBus.class).post(1024, null);
            ServiceLocator.injector().getInstance(FrameLimiter.class).setFrameRate(60.0f);
        }
    }
}
