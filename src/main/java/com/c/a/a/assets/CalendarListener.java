package com.c.a.a.assets;

import java.util.Calendar;

/**
 * Callback that receives a {@link Calendar}.
 */
public interface CalendarListener {

    /**
     * Called with a calendar instance.
     *
     * @param calendar the calendar object
     */
    void onCalendar(Calendar calendar);
}
