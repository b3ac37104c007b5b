package com.c.a.a.assets;

import java.util.Calendar;

/**
 * Hands the server's date to the day reward page, as TopBar's pending notice does.
 */
class DayRewardOpener implements CalendarListener {
    final DialogManager owner;

    DayRewardOpener(DialogManager owner) {
        this.owner = owner;
    }

    @Override
    public void onCalendar(Calendar calendar) {
        owner.showDateDialog(calendar);
    }
}
