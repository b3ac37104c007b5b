/*
 * Passes the server time from a successful sync response on to the owning dialog's checkDayChange,
 * through the start listener that created this callback; a failed sync does nothing.
 */
package com.c.a.a.dialog;

import com.c.a.a.battle.ActivityRecord;
import com.c.a.a.effect.ConnectListener;

class ChallengeRequestCallback implements ConnectListener {
    final ForeignVestigeStartListener listener;

    ChallengeRequestCallback(ForeignVestigeStartListener startFightListener) {
        this.listener = startFightListener;
    }

    @Override
    public void onSuccess(ActivityRecord req) {
        this.listener.dialog.checkDayChange(req.time);
    }

    @Override
    public void onFailure(ActivityRecord req) {
    }
}
