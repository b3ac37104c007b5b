/*
 * Receives the server time requested by EndlessDialog.confirmStart. A null calendar means the time
 * could not be fetched, so a tip is shown and nothing starts.
 */
package com.c.a.a.ui;

import com.c.a.a.assets.CalendarListener;
import com.c.a.a.battle.BattleState;
import com.c.a.a.effect.BattleHelper;
import com.framework.core.service.ServiceLocator;
import java.util.Calendar;

class InternetTimeCallback implements CalendarListener {
	final EndlessDialog owner;

	InternetTimeCallback(EndlessDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onCalendar(Calendar aCalendar) {
		if (aCalendar == null) {
			BattleHelper.showTip(BattleHelper.getLocalizedText("tip_cannot_get_internet_time"));
		} else {
			BattleState sd = ServiceLocator.get().getInstance(BattleState.class);
			// startEndless runs before startTime is stored, so anything it does synchronously
			// still sees the previous startTime.
			owner.startEndless();
			sd.startTime = aCalendar.getTimeInMillis();
		}
	}
}
