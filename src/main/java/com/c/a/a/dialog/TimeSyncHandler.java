/*
 * Handles the server time fetched for a battle restart. A missing or overdue time only shows a
 * tip. A valid time dispatches message 19 and then records that time as the battle's start.
 */
package com.c.a.a.dialog;

import com.c.a.a.battle.BattleState;
import com.c.a.a.assets.CalendarListener;
import com.c.a.a.assets.GameController;
import com.c.a.a.system.MessageEvent;
import com.c.a.a.effect.BattleHelper;
import com.framework.core.service.ServiceLocator;
import java.util.Calendar;

class TimeSyncHandler implements CalendarListener {
    final RestartConfirmRunnable restart;

    TimeSyncHandler(RestartConfirmRunnable restart) {
        this.restart = restart;
    }

    @Override
    public void onCalendar(Calendar calendar) {
        // Hide the pause menu first so it closes on every outcome, including failure.
        this.restart.parent.menu.game.menuDialog.hide();
        if (calendar == null) {
            BattleHelper.showTip(BattleHelper.getLocalizedText("tip_cannot_get_internet_time"));
        } else if (ServiceLocator.injector().getInstance(BattleState.class).isOverdue(calendar.getTimeInMillis())) {
            BattleHelper.showTip(BattleHelper.getLocalizedText("tip_sync_time_error"));
        } else {
            MessageEvent event = MessageEvent.of(19);
            ServiceLocator.injector().getInstance(GameController.class).systemRegistry.dispatch(event);
            // startTime is written only on this success branch, and it is taken from the server
            // calendar rather than the device clock.
            ServiceLocator.injector().getInstance(BattleState.class).startTime = calendar.getTimeInMillis();
        }
    }
}
