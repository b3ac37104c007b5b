/*
 * Handles the time returned for a stage-result check. It always clears the dialog's loading flag
 * first. With a time that the battle state does not find overdue, it hides the overlay, refreshes
 * and shows the result, and stores that time as the new start time. An overdue or missing time
 * counts as a failed check on the looked-up profile, and every path ends by posting event 1007.
 */
package com.c.a.a.dialog;

import com.c.a.a.assets.CalendarListener;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.battle.BattleState;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import java.util.Calendar;

class ClockSyncCallback implements CalendarListener {
	final StageResultDialog screen;
	private final BattleState timer;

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
				ServiceLocator.get().getInstance(GameProfile.class).player.timeCheckFailures += 1;
				this.screen.gameScreen.onTimeCheckFailed();
			}
		} else {
			// A null time also counts as a failure, but unlike the overdue branch it leaves the
			// result overlay visible and does not call onTimeCheckFailed on the game screen.
			ServiceLocator.get().getInstance(GameProfile.class).player.timeCheckFailures += 1;
		}

		ServiceLocator.get().getInstance(EventBus.class).post(1007, null);
	}

	ClockSyncCallback (StageResultDialog screen, BattleState timer) {
		this.screen = screen;
		this.timer = timer;
	}
}
