/*
 * Receives the server time requested at startup and stores it in milliseconds as
 * GameState.serverTime. It always overwrites, unlike ConnectListenerImpl, which only fills the
 * value when it is zero.
 */
package com.c.a.a.effect;

import com.c.a.a.assets.CalendarListener;
import com.c.a.a.assets.GameState;

import java.util.Calendar;

class TimeCallback implements CalendarListener {
    final ServerSyncService owner;

    TimeCallback(ServerSyncService data) {
        super();
        this.owner = data;
    }

    @Override
    public void onCalendar(Calendar calendar) {
        GameState.serverTime = calendar.getTimeInMillis();
    }
}
