/*
 * Counts bad time results on the owning BattleState's overdueCount. A null calendar only adds to
 * that count. An overdue time also logs to stderr and raises the shared SyncMonitor.errorCount,
 * and past a limit it restarts time sync and pauses the game.
 */
package com.c.a.a.battle;

import com.c.a.a.assets.CalendarListener;
import com.c.a.a.assets.GameController;
import com.game.app.core.assets.SyncMonitor;
import com.privodex.game.security.TimeSyncManager;
import com.framework.core.service.ServiceLocator;

import java.util.Calendar;

class TimeSyncListener implements CalendarListener {
    
    final BattleState owner;
    
    TimeSyncListener(BattleState parent) {
        owner = parent;
    }
    
    @Override
    public void onCalendar(Calendar cal) {
        if (cal == null) {
            owner.overdueCount++;
        } else {
            if (owner.isOverdue(cal.getTimeInMillis())) {
                owner.overdueCount++;
                System.err.println("syncError");
                // Post-increment compares the old value, so sync restarts once errorCount was
                // already above 5. Starting from 0, that first happens on the seventh overdue
                // result.
                if (SyncMonitor.errorCount++ > 5) {
                    ServiceLocator.get().getInstance(TimeSyncManager.class).startSync(true);
                    ServiceLocator.get().getInstance(GameController.class).pause();
                }
            }
        }
    }
}
