/*
 * Callback for a network time request: a null time shows the cannot-get-internet-time tip, and any
 * other time completes the stage.
 */
package com.c.a.a.dialog;

import com.c.a.a.assets.CalendarListener;
import com.c.a.a.effect.BattleHelper;
import java.util.Calendar;

class NetworkTimeCallback implements CalendarListener {
	final StageResultDialog screen;

	@Override
	public void onCalendar(Calendar time) {
		if (time == null) {
			BattleHelper.showTip(BattleHelper.getLocalizedText("tip_cannot_get_internet_time"));
		} else {
			this.screen.completeStage();
		}
	}

	NetworkTimeCallback(StageResultDialog screen) {
		this.screen = screen;
	}
}
