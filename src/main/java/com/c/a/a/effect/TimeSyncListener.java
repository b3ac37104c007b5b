/*
 * Handles the HTTP reply to a time check. On a response it parses the body into a Calendar, stores
 * the milliseconds in BattleHelper.lastCheckTime and posts event 4. It then passes the result,
 * which may be null, to the CalendarListener through TimeSyncResultTask on the libGDX application
 * thread. dismissDialog controls whether event 10055 is posted in each outcome and whether the
 * error message is shown on failure.
 */
package com.c.a.a.effect;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.c.a.a.assets.CalendarListener;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;

import java.util.Calendar;

class TimeSyncListener implements Net.HttpResponseListener {
    private final boolean dismissDialog;
    private final CalendarListener callback;

    TimeSyncListener(boolean dismissDialog, CalendarListener callback) {
        this.dismissDialog = dismissDialog;
        this.callback = callback;
    }

    @Override
    public void cancelled() {
        // Cancellation and failure never invoke the callback; only a received response does.
        if (dismissDialog) {
            ServiceLocator.getInjector().getInstance(EventBus.class).post(10055, null);
        }
    }

    @Override
    public void failed(Throwable t) {
        if (dismissDialog) {
            BattleHelper.showInternetTimeError();
            ServiceLocator.getInjector().getInstance(EventBus.class).post(10055, null);
        }
    }

    @Override
    public void handleHttpResponse(Net.HttpResponse response) {
        if (dismissDialog) {
            ServiceLocator.getInjector().getInstance(EventBus.class).post(10055, null);
        }
        String result = response.getResultAsString();
        // A body that does not parse yields null, which skips the stored time and event 4, but the
        // callback still runs with that null.
        Calendar time = BattleHelper.parseTimestamp(result, null);
        if(time != null){
            BattleHelper.lastCheckTime = time.getTimeInMillis();
            ServiceLocator.getInjector().getInstance(EventBus.class).post(4,
                    Long.valueOf(BattleHelper.lastCheckTime));
        }

        // callback
        Gdx.app.postRunnable(new TimeSyncResultTask(this, callback, time));
    }
}
