/*
 * Hands the calendar from the notice button's server-time request, unchanged and possibly null, to
 * the date dialog.
 */
package com.c.a.a.ui;

import com.c.a.a.assets.CalendarListener;
import java.util.Calendar;

class ModeTimeCallback implements CalendarListener {
	final MenuClickListener owner;

	ModeTimeCallback(MenuClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onCalendar(Calendar aCalendar) {
		owner.owner.game.getGameApp().getUi().showDateDialog(aCalendar);
	}
}
