/*
 * Carries the parsed time, possibly null, so the callback runs on the application thread via
 * postRunnable; parent is stored but run never reads it.
 */
package com.c.a.a.effect;

import com.c.a.a.assets.CalendarListener;

import java.util.Calendar;

class TimeSyncResultTask implements Runnable {
    final TimeSyncListener parent;

    private final CalendarListener callback;
    private final Calendar time;

    TimeSyncResultTask(TimeSyncListener parent, CalendarListener callback, Calendar time) {
        this.parent = parent;
        this.callback = callback;
        this.time = time;
    }

    @Override
    public void run() {
        callback.onCalendar(time);
    }
}
