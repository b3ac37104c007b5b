/*
 * Handles a calendar result for BattleState. A null calendar restarts time sync with true, pauses
 * the game through GameController and shows the sync-error tip. A real time posts event 0x420 only
 * when owner.isOverdue reports that time as overdue.
 */
package com.c.a.a.battle;

import com.c.a.a.assets.CalendarListener;
import com.c.a.a.assets.GameController;
import com.c.a.a.effect.BattleHelper;
import com.privodex.game.security.TimeSyncManager;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;

import java.util.Calendar;

class TimeCheckListener implements CalendarListener {
    
    final BattleState owner;
    
    TimeCheckListener(BattleState parent) {
        owner = parent;
    }
    
    @Override
    public void onCalendar(Calendar cal) {
        // A null calendar is the failure case here, so no overdue check is made.
        if (cal == null) {
            ServiceLocator.get().getInstance(TimeSyncManager.class).startSync(true);
            ServiceLocator.get().getInstance(GameController.class).pause();
            BattleHelper.showTip(BattleHelper.getLocalizedText("tip_sync_time_error"));
        } else {
            if (owner.isOverdue(cal.getTimeInMillis())) {
                ServiceLocator.get().getInstance(EventBus.class).post(0x420, null);
            }
        }
    }
}
