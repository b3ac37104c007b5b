/*
 * Does the same time check as ClockSyncCallback, but counts failures on the profile passed to the
 * constructor instead of looking it up at call time. It clears loading, then either shows the
 * result and stores the new start time, or records a failure. It always posts event 1007 at the
 * end.
 */
package com.c.a.a.dialog;

import com.c.a.a.assets.CalendarListener;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.battle.BattleState;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import java.util.Calendar;

class ClockSyncCallbackWithData implements CalendarListener {
  final StageResultDialog screen;
  private final BattleState timer;
  private final GameProfile playerData;

  @Override
  public void onCalendar (Calendar time) {
    this.screen.loading = false;

    if (time != null) {
      this.screen.resultOverlay.setVisible(false);

      if (!this.timer.isOverdue(time.getTimeInMillis())) {
        this.screen.refreshButtons();
        this.screen.showResult();
        this.timer.startTime = time.getTimeInMillis();
      } else {
        this.playerData.player.timeCheckFailures += 1;
        this.screen.gameScreen.onTimeCheckFailed();
      }
    } else {
      // A null time only raises the failure counter; the overlay stays up and the game screen is
      // not told.
      this.playerData.player.timeCheckFailures += 1;
    }

    ServiceLocator.get().getInstance(EventBus.class).post(1007, null);
  }

  ClockSyncCallbackWithData (StageResultDialog screen, BattleState timer, GameProfile playerData) {
    this.screen = screen;
    this.timer = timer;
    this.playerData = playerData;
  }
}
